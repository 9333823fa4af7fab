/*
 * Reads a strings.xml file from a Uri and turns each string line into a numbered StringItem
 * holding its name, original text and translation, using StringUtils to flatten multi-line strings
 * onto one line. getStringList is the entry point: it posts loading, builds the list either from
 * the original texts or through machine translation, and then posts the list and success, or an
 * error message. translateStringFile translates every text in order while posting progress, then
 * rebuilds the whole file line by line so getTranslatedStringList can pair original and translated
 * lines by index. getCurrentStrings writes the edited translations back into the file text in the
 * same order.
 */
package com.valriza.stringsxmltranslator.ui.viewmodels

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.valriza.stringsxmltranslator.MyApplication
import com.valriza.stringsxmltranslator.models.StringItem
import com.valriza.stringsxmltranslator.utils.StringUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

@SuppressLint("StaticFieldLeak")
class StringEditorViewModel(private val application: MyApplication) : AndroidViewModel(application) {

    /**
     * Values are set with postValue, so getStringList can run off the main thread.
     */
    private val _translationResult = MutableLiveData<Int>()
    // 0 = loading, 1 = success, 2 = error
    val translationResult: MutableLiveData<Int> = _translationResult

    private val _stringList = MutableLiveData<List<StringItem>>()
    val stringList: MutableLiveData<List<StringItem>> = _stringList

    /**
     * Progress as (texts done, total texts); after 3 of 10 texts it holds (3, 10).
     */
    private val _translatedParts = MutableLiveData<Pair<Int, Int>>()
    val translatedParts: MutableLiveData<Pair<Int, Int>> = _translatedParts

    /**
     * Holds the message and stack trace of the last failure in getStringList.
     */
    private val _exception = MutableLiveData<String>()
    val exception: MutableLiveData<String> = _exception

    /**
     * Puts the original text into both the original and translated fields, so manual editing
     * starts from the source text.
     */
    @Throws(IOException::class)
    private fun getOriginalStringList(stringsXmlFileUri: Uri) : List<StringItem> {

        val stringList = mutableListOf<StringItem>()

        /* getting stringsXmlFile text content */
        val stringContent = readTextFromUri(stringsXmlFileUri)

        /* removing possible line breaks inside strings so each string stays on one line */
        val stringContentWithoutLineBreaks =
            StringUtils.replaceStringLineBreaks(stringContent).split("\n").toTypedArray()

        // Counts only string lines, so numbering skips the XML header and other tags; if the first
        // string sits on the third line its name becomes "1. " followed by the string name.
        var addPosition = 1
        for (i in stringContentWithoutLineBreaks.indices) {

            if (StringUtils.
                lineContainsString(stringContentWithoutLineBreaks[i])) {

                val stringName = StringUtils.
                extractStringName(stringContentWithoutLineBreaks[i])
                val stringText = StringUtils.
                extractStringText(stringContentWithoutLineBreaks[i])

                stringList.add(StringItem("$addPosition. $stringName", stringText, stringText))
                addPosition++
            }
        }

        return stringList

    }

    /**
     * Index i is used on both arrays, which relies on the translated content keeping one line per
     * original line in the same order, as translateStringFile builds it.
     */
    private fun getTranslatedStringList(
        stringContentWithoutLineBreaks: Array<String>,
        translatedStringContent: String
    ) : List<StringItem> {

        val stringList = mutableListOf<StringItem>()

        /* separating translated text by line */
        val stringContentWithoutLineBreaksTranslated =
            translatedStringContent.split("\n")

        var addPosition = 1
        for (i in stringContentWithoutLineBreaks.indices) {

            if (StringUtils.
                lineContainsString(stringContentWithoutLineBreaks[i])) {

                val stringName = StringUtils.
                extractStringName(stringContentWithoutLineBreaks[i])

                val stringText = StringUtils.
                extractStringText(stringContentWithoutLineBreaks[i])

                val stringTextTranslated = StringUtils.
                extractStringText(stringContentWithoutLineBreaksTranslated[i])

                stringList.add(StringItem(
                    "$addPosition. $stringName",
                    stringText,
                    stringTextTranslated))

                addPosition++
            }

        }

        return stringList

    }

    /**
     * Every line gets a trailing space before the separator, so "a" and "b" become "a \nb \n" on
     * Android. If openInputStream returns null, the result is an empty string.
     */
    @Throws(IOException::class)
    private fun readTextFromUri(uri: Uri): String {
        val stringBuilder = StringBuilder()
        // A null context throws here. On the getStringList path, that is caught and turned into
        // state 2.
        MyApplication.context!!.contentResolver.openInputStream(uri)?.use { inputStream ->
            BufferedReader(InputStreamReader(inputStream)).use { reader ->
                var line: String? = reader.readLine()
                while (line != null) {
                    stringBuilder.append(line + " " + System.lineSeparator())
                    line = reader.readLine()
                }
            }
        }
        return stringBuilder.toString()
    }

