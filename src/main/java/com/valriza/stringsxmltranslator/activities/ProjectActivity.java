/*
 * Shows every project stored in ProjectsDB in a vertical list, and the activity itself handles
 * clicks on the rows. A tap copies the project's original and translated text into
 * StringItemSingleton. It then starts StringEditorActivity with the project's id, name, language
 * and last edited line, and waits for a result under EDIT_PROJECT. A RESULT_OK answer, or a
 * confirmed delete from the long-press dialog, makes loadProjects read the whole table again and
 * swap in a new adapter, so row positions always index the list that was last read.
 */
package com.valriza.stringsxmltranslator.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.adapters.ProjectAdapter;
import com.valriza.stringsxmltranslator.database.ProjectsDB;
import com.valriza.stringsxmltranslator.models.Project;
import com.valriza.stringsxmltranslator.utils.StringItemSingleton;
import com.valriza.stringsxmltranslator.utils.Utils;

/**
 * Lists the saved projects. A tap opens the project in the editor; a long press deletes it.
 */
public class ProjectActivity extends AppCompatActivity implements ProjectAdapter.ItemClickListener {

    /**
     * Request code that ties the editor's answer in onActivityResult to the launch in
     * onRecyclerViewItemClick.
     */
    private static final int EDIT_PROJECT = 1;

    private RecyclerView rvProjectList;
    private ProjectAdapter adapter;
    private ProjectsDB projectsDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies to the activity is
        // in place before the layout is inflated.
        Utils.setThemeActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        projectsDB = new ProjectsDB(this);
        rvProjectList = findViewById(R.id.rvProject_ProjectList);
        rvProjectList.setLayoutManager(new LinearLayoutManager(this));
        loadProjects();
    }

    /**
     * Builds a fresh adapter over a new read of the table instead of updating the old one; both
     * click handlers look projects up by position in adapter.getAllProjects(), so they see exactly
     * what the list shows.
     */
    private void loadProjects() {
        adapter = new ProjectAdapter(this, projectsDB.getAllProjects());
        adapter.setClickListener(this);
        rvProjectList.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor answers RESULT_OK after it has saved the project.
        if (requestCode == EDIT_PROJECT && resultCode == RESULT_OK) {
            loadProjects();
        }
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        Project project = adapter.getAllProjects().get(position);
        // The saved translation keeps the original's line layout, so the editor reads it as an
        // automatic translation.
        StringItemSingleton.setStringOriginalContent(project.getOriginalString());
        StringItemSingleton.setTranslatedStringContent(project.getTranslatedString());
        Intent intent = new Intent(this, StringEditorActivity.class);
        // The array holds the manual flag, the language code and the language name in that order;
        // "false" opens the editor in its non-manual mode.
        intent.putExtra("data", new String[]{"false", project.getTranslationCode(), project.getTranslation()});
        intent.putExtra("isProject", true);
        intent.putExtra("projectId", project.getId());
        intent.putExtra("projectName", project.getProjectName());
        // lastEditedLine is a zero-based row: with 20 the editor shows row 20, labelled "21. s21",
        // as ProjectActivityTest checks.
        intent.putExtra("lastEditedLine", project.getLastEditedLine());
        startActivityForResult(intent, EDIT_PROJECT);
    }

    @Override
    public void onRecyclerViewLongItemClick(View view, int position) {
        // Declared final so the anonymous OK listener can capture it; the project is picked when
        // the dialog opens, not when OK is pressed.
        final Project project = adapter.getAllProjects().get(position);
        AlertDialog.Builder ad = new AlertDialog.Builder(this, Utils.setThemeForDialog());
        ad.setTitle(getResources().getString(R.string.delete_project));
        ad.setMessage(project.getProjectName());
        ad.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the row, then rebuilds the list so the removed project's position no
                // longer exists in the adapter.
                projectsDB.deleteProject(project);
                loadProjects();
            }
        });
        ad.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ad.show();
    }
}
