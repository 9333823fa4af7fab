/*
 * Runs the whole automatic translation path. MainActivity is filled in with a strings file and
 * Spanish, and its Translate button starts StringEditorActivity, which translates in the
 * background through a TranslationServer on a free local port. waitFor polls by idling the main
 * looper until the list or the dialog appears. The tests cover a good translation, a stopped
 * server and a missing file.
 */
package com.valriza.stringsxmltranslator.ui.activities

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.ui.adapters.StringEditorAdapter
import com.valriza.stringsxmltranslator.utils.PrefsUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import translationservice.TranslationServer
import java.io.File

/** Automatic translation through the local translation service stand-in. */
@RunWith(RobolectricTestRunner::class)
class AutomaticTranslationTest {
    @get:Rule val tmp = TemporaryFolder()
    /**
     * JUnit builds a new instance for each test, so each test gets its own server; port 0 lets the
     * system choose a free port, which openEditor reads back.
     */
    private val server: HttpServer = TranslationServer.start(0)

    /**
     * Stops at once, without waiting for exchanges that are still open.
     */
    @After fun stopServer() = server.stop(0)

    /**
     * app_name is not translatable and must be left out; ${'$'} puts a literal $ into the raw
     * string, so the file holds %1$s, and \n stays as a backslash followed by n.
     */
    private val xml = """
        <resources>
            <string name="app_name" translatable="false">Strings Test</string>
            <string name="hello">Hello</string>
            <string name="morning">Good morning</string>
            <string name="welcome">Welcome %1${'$'}s</string>
            <string name="night">Good night\nSee you</string>
        </resources>
    """.trimIndent()

    /** Picks [file] in MainActivity, English to Spanish, not manual; returns the editor it opens. */
    private fun openEditor(file: File): StringEditorActivity {
        // Points the app at this test's server on its real port.
        PrefsUtils.setStringValue("pref_translation_service", "http://127.0.0.1:${server.address.port}")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<EditText>(R.id.etFilePath).setText(Uri.fromFile(file).toString())
        // Passing false turns filtering off, so no suggestion list opens.
        main.findViewById<AutoCompleteTextView>(R.id.etTranslateToLanguage).setText("Spanish", false)
        main.findViewById<View>(R.id.btTranslate).performClick()
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(StringEditorActivity::class.java, intent).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 30 seconds; the final assert then fails the test if the condition still
        // doesn't hold.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertTrue(condition())
    }

    private fun translatedList(editor: StringEditorActivity): List<Triple<String, String, String>> {
        val rv = editor.findViewById<RecyclerView>(R.id.rvStringList)
        // The adapter is set only when translation has finished, so its arrival marks the end of
        // the run.
        waitFor { rv.adapter != null }
        return (rv.adapter as StringEditorAdapter).stringList
            .map { Triple(it.stringName, it.originalString, it.translatedString) }
    }

    @Test
    fun translatesToSpanishCountingPartsAndKeepingPlaceholders() {
        val editor = openEditor(tmp.newFile("strings.xml").apply { writeText(xml) })
        val progress = ShadowDialog.getLatestDialog()
        assertTrue(progress.isShowing)
        val parts = progress.findViewById<TextView>(R.id.tvCurrentTranslatedParts)
        val list = translatedList(editor)
        // All four translatable strings travel in a single part.
        assertEquals("Translated parts: 1 of 1", parts.text.toString())
        // The progress dialog is gone once the list is in place.
        assertTrue(!progress.isShowing)
        assertEquals(listOf("1. hello", "2. morning", "3. welcome", "4. night"), list.map { it.first })
        // Originals keep the file's escapes: %1$s, and a backslash followed by n.
        assertEquals(listOf("Hello", "Good morning", "Welcome %1\$s", "Good night\\nSee you"), list.map { it.second })
        val spanish = list.map { it.third }
        assertEquals("Hola", spanish[0])
        assertTrue(spanish[1], spanish[1].contains("Buenos días"))
        // The placeholder must survive, and the English word must be gone.
        assertTrue(spanish[2], spanish[2].contains("%1\$s") && !spanish[2].contains("Welcome"))
        assertTrue(spanish[3], spanish[3].contains("\\n") && spanish[3].startsWith("Noche"))
    }

    @Test
    fun stoppedServiceKeepsTheOriginalText() {
        // The server is stopped before the editor opens, so every request fails.
        server.stop(0)
        val withEmpty = xml.replace("</resources>", "    <string name=\"empty\"></string>\n</resources>")
        val list = translatedList(openEditor(tmp.newFile("strings.xml").apply { writeText(withEmpty) }))
        // Four translatable strings plus the empty one; when translation fails, every row falls
        // back to its original text.
        assertEquals(5, list.size)
        list.forEach { assertEquals(it.second, it.third) }
    }

    @Test
    fun unreadableFileShowsErrorDialogWhoseButtonCopiesTheLog() {
        // missing.xml is never created, so reading the file fails.
        val editor = openEditor(File(tmp.root, "missing.xml"))
        val message = editor.getString(R.string.error_translating_strings)
        var dialog: AlertDialog? = null
        // Polls until an AlertDialog showing the error message is on screen.
        waitFor {
            dialog = ShadowDialog.getLatestDialog() as? AlertDialog
            dialog?.isShowing == true &&
                dialog!!.findViewById<TextView>(android.R.id.message)?.text?.toString() == message
        }
        dialog!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling delivers the click, which copies the log and closes the editor.
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = editor.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val log = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The log opens with "Cause: " and names the file that could not be read.
        assertTrue(log, log.startsWith("Cause: ") && log.contains("missing.xml"))
        assertTrue(editor.isFinishing)
    }
}
