/*
 * Tests the manual-translation editor from end to end. A temporary strings file is picked in
 * MainActivity with the manual box checked, and the intent MainActivity then starts is used to
 * build StringEditorActivity, so the editor receives exactly the extras the app would pass. The
 * tests read the items of the RecyclerView's StringEditorAdapter, edit a row, save through a
 * create-document result, open the viewer, jump to a line and confirm leaving. Each click on a
 * dialog button or menu item is followed by idling the main looper so posted work finishes before
 * any assertion.
 */
package com.valriza.stringsxmltranslator.ui.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.ui.adapters.StringEditorAdapter
import com.valriza.stringsxmltranslator.utils.StringItemSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StringEditorActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Four strings: one marked translatable=false, one with a placeholder, and one whose text
     * spans two lines. ${'$'} writes a literal dollar sign inside the raw string.
     */
    private val xml = """
        <resources>
            <string name="app_name">Demo</string>
            <string name="key" translatable="false">abc</string>
            <string name="greeting">Hello %1${'$'}s</string>
            <string name="multi">First line
                second line</string>
        </resources>
    """.trimIndent()

    /**
     * Each call creates a new, uniquely named file in the temporary folder, which JUnit deletes
     * after the test.
     */
    private fun writeFile(text: String): File = folder.newFile().apply { writeText(text) }

    /** Picks the file in MainActivity, checks "translate manually", taps Translate and starts the editor it asks for. */
    private fun openEditor(text: String, savedState: Bundle? = null): StringEditorActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<EditText>(R.id.etFilePath).setText(Uri.fromFile(writeFile(text)).toString())
        main.findViewById<CheckBox>(R.id.cbTranslateManually).isChecked = true
        // The false argument sets the text without running the filter, so no popup or background
        // filtering is left pending.
        main.findViewById<android.widget.AutoCompleteTextView>(R.id.etTranslateToLanguage).setText("Spanish", false)
        main.findViewById<android.view.View>(R.id.btTranslate).performClick()
        val intent = shadowOf(main).nextStartedActivity
        val controller = Robolectric.buildActivity(StringEditorActivity::class.java, intent)
        // A non-null bundle makes the editor start as if it were restored from saved state; the
        // go-to-line test relies on this path.
        val editor = (if (savedState == null) controller.setup() else controller.setup(savedState)).get()
        // Lets the editor finish the work it posted while loading the file.
        shadowOf(Looper.getMainLooper()).idle()
        return editor
    }

    private fun list(editor: StringEditorActivity) = editor.findViewById<RecyclerView>(R.id.rvStringList)

    /**
     * Unlike the menu helper in MainActivityTest, this one does not call onPrepareOptionsMenu.
     */
    private fun selectMenu(editor: Activity, id: Int) {
        val menu = MenuBuilder(editor)
        editor.onCreateOptionsMenu(menu)
        editor.onOptionsItemSelected(menu.findItem(id))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun clickLatestDialog(which: Int) {
        latestDialog().getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun manualTranslationListsTranslatableStrings() {
        val editor = openEditor(xml)
        val items = (list(editor).adapter as StringEditorAdapter).stringList
        // The numbering counts only translatable strings: key is skipped, so greeting is number 2
        // and multi is number 3.
        assertEquals(listOf("1. app_name", "2. greeting", "3. multi"), items.map { it.stringName })
        // the multi-line string is joined into one line
        assertEquals(listOf("Demo", "Hello %1\$s", "First line second line"),
            items.map { it.originalString.replace(Regex("\\s+"), " ") })
        // In manual mode each translation starts as a copy of its original.
        assertEquals(items.map { it.originalString }, items.map { it.translatedString })
        // The title carries the item count, which is 3 here.
        assertEquals("Strings (3)", editor.supportActionBar!!.title)
    }

    @Test
    fun fileWithoutStringsShowsDialogThatClosesTheEditor() {
        // A resources file with no string lines must show an error dialog whose positive button
        // finishes the editor.
        val editor = openEditor("<resources>\n</resources>")
        val dialog = latestDialog()
        assertEquals(editor.getString(R.string.error_file_no_contains_strings),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun editedTranslationIsSavedAndViewed() {
        val editor = openEditor(xml)
        // Adapter position 1 is greeting, the second translatable string.
        val holder = list(editor).findViewHolderForAdapterPosition(1) as StringEditorAdapter.ItemViewHolder
        // Rebinding every row must not add another TextWatcher to the field, so the watcher count
        // before and after notifyDataSetChanged has to match.
        val watchers = shadowOf(holder.binding.etTranslatedString).watchers.size
        list(editor).adapter!!.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(watchers, shadowOf(holder.binding.etTranslatedString).watchers.size)
        // Typing into the field is how the edit reaches the item that the save reads.
        holder.binding.etTranslatedString.setText("Hola %1\$s")

        selectMenu(editor, R.id.menu_save_file)
        // Saving first asks for a document to create and suggests a name built from the target
        // code: strings-es.xml for es.
        val create = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        assertEquals("strings-es.xml", create.getStringExtra(Intent.EXTRA_TITLE))
        val out = File(folder.root, "strings-es.xml")
        // Returning a file URI as the created document makes the editor write the XML there and
        // show a success toast.
        shadowOf(editor).receiveResult(create, Activity.RESULT_OK, Intent().setData(Uri.fromFile(out)))
        val saved = out.readText()
        // The edited string carries the new text, while untranslated lines and translatable=false
        // lines are written as they were.
        assertTrue(saved.contains("<string name=\"greeting\">Hola %1\$s</string>"))
        assertTrue(saved.contains("<string name=\"app_name\">Demo</string>"))
        assertTrue(saved.contains("<string name=\"key\" translatable=\"false\">abc</string>"))
        assertEquals(editor.getString(R.string.file_saved_successfully), ShadowToast.getTextOfLatestToast())

        // Viewing the strings starts StringViewerActivity with the target code as an extra and
        // hands it the saved content through StringItemSingleton.
        selectMenu(editor, R.id.menu_view_strings)
        val view = shadowOf(editor).nextStartedActivity
        assertEquals(StringViewerActivity::class.java.name, view.component!!.className)
        assertEquals("es", view.getStringExtra("translateToLanguageCode"))
        assertEquals(saved, StringItemSingleton.getTranslatedStringContent())
    }

    @Test
    fun goToLineScrollsOnlyToExistingLines() {
        // Sixty strings make the list longer than the screen, so scrolling can be observed.
        val strings = (1..60).joinToString("\n") { "<string name=\"s$it\">Text $it</string>" }
        // restored after its process ended, the editor has no list to go to
        selectMenu(openEditor("<resources>\n$strings\n</resources>", Bundle()), R.id.menu_go_to_line)
        // No go-to-line dialog may appear.
        assertNull(ShadowDialog.getLatestDialog())
        val editor = openEditor("<resources>\n$strings\n</resources>")
        val layoutManager = list(editor).layoutManager as LinearLayoutManager
        // Opens the dialog, types the line, confirms with the positive button and idles.
        fun goTo(line: String) {
            selectMenu(editor, R.id.menu_go_to_line)
            latestDialog().findViewById<EditText>(R.id.etLine)!!.setText(line)
            clickLatestDialog(DialogInterface.BUTTON_POSITIVE)
        }
        // An empty entry, zero, and one past the last line (61 of 60) must all leave the list at
        // the top.
        for (line in listOf("", "0", "61")) {
            goTo(line)
            assertEquals("line '$line'", 0, layoutManager.findFirstVisibleItemPosition())
        }
        goTo("30")
        assertTrue(layoutManager.findFirstVisibleItemPosition() > 0)
        assertTrue(29 in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition())
    }

    @Test
    fun leavingAsksForConfirmation() {
        val editor = openEditor(xml)
        // Back opens a confirmation dialog, and its negative button must keep the editor open.
        editor.onBackPressed()
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(editor.isFinishing)

        val actionBar = editor.supportActionBar!!
        // The up arrow is shown, but tapping it must not navigate directly. onSupportNavigateUp
        // returns false and the same confirmation appears, and its positive button finishes the
        // editor.
        assertTrue(actionBar.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0)
        assertFalse(editor.onSupportNavigateUp())
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(editor.isFinishing)
    }
}
