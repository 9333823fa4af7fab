/*
 * Checks that getCurrentStrings rebuilds the file at the URI. It swaps the text of each
 * translatable string for the translation of its item and copies every other line. Each line is
 * written back followed by a space and a newline, and the whole result ends with one more newline.
 */
package com.valriza.stringsxmltranslator.ui.viewmodels

import android.net.Uri
import com.valriza.stringsxmltranslator.MyApplication
import com.valriza.stringsxmltranslator.models.StringItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringEditorViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun currentStringsReplaceEachTextWithItsTranslationAndKeepOtherLines() {
        val file = folder.newFile().apply {
            writeText("<resources>\n<string name=\"ok\">ok</string>\n<string name=\"k\" translatable=\"false\">k</string>\n" +
                "<string name=\"two\">one\n  two</string>\n</resources>")
        }
        val items = listOf(StringItem("1. ok", "ok", "vale"), StringItem("2. two", "one  two", "uno dos"))
        val xml = StringEditorViewModel(MyApplication.context!!).getCurrentStrings(Uri.fromFile(file), items)
        // The two-line string comes out as a single line, and the translatable=false line is
        // copied unchanged.
        assertEquals("<resources> \n<string name=\"ok\">vale</string> \n<string name=\"k\" translatable=\"false\">k</string> \n" +
            "<string name=\"two\">uno dos</string> \n</resources> \n\n", xml)
    }
}
