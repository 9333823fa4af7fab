/*
 * Runs SaveFileDialogActivity for code "es" and checks the prefilled path, then presses Save
 * twice. The first press uses a path inside a folder that doesn't exist, which must toast the
 * error and keep the screen open. The second uses the prefilled path, which must write the
 * singleton's text, toast success, return RESULT_OK and finish.
 */
package com.valriza.stringsxmltranslator.activities

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.widget.Button
import android.widget.EditText
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.utils.StringItemSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SaveFileDialogActivityTest {

    @Test
    fun savesTextToPrefilledPathAndToastsTheOutcome() {
        StringItemSingleton.setTranslatedStringContent("<resources>\n<string name=\"a\">Hola</string>\n</resources>\n")
        val intent = Intent(RuntimeEnvironment.getApplication(), SaveFileDialogActivity::class.java)
            .putExtra("translateToLanguageCode", "es")
        val activity = Robolectric.buildActivity(SaveFileDialogActivity::class.java, intent).setup().get()
        val path = activity.findViewById<EditText>(R.id.edSaveFile_FilePath)
        val target = File(Environment.getExternalStorageDirectory(), "strings-es.xml")
        assertEquals(target.path, path.text.toString())
        val save = activity.findViewById<Button>(R.id.btSaveFile_Save)

        // The folder named missing is never created, so opening the file for writing fails.
        path.setText(File(target.parentFile, "missing/strings-es.xml").path)
        save.performClick()
        assertEquals(activity.getString(R.string.error_save_file_process_error), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        path.setText(target.path)
        save.performClick()
        // readText decodes as UTF-8 by default, matching the bytes the activity writes.
        assertEquals(StringItemSingleton.getTranslatedStringContent(), target.readText())
        assertEquals(activity.getString(R.string.file_saved_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }
}
