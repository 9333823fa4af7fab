/*
 * Lets the user browse external storage and pick an .xml file, then hands its path back to the
 * calling activity as a result. onCreate secures the storage permission on Android M and later.
 * fileManager then lists a folder into folderList and rebuilds the adapter, and every navigation
 * (a tapped folder, the "..." row or the back key) calls fileManager again. currentPath and
 * backDir are the state shared by fileManager, canGoBackFolder, onBackPressed and
 * onSaveInstanceState. Picking a file sets RESULT_OK with a "filePath" extra and finishes.
 */
package com.valriza.stringsxmltranslator.activities;

import adrt.ADRTLogCatReader;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.adapters.ManagerAdapter;
import com.valriza.stringsxmltranslator.dialogs.RequestPermissionDialogFragment;
import com.valriza.stringsxmltranslator.models.Manager;
import com.valriza.stringsxmltranslator.ui.activities.MainActivity;
import com.valriza.stringsxmltranslator.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for both the list rows and the permission rationale dialog's button.
 */
public class SelectFileDialogActivity extends AppCompatActivity implements ManagerAdapter.ItemClickListener, RequestPermissionDialogFragment.RequestPermissionListener {

    /**
     * Resolved once when the class loads; used as the starting folder and as the folder listed
     * after a fresh grant.
     */
    private static final String HOME_PATH = Environment.getExternalStorageDirectory().toString();
    private static final String RESTORE_CURRENT_PATH = "restoreCurrentPath";
    private RecyclerView rvManagerList;
    private TextView tvCurrentPath;
    private Button btCancel;
    private RelativeLayout rlMainLayout; //exclusivo para cor do tema escuro
    private ManagerAdapter adapter;
    /**
     * After fileManager runs, folderList is the list the adapter shows: folders, then files, with
     * an optional "..." row first. fileList is only used while building it.
     */
    private List<Manager> folderList, fileList;
    private File backDir; // ir para pasta anterior
    private String currentPath; // caminho de exibição
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        if (Utils.getThemeSelected() == 1) {
            setTheme(R.style.ThemeActivityDialogDark);
        } else {
            setTheme(Utils.setThemeForDialog());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);

        // Keeps a tap outside the dialog-styled window from closing it without a choice.
        setFinishOnTouchOutside(false);
        rvManagerList = findViewById(R.id.rvSelectFile_ManagerList);
        tvCurrentPath = findViewById(R.id.tvSelectFile_CurrentPath);
        rlMainLayout = findViewById(R.id.rlSelectFile_MainLayout);
        btCancel = findViewById(R.id.btSelectFile_Cancel);
        btCancel.setOnClickListener(new CancelClickListener());

        // Below Android M the permission is granted at install time, so no runtime request is made
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!permissionGranted()) {
                // Nothing is listed here; the listing starts in onRequestPermissionsResult once
                // the grant arrives.
                requestPermissionInfo();
            } else {
                if(savedInstanceState != null) {
                    // State saved before any folder was listed holds no path, so HOME_PATH is shown.
                    currentPath = savedInstanceState.getString(RESTORE_CURRENT_PATH, HOME_PATH);
                    fileManager(currentPath);
                } else {
                    fileManager(HOME_PATH);
                }
            }
        } else {
            if(savedInstanceState != null) {
                currentPath = savedInstanceState.getString(RESTORE_CURRENT_PATH);
                fileManager(currentPath);
            } else {
                fileManager(HOME_PATH);
            }
        }
        setThemeColors();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Holds null if the permission was never granted and nothing has been listed.
        outState.putString(RESTORE_CURRENT_PATH,currentPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClickRequestPermissionDialog(DialogInterface dialog) {
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        dialog.dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions match folderList indices because the adapter was built from this same list, so
        // index 0 is the "..." row when present and leads to the parent folder.
        String path = folderList.get(position).getDirPath();
        File file = new File(path);

        if(file.isDirectory()) {
            fileManager(folderList.get(position).getDirPath());
        } else {
            // The intent only carries the result extra; finish returns it to whichever activity
            // started this one for a result.
            Intent result = new Intent(this, MainActivity.class);
            result.putExtra("filePath", folderList.get(position).getDirPath());
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private void fileManager(String path) {
        tvCurrentPath.setText(getResources().getString(R.string.current_path) + " " + path);
        folderList = new ArrayList<>();
        fileList = new ArrayList<>();
        currentPath = path;
        File currentDir = new File(path);
        // At the filesystem root getParentFile is null, so backDir keeps its previous value and
        // canGoBackFolder's equality check hides the back row. Example: listing "/storage" sets
        // backDir to "/"; listing "/" then leaves backDir at "/", which equals currentPath, so no
        // "..." row is added.
        if(currentDir.getParentFile() != null) {
            backDir = currentDir.getParentFile();
        }
        File files[] = currentDir.listFiles();
        // listFiles() returns null when the directory cannot be listed
        if(files == null) {
            files = new File[0];
        }

        for(int i = 0; i < files.length; i++) {
            File selectedFile = files[i];
            // Hidden and unreadable entries are dropped, and files other than .xml are never
            // listed.
            if(!selectedFile.isHidden() && selectedFile.canRead()) {
                if(selectedFile.isDirectory()) {
                    folderList.add(new Manager(selectedFile.getName(), selectedFile.getPath()));
                } else if(selectedFile.getName().endsWith(".xml")) {
                    fileList.add(new Manager(selectedFile.getName(), selectedFile.getPath()));
                }
            }
        }
        // Sorting relies on Manager's natural ordering; folders and files are sorted separately so
        // every folder comes before any file.
        Collections.sort(folderList);
        Collections.sort(fileList);

        folderList.addAll(fileList);
        if(canGoBackFolder()) {
            // Inserted after the merge so it stays at the top whatever the sort order.
            folderList.add(0, new Manager("...", backDir.getPath()));
        }
        // A new adapter and layout manager are set on every listing, replacing the previous ones
        // wholesale.
        adapter = new ManagerAdapter(this, folderList);
        rvManagerList.setLayoutManager(new LinearLayoutManager(this));
        adapter.setClickListener(this);
        rvManagerList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Each back press climbs one level. Once there is no readable parent distinct from the
        // current folder, the default behaviour finishes the activity.
        if (canGoBackFolder()) {
            fileManager(backDir.getPath());
        } else {
            super.onBackPressed();
        }
    }

    private boolean canGoBackFolder() {
        if(backDir != null) {
            return (backDir.canRead() && !backDir.getPath().equals(currentPath));
        }
        return false;
    }

    private void requestPermissionInfo() {
        // The rationale check is false on the very first request, so the system prompt appears
        // directly; after a plain denial it is true and the explanatory dialog is shown first.
        if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            RequestPermissionDialogFragment dialog = RequestPermissionDialogFragment.newInstance();
            dialog.show(getSupportFragmentManager(), "dialogRequestPermission");
        } else {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults may be empty when the request is interrupted, so its length is
                // checked before reading the single requested permission.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fileManager(HOME_PATH);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // A denial asks again through the rationale dialog; once the user has chosen
                    // never to be asked again, nothing is asked and Cancel closes the screen.
                    requestPermissionInfo();
                }
                break;
        }
    }

    private boolean permissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    // Set the theme for the activity elements
    private void setThemeColors() {
        if(Utils.getThemeSelected() == 1) { //Dark theme
            rlMainLayout.setBackgroundColor(Color.parseColor("#424242"));
            tvCurrentPath.setTextColor(Color.WHITE);
        }
    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED and no file path.
            finish();
        }
    }
}
