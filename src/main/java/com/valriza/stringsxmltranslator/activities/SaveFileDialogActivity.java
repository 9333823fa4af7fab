/*
 * Shows a dialog-styled screen prefilled with strings-<code>.xml in external storage, where code
 * comes from the translateToLanguageCode extra. Save writes the translated text from
 * StringItemSingleton as UTF-8 to whatever path the field holds. Only a successful write sets
 * RESULT_OK and finishes; Cancel finishes without setting a result.
 */
package com.valriza.stringsxmltranslator.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.valriza.stringsxmltranslator.R;
import com.valriza.stringsxmltranslator.utils.StringItemSingleton;
import com.valriza.stringsxmltranslator.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the text in StringItemSingleton to strings-<code>.xml, at the path the user chooses.
 */
public class SaveFileDialogActivity extends AppCompatActivity {

    private EditText edFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme value 1 picks the dark dialog style, and any other value takes the style id that
        // Utils.setThemeForDialog returns; it is set before super.onCreate so it applies to the
        // inflated layout.
        setTheme(Utils.getThemeSelected() == 1 ? R.style.ThemeActivityDialogDark : Utils.setThemeForDialog());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_file);
        // Touches outside don't close the screen, so it ends only through a successful Save or
        // through Cancel.
        setFinishOnTouchOutside(false);

        String code = getIntent().getStringExtra("translateToLanguageCode");
        edFilePath = findViewById(R.id.edSaveFile_FilePath);
        // Prefills only on first creation; after a recreate the EditText restores the text it
        // saved, so an edited path is kept. With code "es" the field reads <external
        // storage>/strings-es.xml.
        if (savedInstanceState == null) {
            edFilePath.setText(new File(Environment.getExternalStorageDirectory(), "strings-" + code + ".xml").getPath());
        }

        Button btSave = findViewById(R.id.btSaveFile_Save);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFile(edFilePath.getText().toString());
            }
        });
        Button btCancel = findViewById(R.id.btSaveFile_Cancel);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void saveFile(String path) {
        // FileOutputStream replaces any existing file and fails when a folder on the path doesn't
        // exist; try-with-resources closes the stream on both outcomes.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(StringItemSingleton.getTranslatedStringContent().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Utils.showToast(R.string.error_save_file_process_error);
            return;
        }
        Utils.showToast(R.string.file_saved_successfully);
        setResult(RESULT_OK);
        finish();
    }
}
