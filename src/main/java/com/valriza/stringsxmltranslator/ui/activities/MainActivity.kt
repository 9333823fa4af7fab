/*
 * Drives the start screen: the user picks a strings XML document with the system picker, chooses
 * source and target languages in two autocomplete pickers, and taps translate, which packs the
 * choices into an Intent for StringEditorActivity. The picked Uri's text goes into etFilePath, and
 * startTranslation reads that field rather than the stored Uri. Language codes are found by a
 * name's index in a parallel names list. The ad banner is shown or hidden by its listener and
 * follows the activity's pause, resume and destroy calls.
 */
package com.valriza.stringsxmltranslator.ui.activities

import Nx.P5nrf

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.databinding.ActivityMainBinding
import com.valriza.stringsxmltranslator.ui.adapters.LanguageAdapter
import com.valriza.stringsxmltranslator.utils.PrefsUtils
import com.valriza.stringsxmltranslator.utils.Utils

class MainActivity : AppCompatActivity() {
    /**
     * Holds the last Uri returned by the picker; startTranslation sends the field text, not this
     * value.
     */
    private var stringsXmlFileUri: Uri? = null
    private var adView: AdView? = null
    private lateinit var binding: ActivityMainBinding
    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity is started. A cancelled pick or a result without data leaves the previous path
     * in place.
     */
    private val requestFile: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.also {
                stringsXmlFileUri = it
                binding.etFilePath.setText(stringsXmlFileUri.toString())
            }
        }
    }
    private lateinit var adapterTranslateFrom: ArrayAdapter<String>
    private lateinit var adapterTranslateTo: ArrayAdapter<String>

    /**
     * Names and codes are parallel: index i in a names list and index i in the matching codes list
     * describe one language, as long as both resource arrays keep the same order and length. From
     * and to get separate copies so each adapter wraps its own list.
     */
    private lateinit var translateFromLanguageNameArr: MutableList<String>
    private lateinit var translateToLanguageNameArr: MutableList<String>
    private lateinit var translateFromLanguageCodeArr: MutableList<String>
    private lateinit var translateToLanguageCodeArr: MutableList<String>

    /**
     * Shows the banner once an ad loads and removes it from layout when loading fails.
     */
    private fun adViewListener() {
        adView?.adListener = (object : AdListener() {
            override fun onAdLoaded() {
                adView?.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                adView?.visibility = View.GONE
            }
        })
    }

    /**
     * Initializes the Mobile Ads SDK with an empty completion callback and attaches the visibility
     * listener.
     */
    private fun initializeAdMob() {
        MobileAds.initialize(this) {}
        AdRequest.Builder().build()
        adView!!
        P5nrf.a()
        adViewListener()
    }

    /**
     * Must run after binding is set, since it writes defaults into both fields. Both start at the
     * first name, so source and target begin equal; an empty names array would make index 0 throw.
     */
    private fun initializeLists() {
        translateFromLanguageNameArr = resources.getStringArray(R.array.language_names_array).toMutableList()
        translateToLanguageNameArr = resources.getStringArray(R.array.language_names_array).toMutableList()
        translateFromLanguageCodeArr = resources.getStringArray(R.array.language_codes_array).toMutableList()
        translateToLanguageCodeArr = resources.getStringArray(R.array.language_codes_array).toMutableList()

        binding.etStringsLanguage.setText(translateFromLanguageNameArr[0])
        binding.etTranslateToLanguage.setText(translateToLanguageNameArr[0])
    }

    /**
     * CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream, and the
     * text/xml type narrows it to XML; the result is handled by requestFile.
     */
    private fun selectStringsXmlFile() {
        Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/xml"
        }.also { requestFile.launch(it) }
    }

    private fun showDialogAbout() {
        val aboutDialog = AlertDialog.Builder(this, R.style.ThemeDialog)
        aboutDialog.setTitle(getString(R.string.about_application))
        // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the single-argument
        // fromHtml.
        val messageHtml: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(resources.getString(R.string.about), Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(resources.getString(R.string.about))
        }
        aboutDialog.setMessage(messageHtml)
        aboutDialog.setPositiveButton("确定") { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        aboutDialog.show()
    }

    private fun showDialogLibrariesUsed() {
        val librariesDialog = AlertDialog.Builder(this, R.style.ThemeDialog)
        librariesDialog.setTitle(getString(R.string.libraries_used))
        // Loads the bundled licenses page from the app's assets as the dialog body.
        val webView = WebView(this).apply {
            loadUrl("file:///android_asset/licenses.html")
        }
        librariesDialog.setView(webView)
        librariesDialog.setPositiveButton("确定") { dialogInterface, i ->
            dialogInterface.dismiss()
        }
        librariesDialog.show()
    }

    /**
     * Checks only that a path was chosen, then turns both language names into codes and hands
     * everything to the editor screen.
     */
    private fun startTranslation() {
        val filePath = binding.etFilePath.text.toString()
        if (filePath.isEmpty()) {
            Utils.showToast(resources.getString(R.string.error_select_file_first))
            return
        }
        val isManualTranslation = binding.cbTranslateManually.isChecked
        // The field text must exactly match an entry in the names array. Otherwise indexOf
        // returns -1 and the index throws. The names lists are read, not the adapters, whose
        // positions follow what typing in a picker has filtered.
        val stringsLanguageCode = translateFromLanguageCodeArr[translateFromLanguageNameArr.indexOf(binding.etStringsLanguage.text.toString())]
        val translationLanguageCode = translateToLanguageCodeArr[translateToLanguageNameArr.indexOf(binding.etTranslateToLanguage.text.toString())]
        // Indexing the same list that indexOf searched returns the field text itself whenever it
        // is found.
        val stringsLanguageName = translateFromLanguageNameArr[translateFromLanguageNameArr.indexOf(binding.etStringsLanguage.text.toString())]
        val translationLanguageName = translateToLanguageNameArr[translateToLanguageNameArr.indexOf(binding.etTranslateToLanguage.text.toString())]
        // Packed by position as strings, so the receiver must read index 0 as the flag "true" or
        // "false", 1 and 2 as source and target codes, 3 and 4 as names; e.g. a source field
        // holding the third name puts the third code at index 1.
        val dataArr = arrayOf(
                isManualTranslation.toString(),
                stringsLanguageCode,
                translationLanguageCode,
                stringsLanguageName,
                translationLanguageName
        )

        Intent(this, StringEditorActivity::class.java).apply {
            putExtra("filePath", filePath)
            putExtra("data", dataArr)
        }.also { startActivity(it) }
    }

    /**
     * The theme call precedes super.onCreate and inflation; after that binding must exist before
     * adView and initializeLists, and the lists before the adapters that wrap them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Utils.setThemeForActivity()
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adView = binding.avAdView
        initializeLists()
        adapterTranslateFrom = LanguageAdapter(this, translateFromLanguageNameArr)
        (binding.spStringsLanguage.editText as? AutoCompleteTextView)?.setAdapter(adapterTranslateFrom)
        adapterTranslateTo = LanguageAdapter(this, translateToLanguageNameArr)
        (binding.spTranslateToLanguage.editText as? AutoCompleteTextView)?.setAdapter(adapterTranslateTo)
        // Tapping the path field opens the picker instead of allowing typed input to start it.
        binding.etFilePath.setOnClickListener {
            selectStringsXmlFile()
        }
        binding.btTranslate.setOnClickListener {
            startTranslation()
        }
        initializeAdMob()
    }

    /**
     * Destroying the banner frees it with the activity; pause and resume below keep it in step
     * with visibility.
     */
    override fun onDestroy() {
        super.onDestroy()
        adView?.destroy()
    }

    override fun onPause() {
        super.onPause()
        adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Re-syncs the checkmark with the stored theme each time the menu is prepared.
        menu?.findItem(R.id.menu_dark_theme)?.isChecked = Utils.isDarkTheme()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_dark_theme -> {
                // Stores the inverse of the current check state, so checked true writes false,
                // then recreates the activity so onCreate applies the theme again.
                PrefsUtils.setBooleanValue("pref_is_dark_theme", !item.isChecked)
                recreate()
                true
            }
            R.id.menu_privacy_policy -> {
                // Opens the privacy policy page in whatever app handles ACTION_VIEW for the link.
                Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://app-developer.example/privacy-policy")
                ).also {
                    startActivity(it)
                }
                true
            }
            R.id.menu_share_app -> {
                // Shares a plain-text message through ACTION_SEND, letting the system offer apps
                // that accept text.
                Intent(Intent.ACTION_SEND).apply {
                    putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_app_extra_text_message))
                    type = "text/plain"
                }.also {
                    startActivity(it)
                }
                true
            }
            R.id.menu_libraries_used -> {
                showDialogLibrariesUsed()
                true
            }
            R.id.menu_about -> {
                showDialogAbout()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
