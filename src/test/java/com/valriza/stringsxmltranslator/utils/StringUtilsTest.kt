/*
 * Tests the StringUtils helpers that take string lines apart, join multi-line strings, pack texts
 * into URL-encoded blocks, repair what translation breaks, and fall back when the service cannot
 * be reached.
 */
package com.valriza.stringsxmltranslator.utils

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StringUtilsTest {

    @Test
    fun extractsNameAndTextOfTranslatableLinesOnly() {
        // Surrounding spaces are ignored, and markup inside the text is kept.
        val line = "    <string name=\"ok\">ok <b>now</b></string> "
        assertEquals("ok", StringUtils.extractStringName(line))
        assertEquals("ok <b>now</b>", StringUtils.extractStringText(line))
        assertTrue(StringUtils.lineContainsString(line))
        assertFalse(StringUtils.lineContainsString("<string name=\"k\" translatable=\"false\">x</string>"))
        assertFalse(StringUtils.lineContainsString("<string name=\"open\">no closing tag"))
    }

    @Test
    fun joinsMultiLineStringsWhoseNameStandsAlone() {
        // Only a string tag whose only attribute is name has its line break and indentation
        // collapsed into one space; b has formatted=false and stays as written.
        val xml = "<string name=\"a\">one\n    two</string>\n<string name=\"b\" formatted=\"false\">x\n y</string>"
        val joined = StringUtils.replaceStringLineBreaks(xml)
        assertTrue(joined.startsWith("<string name=\"a\">one two</string>\n"))
        assertTrue(joined.endsWith("<string name=\"b\" formatted=\"false\">x\n y</string>"))
    }

    @Test
    fun encodesOneLinePerStringAndStartsANewBlockPast4500Characters() {
        val lines = arrayOf("<resources>", "<string name=\"a\">a b</string>", "<string name=\"n\" translatable=\"false\">n</string>")
        // Each translatable text is URL-encoded, with a space as +, and ends with %0A; the
        // resources line and translatable=false strings are skipped.
        assertEquals(listOf("a+b%0A"), StringUtils.getTranslatableTextList(lines))

        val long = "x".repeat(3000)
        // Each encoded entry is 3003 characters long. After the first entry the block holds 3003,
        // which is not over 4500, so the second entry is added (6006). The block is now over the
        // limit, so the third entry starts a new block.
        val blocks = StringUtils.getTranslatableTextList(Array(3) { "<string name=\"s$it\">$long</string>" })
        assertEquals(listOf("$long%0A$long%0A", "$long%0A"), blocks)
        // With no strings, the list still holds one empty block.
        assertEquals(listOf(""), StringUtils.getTranslatableTextList(arrayOf("<resources>")))
    }

    @Test
    fun repairsPlaceholdersAndEscapesSpacedByTheTranslation() {
        // Spaces that translation put inside placeholders and backslash escapes are removed: % 1 $
        // S becomes %1$s, % s becomes %s, and a backslash followed by a space is joined again to
        // the n or quote after it.
        assertEquals("Hola %1\$s, %2\$d y %s\\n\\\"fin\\\"",
            StringUtils.replaceSpecialCharacters("Hola % 1 \$ S, %2 \$d y % s\\ n\\ \"fin\\ \""))
    }

    @Test
    fun unreachableServiceGivesBackTheDecodedLines() = runBlocking {
        // Points the service at a local address that the test expects nothing to answer.
        PrefsUtils.setStringValue("pref_translation_service", "http://127.0.0.1:9")
        // On failure the input comes back URL-decoded, with %0A turned into line breaks and
        // without the trailing newline.
        assertEquals("a b\n%1\$s", StringUtils.translateText("a+b%0A%251%24s%0A", "en", "es"))
    }
}