    @Throws(IOException::class)
    private suspend fun translateStringFile(
        stringsXmlFileUri: Uri, translateFrom: String, translateTo: String
    ) : List<StringItem> {


        /* getting stringsXmlFile text content */
        val stringContent = readTextFromUri(stringsXmlFileUri)

        /* removing possible line breaks inside strings so each string stays on one line */
        val stringContentWithoutLineBreaks =
            StringUtils.replaceStringLineBreaks(stringContent).split("\n").toTypedArray()

        /* contains all stringsXmlFile, includes string tag, translated text only */
        val translatedStringTextLinesBuilder = StringBuilder()
        // Receives the whole rebuilt file, with each string line's text replaced and every other
        // line copied as is.
        val translatedStringContentBuilder = StringBuilder()

        // Counts finished translations, so the progress post after each text carries the running
        // total.
        var addPosition = 0

        /* translating every translatable text, one per line in
         * translatedStringTextLinesBuilder, and posting the progress */
        val stringsToTranslate = StringUtils.getTranslatableTextList(stringContentWithoutLineBreaks)

        // Texts are translated one at a time, each call suspending until it returns, so progress
        // rises by one per text.
        stringsToTranslate.forEach { stringTextToTranslate ->
                val translatedText = StringUtils.translateText(
                    text = stringTextToTranslate,
                    stringsLanguage = translateFrom,
                    translateToLanguage = translateTo
                )
                /* appending a trailing space and a line break so the result
                can be split into a list of separated lines */
                translatedStringTextLinesBuilder.append("$translatedText \n")
                addPosition++
                _translatedParts.postValue(Pair(addPosition, stringsToTranslate.size))
        }

        // The trailing "\n" after every text leaves one extra empty element; two texts "x \n" and
        // "y \n" split into ["x ", "y ", ""].
        val translatedStringTextLines = translatedStringTextLinesBuilder.split("\n")

        /* need this to go thru translatedStringTextLines list properly */
        var translatedStringTextLinesCount = 0

        // translatedStringTextLinesCount advances only on string lines, so the k-th string line
        // takes the k-th translated text. This relies on getTranslatableTextList returning one
        // text per such line in file order.
        stringContentWithoutLineBreaks.forEach { stringLine ->

                /* adding line break to end of line to make sure it
                 * doesn't fuse with next line, specially when
                 * replacing originalString text with translatedString */
            val stringLineWithLineBreak = stringLine + System.lineSeparator()

            /* if stringLine is a string, its text is replaced by the translated
             * text and the result is appended into translatedStringContentBuilder;
             * if not, the line is just appended into translatedStringContentBuilder */
            if (StringUtils.lineContainsString(stringLineWithLineBreak)) {

                val translatedStringTagContent =
                    translatedStringTextLines[translatedStringTextLinesCount].let {
                        // trim drops the space appended after each translation, along with any
                        // other surrounding whitespace.
                        StringUtils.replaceSpecialCharacters(it).trim()
                    }
                val translatedText = StringUtils.replaceStringText(
                    stringLineWithLineBreak, translatedStringTagContent)

                translatedStringContentBuilder.append(translatedText)
                translatedStringTextLinesCount++

            } else
                translatedStringContentBuilder.append(stringLineWithLineBreak)

        }

        // Each source line was appended with exactly one separator, so the rebuilt content splits
        // back to the same indices as stringContentWithoutLineBreaks.
        return getTranslatedStringList(
            stringContentWithoutLineBreaks,
            translatedStringContent = translatedStringContentBuilder.toString())

    }

    /**
     * Rereads the file so every line other than a string is kept exactly. Each string line's text
     * is swapped for the matching list entry's translatedString, and the full file text is
     * returned. currentStringList needs at least one entry per string line, or indexing throws.
     */
    fun getCurrentStrings(stringsXmlFileUri: Uri, currentStringList: List<StringItem>) : String {

        var addPosition = 1
        val newStringContent = StringBuilder()

        /* getting stringsXmlFile */
        val stringContent = readTextFromUri(stringsXmlFileUri)

        /* removing possible line breaks inside strings so each string stays on one line */
        val stringContentWithoutLineBreaks =
            StringUtils.replaceStringLineBreaks(stringContent).split("\n").toTypedArray()

        stringContentWithoutLineBreaks.forEach {

            if(StringUtils.lineContainsString(it)) {
                // addPosition starts at 1 to match the list numbering, so the third string line
                // reads currentStringList[2].
                val stringTextTranslated = currentStringList[addPosition - 1].translatedString

                val stringCurrentTranslated =
                    StringUtils.replaceStringText(it, stringTextTranslated)
                newStringContent.append(stringCurrentTranslated + System.lineSeparator())

                addPosition++
            } else
                newStringContent.append(it + System.lineSeparator())

        }

        return newStringContent.toString()

    }

    /**
     * The default empty language codes are used only when translateManually is false. Any
     * exception, including IOException from reading, ends in state 2 with the text posted to
     * exception.
     */
    suspend fun getStringList(
        stringsXmlFileUri: Uri,
        translateManually: Boolean = false,
        translateFrom: String = "",
        translateTo: String = ""
    ) {
        try {
            _translationResult.postValue(0)
            /* translating manually only loads the original texts */
            val stringList = if (translateManually)
                getOriginalStringList(stringsXmlFileUri)
            else translateStringFile(
                stringsXmlFileUri,
                translateFrom,
                translateTo
            )
            _stringList.postValue(stringList)
            _translationResult.postValue(1)
        } catch (e: Exception) {
            // The log carries the same message and stack trace that is posted to exception below.
            Log.e("Error", "${e.message.toString()} \n${e.stackTrace.joinToString("\n")}")
            _translationResult.postValue(2)
            exception.postValue(
                "Cause: " + e.message.toString() + "\n\n" + e.stackTrace.joinToString("\n")
            )
        }
    }

    /**
     * Builds the ViewModel with the MyApplication instance that its constructor requires.
     */
    class StringEditorViewModelFactory (private val application: MyApplication) :
        ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only StringEditorViewModel or one of its supertypes is accepted; any other class
            // throws.
            if (modelClass.isAssignableFrom(StringEditorViewModel::class.java)) {
                return StringEditorViewModel(application) as T
            }
            throw IllegalArgumentException("ViewModel not found")
        }

    }

}
