/*
 * Shows a translation editor for an Android strings resource. The original text, and the
 * translated text unless manual mode was chosen, are read from StringItemSingleton, and each line
 * holding a string becomes a numbered item in a RetainedStringList fragment, which a RecyclerView
 * adapter edits. Saving, viewing and sharing all rebuild the full file with getCurrentStrings,
 * which walks the original lines again and swaps in each edited translation by order. Save-file,
 * view and save-project requests pass through showInterstitialAd before sendStringFile routes the
 * rebuilt text to another activity or to ProjectsDB. When opened for a stored project, the last
 * edited line is tracked through the adapter callback and written back on save.
 */
package com.valriza.stringsxmltranslator.activities;

import adrt.ADRTLogCatReader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputEditText;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.adapters.StringEditorAdapter;
import com.valriza.stringsxmltranslator.database.ProjectsDB;
import com.valriza.stringsxmltranslator.fragments.RetainedStringList;
import com.valriza.stringsxmltranslator.models.Project;
import com.valriza.stringsxmltranslator.utils.StringItemSingleton;
import com.valriza.stringsxmltranslator.utils.StringUtils;
import com.valriza.stringsxmltranslator.utils.Utils;

import unnamed.fx;

public class StringEditorActivity extends AppCompatActivity implements StringEditorAdapter.ItemClickListener {

    private RecyclerView rvStringList;
    private StringEditorAdapter adapter;

    /**
     * Holds the editable items; the fragment is looked up by tag in onCreate, so a recreated
     * activity reuses this list instead of parsing the text again.
     */
    private RetainedStringList stringList;

    /**
     * projectId and lastEditedLine are read from the intent only when isProject is true;
     * lastEditedLine is a zero-based list position, later updated by onEditedLine.
     */
    private int projectId, lastEditedLine;
    private String projectName,
            originalStringContent,
            translatedStringContent,
            translateToLanguageCode,
            translateToLanguageName;

    /**
     * translateManually comes from data[0]; when true, each item starts with its translation equal
     * to its original text.
     */
    private boolean translateManually, isProject;

    /**
     * Action codes passed through showInterstitialAd to sendStringFile, which branches on them.
     */
    private static final int
            SAVE_FILE = 0,
            SAVE_PROJECT = 1,
            VIEW_STRINGS = 2;

    private InterstitialAd interstitialAd;
    private StringItemSingleton stringItemSingleton;

