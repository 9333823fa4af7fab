/*
 * Pulls names and texts out of one-line <string> entries of an Android strings.xml, packs the
 * texts into URL-encoded blocks for translation, and writes translated text back into a line.
 * Every line-based method needs a whole entry on one line, which replaceStringLineBreaks gives
 * entries spread over several lines. getTranslatableTextList builds blocks in the encoded form
 * that translateText puts straight into its query. replaceSpecialCharacters repairs spaced-out
 * format codes and escapes in returned text before replaceStringText writes it into a line.
 */
package com.valriza.stringsxmltranslator.utils

import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jsoup.Jsoup

object StringUtils {

    /**
     * Takes the part after the first `<string name="` up to the next quote, so `<string
     * name="ok">OK</string>` gives "ok". If the marker is missing, split[1] throws, so callers
     * check with lineContainsString first.
     */
    @JvmStatic
    fun extractStringName(str: String): String {
        val split = str.split("<string name=\"")
        val index = split[1].indexOf("\"")
        return split[1].substring(0, index)
    }

    /**
     * The text runs from just past the first ">" after the marker to the last "</string>", so
     * `<string name="a">x > y</string>` gives "x > y".
     */
    @JvmStatic
    fun extractStringText(str: String): String {
        val split = str.split("<string name=\"")
        val index = split[1].indexOf(">") + 1
        val endIndex = split[1].lastIndexOf("</string>")
        return split[1].substring(index, endIndex)
    }

    /**
     * Swaps only the text right before the last "</string>", so a name or tag equal to the text
     * stays: in `<string name="ok">ok</string>` the second "ok" is replaced.
     */
    @JvmStatic
    fun replaceStringText(line: String, newText: String): String {
        val endIndex = line.lastIndexOf("</string>")
        // In `<string name="ok">ok</string>` the end index is 20 and the text length is 2, so the
        // range 18 to 20 is replaced.
        return line.replaceRange(endIndex - extractStringText(line).length, endIndex, newText)
    }

    fun getTranslatableTextList(stringContentWithoutLineBreaks: Array<String>): ArrayList<String> {
        // Check if text length exceeds 4500 and, if so, start a new text block.
        val translatableTextList = ArrayList<String>()
        // Index of the block being filled, and sb holds that block's text. The list starts with
        // one empty block, so input with no translatable lines returns [""].
        var textIndex = 0
        translatableTextList.add("")
        val sb = StringBuilder()
        stringContentWithoutLineBreaks.forEach {
            val contentLine = it + System.lineSeparator()
            if (lineContainsString(contentLine)) {
                val text = extractStringText(contentLine)
                // The size is checked before appending, so a block can pass 4500 by one encoded
                // text: at 4490, a 100-character text makes 4590, and only the next text starts a
                // new block.
                if (sb.toString().length > 4500) {
                    textIndex++
                    sb.delete(0, sb.length)
                    translatableTextList.add("")
                }
                // Each text ends with an encoded newline, so the translation comes back one line
                // per entry in the same order.
                sb.append(URLEncoder.encode(text, "UTF-8") + "%0A")
                translatableTextList[textIndex] = sb.toString()
            }
        }
        return translatableTextList
    }

    @JvmStatic
    fun lineContainsString(line: String): Boolean {
        // The opening marker and the closing tag must both be on the line, and entries marked
        // translatable="false" are skipped.
        return line.contains("<string name=\"")
                && line.contains("</string>")
                && !line.contains("translatable=\"false\"")
    }

    fun replaceSpecialCharacters(stringText: String): String {
        var newString = stringText
        // Matches a format code with optional spaces between its parts, so "% 1 $ S" becomes
        // "%1$s". Lowercasing also turns "%1$S" into "%1$s". String.replace then changes every
        // copy of the matched text.
        val specialCharactersMatcherPattern = "\\%\\s*\\d\\s*\\$\\s*\\w"
        val pattern = Pattern.compile(specialCharactersMatcherPattern)
        val matcher = pattern.matcher(newString)
        while (matcher.find()) {
            val match = matcher.group()
            var formattedMatch = match.replace("\\s*".toRegex(), "")
            formattedMatch = formattedMatch.toLowerCase(Locale.getDefault())
            newString = newString.replace(match, formattedMatch)
        }
        newString = newString.replace("\\ n", "\\n")
        newString = newString.replace("% s", "%s")
        newString = newString.replace("\\ \"", "\\\"")
        return newString
    }

    fun replaceStringLineBreaks(stringsXmlFile: String): String {
        var newString = stringsXmlFile
        // Only entries whose name attribute is the sole attribute and holds only word characters
        // match. With DOTALL, .*? reaches across lines, and each run of newlines plus the
        // whitespace after it becomes one space, so "Hi\n    there" becomes "Hi there".
        val pattern = "<string name=\"[\\w]*\">(.*?)</string>"
        val xmlStringPattern = Pattern.compile(pattern, Pattern.DOTALL)
        val matcher = xmlStringPattern.matcher(newString)
        while (matcher.find()) {
            val match = matcher.group()
            if (match.contains("\n")) {
                val formattedString = match.replace("[\\n]+[\\s]*".toRegex(), " ")
                newString = newString.replace(match, formattedString)
            }
        }
        return newString
    }

    // Reads the translation from the Google Translate mobile page; returns the original text on failure.
    suspend fun translateText(text: String, stringsLanguage: String, translateToLanguage: String): String {
        try {
            // The service's address is a setting, so a run can point it at a local stand-in.
            val service = PrefsUtils.getStringValue("pref_translation_service", "https://translate.google.com")
            // The text is inserted as is, so it must already be URL-encoded, as
            // getTranslatableTextList's blocks are.
            val googleTranslate = "$service/m?sl=$stringsLanguage&tl=$translateToLanguage&q=$text"
            val doc = withContext(Dispatchers.IO) {
                Jsoup.connect(googleTranslate).timeout(15000).get()
            }
            // A missing result element makes !! throw, which also leads to the fallback below;
            // wholeText keeps the line breaks between translated entries.
            val translationResult = doc.getElementsByClass("result-container").first()!!
            return translationResult.wholeText()
        } catch (ignored: Exception) {
            // Decoded, one line per string as a translation would be, so the lines still match.
            return URLDecoder.decode(text, "UTF-8").removeSuffix("\n")
        }
    }
}