    private RelativeLayout rlMainLayout;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ADRTLogCatReader.onContext(this, "com.aide.ui");
        Utils.setThemeActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_string_editor);

        rvStringList = findViewById(R.id.rvStringList);
        rlMainLayout = findViewById(R.id.rlMainLayout);
        adView = findViewById(R.id.avAdView);

        // The data extra must carry at least three entries: the manual flag as text, the target
        // language code and the language name. Boolean.parseBoolean ignores case, so "True" counts
        // as true and any other text as false.
        String[] data = getIntent().getExtras().getStringArray("data");

        isProject = getIntent().getExtras().getBoolean("isProject", false);

        if (isProject) {
            projectId = getIntent().getExtras().getInt("projectId");
            projectName = getIntent().getExtras().getString("projectName");
            lastEditedLine = getIntent().getExtras().getInt("lastEditedLine", 0);
        }

        translateManually = Boolean.parseBoolean(data[0]);
        translateToLanguageCode = data[1];
        translateToLanguageName = data[2];

        stringItemSingleton = StringItemSingleton.getInstance();

        // Both modes read the original; only the automatic mode needs the translated text, which
        // loadStringList splits line by line.
        if (translateManually) {
            originalStringContent = StringItemSingleton.getStringOriginalContent();
        } else {
            originalStringContent = StringItemSingleton.getStringOriginalContent();
            translatedStringContent = StringItemSingleton.getTranslatedStringContent();
        }

        FragmentManager fm = getSupportFragmentManager();
        stringList = (RetainedStringList) fm.findFragmentByTag("retainedStringList");

        // loadStringList runs only when a new fragment was just created; a fragment found under
        // the tag already holds the list.
        if (stringList == null) {
            stringList = RetainedStringList.newInstance();
            fm.beginTransaction().add(stringList, "retainedStringList").commit();
            loadStringList();
        }

        ActionBar actionBar = getSupportActionBar();
        // Read after loading, so the count matches the parsed items.
        actionBar.setSubtitle("Strings: " + stringList.getStringList().size());
        actionBar.setDisplayHomeAsUpEnabled(true);

        rvStringList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter works on the fragment's list, and onDestroy copies the adapter's list back
        // into the fragment.
        adapter = new StringEditorAdapter(this, stringList.getStringList());
        adapter.setClickListener(this);
        rvStringList.setAdapter(adapter);

        // The stored position is applied only on a fresh start, so a recreated activity does not
        // jump back to it.
        if (isProject && savedInstanceState == null) {
            rvStringList.scrollToPosition(lastEditedLine);
        }

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        adView.loadAd(new AdRequest.Builder().build());
        adViewListener();

        // Loaded up front so it may be ready when a menu action calls showInterstitialAd.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Must follow setContentView, since it needs rlMainLayout.
        setThemeColors();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Copies the adapter's current items back into the retained fragment so edits are kept
        // across recreation; this runs whether or not the activity is finishing.
        stringList.setStringList(adapter.getStringList());
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_strings_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled case breaks to return true; unknown ids fall through to the superclass.
        switch (item.getItemId()) {

            // The home button finishes directly, without the confirmation that onBackPressed
            // shows.
            case android.R.id.home: {
                finish();
            }
            break;

            case R.id.menu_save_file: {
                showInterstitialAd(SAVE_FILE);
            }
            break;

            case R.id.menu_view_strings: {
                showInterstitialAd(VIEW_STRINGS);
            }
            break;

            case R.id.menu_save_project: {
                showInterstitialAd(SAVE_PROJECT);
            }
            break;

            case R.id.menu_go_to_line: {
                dialogGoToLine();
            }
            break;

            case R.id.menu_share_strings: {
                // On the first share the warning dialog appears, turns this flag off and then
                // shares; later shares send at once. Any exception from building or starting the
                // chooser intent, such as no app handling ACTION_SEND, is caught and ignored.
                SharedPreferences sp = getSharedPreferences("Settings", Context.MODE_PRIVATE);
                boolean showInfo = sp.getBoolean("showShareStringsInfoAgain", true);
                if (showInfo) {
                    dialogShareStringsInfo();
                } else {
                    try{
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, getCurrentStrings());
                        sendIntent.setType("text/plain");
                        startActivity(sendIntent);
                    }catch(Exception e){}
                }
            }
            break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation; Ok finishes without saving anything.
        AlertDialog.Builder ad = new AlertDialog.Builder(this, Utils.setThemeForDialog());
        ad.setTitle(getResources().getString(R.string.confirm_exit_string_editor));
        ad.setMessage(getResources().getString(R.string.confirm_exit_string_editor_message));
        ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        ad.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.show();
    }

    @Override
    public void onEditedLine(int line) {
        if (isProject) lastEditedLine = line;
    }

    private void adViewListener() {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Items are numbered from 1 in order of appearance, so the second string line in the file is
     * labelled "2. " followed by its extracted name. In automatic mode the translated text must
     * keep the original's line layout, because translatedLines[i] is read with the same index i as
     * the original line.
     */
    private void loadStringList() {
        String[] lines = originalStringContent.split("\n");

        int position = 1;

        if (translateManually) {
            for (int i = 0; i < lines.length; i++) {
                if (StringUtils.lineContainsString(lines[i])) {
                    String name = StringUtils.extractStringName(lines[i]);
                    String text = StringUtils.extractStringText(lines[i]);
                    // In manual mode the translation field starts as a copy of the original text.
                    stringList.addStringItem((position + ". ") + name, text, text);
                    position++;
                }
            }
        } else {
            String[] translatedLines = translatedStringContent.split("\n");
            for (int i = 0; i < lines.length; i++) {
                if (StringUtils.lineContainsString(lines[i])) {
                    String name = StringUtils.extractStringName(lines[i]);
                    String text = StringUtils.extractStringText(lines[i]);
                    String translation = StringUtils.extractStringText(translatedLines[i]);
                    stringList.addStringItem((position + ". ") + name, text, translation);
                    position++;
                }
            }
        }
    }

    /**
     * Rebuilds the whole file from the original lines: lines without a string are copied verbatim,
     * and the n-th string line gets the translation of list item n-1, so the third string line
     * takes item 2. This relies on the adapter list keeping the order and size produced by
     * loadStringList. Every line, including the last, is followed by System.lineSeparator().
     */
    private String getCurrentStrings() {
        StringBuilder strings = new StringBuilder();
        String[] lines = originalStringContent.split("\n");

        int count = 0;

        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (StringUtils.lineContainsString(line)) {
                count = count + 1;
                String replacement = StringUtils.replaceStringText(line, adapter.getStringList().get(count - 1).getTranslatedString());
                strings.append(replacement + System.lineSeparator());
            } else {
                strings.append(line + System.lineSeparator());
            }
        }

        return strings.toString();
    }

    private void sendStringFile(int action) {
        // Built once here and shared by all three actions.
        String strings = getCurrentStrings();
        if (action == SAVE_FILE) {
            Intent saveIntent = new Intent(this, SaveFileDialogActivity.class);
            saveIntent.putExtra("translateToLanguageCode", translateToLanguageCode);
            // The rebuilt text goes to the next activity through the singleton rather than an
            // extra, so it must be set before startActivity.
            StringItemSingleton.setTranslatedStringContent(strings);
            startActivity(saveIntent);
        } else if (action == SAVE_PROJECT) {
            // An existing project is updated under its id; when the saveLastEditedLine setting is
            // off, the stored line is reset to 0.
            if (isProject) {
                SharedPreferences sp = getSharedPreferences("Settings", Context.MODE_PRIVATE);
                boolean saveLastEditedLine = sp.getBoolean("saveLastEditedLine", true);

                Project project = new Project();
                project.setId(projectId);
                project.setProjectName(projectName);
                project.setTranslation(translateToLanguageName);
                project.setTranslationCode(translateToLanguageCode);
                project.setOriginalString(originalStringContent);
                project.setTranslatedString(strings);
                project.setLastEditedLine(saveLastEditedLine ? lastEditedLine : 0);

                ProjectsDB projectsDB = new ProjectsDB(this);
                projectsDB.updateProject(project);

                // The result is set before finish so the calling activity receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                Utils.showToast(R.string.project_saved_successfully);
            } else {
                // A session that is not a project asks for a name and adds a new project instead.
                dialogSaveProject(strings);
            }
        } else if (action == VIEW_STRINGS) {
            Intent stringViewerIntent = new Intent(this, StringViewerActivity.class);
            stringViewerIntent.putExtra("translateToLanguageCode", translateToLanguageCode);
            stringViewerIntent.putExtra("translateToLanguageName", translateToLanguageName);
            StringItemSingleton.setTranslatedStringContent(strings);
            startActivity(stringViewerIntent);
            // Passing 0 for both animations turns off the transition.
            overridePendingTransition(0, 0);
        }
    }

    private void showInterstitialAd(final int action) {
        // When fx.a() returns false or no ad object exists, the action runs immediately instead of
        // waiting.
        if (fx.a() && interstitialAd != null) {
            interstitialAd.show();
            // The chosen action runs once the ad is closed.
            interstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    sendStringFile(action);
                }
            });
        } else {
            sendStringFile(action);
        }
    }

    /**
     * translatedStrings is the text already rebuilt by sendStringFile.
     */
    private void dialogSaveProject(final String translatedStrings) {
        AlertDialog.Builder ad = new AlertDialog.Builder(this, Utils.setThemeForDialog());
        View view = getLayoutInflater().inflate(R.layout.dialog_save_project, null);
        final TextInputEditText edProjectName = view.findViewById(R.id.edSaveProject_ProjectName);

        // Theme 1 gets white input text, matching the background set in setThemeColors.
        if (Utils.getThemeSelected() == 1) {
            edProjectName.setTextColor(Color.WHITE);
        }

        ad.setView(view);
        ad.setTitle(getResources().getString(R.string.save_project));
        ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String projectName = edProjectName.getText().toString();

                // An empty name only shows a toast; AlertDialog buttons dismiss the dialog after
                // onClick, so the user must choose save again.
                if (projectName.isEmpty()) {
                    Utils.showToast(getResources().getString(R.string.project_name_empty_error));
                    return;
                }

                Project project = new Project();
                project.setProjectName(projectName);
                project.setTranslation(translateToLanguageName);
                project.setTranslationCode(translateToLanguageCode);
                project.setOriginalString(originalStringContent);
                project.setTranslatedString(translatedStrings);
                // This branch is reached only when isProject is false, so onEditedLine never
                // updated lastEditedLine and the new project stores 0.
                project.setLastEditedLine(lastEditedLine);

                ProjectsDB projectsDB = new ProjectsDB(StringEditorActivity.this);
                projectsDB.addProject(project);

                // Opens the project list and then closes the editor.
                startActivity(new Intent(StringEditorActivity.this, ProjectActivity.class));
                finish();
            }
        });
        ad.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.show();
    }

    private void dialogGoToLine() {
        // The item count is captured when the dialog opens and used both for the hint and for the
        // range check.
        final int linesNumber = stringList.getStringList().size();
        AlertDialog.Builder ad = new AlertDialog.Builder(this, Utils.setThemeForDialog());
        View view = getLayoutInflater().inflate(R.layout.dialog_go_to_line, null);
        final EditText edLine = view.findViewById(R.id.etLine);

        // The hint shows the valid range, from 1 to the item count.
        edLine.setHint(getResources().getString(R.string.line, 1, linesNumber));

        if (Utils.getThemeSelected() == 1) {
            edLine.setTextColor(Color.WHITE);
        }

        ad.setView(view);
        ad.setTitle(getResources().getString(R.string.go_to_line));
        ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Blank input closes the dialog without scrolling.
                if (edLine.getText().toString().isEmpty()) return;
                // The user enters a 1-based line, so entering 5 scrolls to position 4; numbers
                // outside 1 to linesNumber, or past the int range, are ignored.
                int scrollToPosition;
                try {
                    scrollToPosition = Integer.parseInt(edLine.getText().toString()) - 1;
                } catch (NumberFormatException e) {
                    return;
                }
                if (scrollToPosition >= 0 && scrollToPosition < linesNumber) {
                    rvStringList.scrollToPosition(scrollToPosition);
                }
            }
        });
        ad.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.show();
    }

    private void dialogShareStringsInfo() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this, Utils.setThemeForDialog());
        ad.setTitle(getResources().getString(R.string.warning));
        ad.setMessage(getResources().getString(R.string.share_strings_warning));
        ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // commit writes synchronously, so the flag is stored before the share intent
                // starts and the warning is not shown again.
                getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putBoolean("showShareStringsInfoAgain", false).commit();
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, getCurrentStrings());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                dialog.dismiss();
            }
        });
        ad.show();
    }

    private void setThemeColors() {
        // Only theme 1 changes the background; other themes keep the layout's own color.
        if (Utils.getThemeSelected() == 1) {
            rlMainLayout.setBackgroundColor(Color.parseColor("#424242"));
        }
    }
}
