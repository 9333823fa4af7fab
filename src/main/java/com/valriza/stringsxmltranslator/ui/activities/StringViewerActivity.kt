/*
 * Shows a translated strings XML document in a syntax-highlighting code view, with a loading panel
 * that stays visible until highlighting finishes and a banner ad that appears only once it loads.
 * Viewer settings (theme index, font size, zoom, line numbers, wrapping) live in PrefsUtils.
 * onCreate reads them through loadPreferences and applies them to the CodeView. Every change made
 * from the options menu or its dialogs is written back to preferences, and then the activity is
 * recreated, so new settings take effect only through a fresh onCreate. The XML text comes from
 * StringItemSingleton on first launch and from the saved instance state afterwards, because
 * onDestroy clears the singleton.
 */
package com.valriza.stringsxmltranslator.ui.activities

import Nx.P5nrf

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import br.tiagohm.codeview.CodeView
import br.tiagohm.codeview.Language
import br.tiagohm.codeview.Theme

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.databinding.ActivityStringViewerBinding
import com.valriza.stringsxmltranslator.utils.PrefsUtils
import com.valriza.stringsxmltranslator.utils.StringItemSingleton

class StringViewerActivity : AppCompatActivity(), CodeView.OnHighlightListener {
    private lateinit var binding: ActivityStringViewerBinding
    private lateinit var codeView: CodeView
    private lateinit var llLoadingCodeView: LinearLayout
    private var translateToLanguageName: String? = null
    private var translateToLanguageCode: String? = null

    /////////////////////
    // AdView
    /////////////////////
    private var adView: AdView? = null
    private var translatedStrings: String? = null
    /**
     * Starting value only; loadPreferences replaces it with the stored size, defaulting to 14,
     * before the code view uses it.
     */
    private var fontSize: Int = 16
    private var zoomEnabled = false
    private var showLineNumber = false
    private var wrapLine = false
    /**
     * Index shared by the theme array in setCodeViewTheme and the label list in
     * showDialogCodeViewTheme, so both lists must keep the same order.
     */
    private var codeViewTheme = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStringViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // AdMob initialization
        adView = binding.avAdView
        codeView = binding.cvCodeView
        llLoadingCodeView = binding.llLoadingCodeView
        // The loading panel stays up until onFinishCodeHighlight hides it and reveals the code
        // view.
        llLoadingCodeView.visibility = View.VISIBLE

        // Must run before the code view setters below, since they read the fields it fills.
        loadPreferences()

        // A fresh launch takes the text from the singleton. A recreate, such as after a settings
        // change, takes it from the bundle written in onSaveInstanceState, because the previous
        // instance's onDestroy has already emptied the singleton.
        translatedStrings = if (savedInstanceState == null)
            StringItemSingleton.translatedStringContent
        else
            savedInstanceState.getString("translatedStrings")
        // The launching intent must carry extras; a missing extras bundle throws here.
        translateToLanguageCode = intent.extras!!.getString("translateToLanguageCode")
        translateToLanguageName = intent.extras!!.getString("translateToLanguageName")

        // Registering this activity as the listener is what lets the finish callback hide the
        // loading panel.
        codeView.setOnHighlightListener(this)
        codeView.setCode(translatedStrings)

        setCodeViewTheme()
        codeView.setLanguage(Language.XML)
        codeView.setWrapLine(wrapLine)
        codeView.setFontSize(fontSize)
        codeView.setZoomEnabled(zoomEnabled)
        codeView.setShowLineNumber(showLineNumber)
        // Line numbering starts at 0, so the first XML line is shown as 0.
        codeView.setStartLineNumber(0)
        codeView.apply()
        initializeAdMob()
    }

    private fun loadPreferences() {
        codeViewTheme = PrefsUtils.getIntValue("theme", 0)
        fontSize = PrefsUtils.getIntValue("fontSize", 14)
        zoomEnabled = PrefsUtils.getBooleanValue("zoomEnabled", true)
        showLineNumber = PrefsUtils.getBooleanValue("showLineNumber", true)
        wrapLine = PrefsUtils.getBooleanValue("wrapLine", false)
    }

    private fun setCodeViewTheme() {
        val themes = arrayOf(
            Theme.ANDROIDSTUDIO, Theme.GOOGLECODE, Theme.DRACULA,
            Theme.ATELIER_ESTUARY_DARK, Theme.PARAISO_DARK,
            Theme.VS2015, Theme.ZENBURN, Theme.ARTA
        )
        // The stored index must be 0 to 7. For example, 2 picks DRACULA, matching the third dialog
        // label "Dracula"; any other value throws ArrayIndexOutOfBoundsException.
        codeView.setTheme(themes[codeViewTheme])
    }

    /**
     * AdMob initialization
     */
    private fun initializeAdMob() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this) { }

        AdRequest.Builder().build()
        adView!!
        P5nrf.a()
        adViewListener()
    }

    /**
     * AdMob Listener
     */
    private fun adViewListener() {
        // The banner is hidden when loading fails and shown when it succeeds, so it only takes up
        // layout space with a loaded ad.
        adView?.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                // Gone the View of AdView when AdView failed to load
                adView?.visibility = View.GONE
            }

            override fun onAdLoaded() {
                // Visible the View of AdView when AdView loaded
                adView?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_string_viewer_settings, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_theme_code_view -> showDialogCodeViewTheme()
            R.id.menu_font_size -> showDialogFontSize()
            R.id.menu_zoom_enabled -> {
                // Each toggle stores the inverse of the current checkmark and then recreates the
                // activity, so onCreate applies it. onPrepareOptionsMenu rereads the preference,
                // so the checkmark follows.
                PrefsUtils.setBooleanValue("zoomEnabled", !item.isChecked)
                recreate()
            }
            R.id.menu_show_line_number -> {
                PrefsUtils.setBooleanValue("showLineNumber", !item.isChecked)
                recreate()
            }
            R.id.menu_wrap_line -> {
                PrefsUtils.setBooleanValue("wrapLine", !item.isChecked)
                recreate()
            }
        }

        // Asks for the menu to be rebuilt, which runs onPrepareOptionsMenu again.
        invalidateOptionsMenu()
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Reloads from preferences rather than trusting the fields, so the checkmarks reflect
        // whatever was last written.
        loadPreferences()
        menu.findItem(R.id.menu_wrap_line).isChecked = wrapLine
        menu.findItem(R.id.menu_zoom_enabled).isChecked = zoomEnabled
        menu.findItem(R.id.menu_show_line_number).isChecked = showLineNumber
        return super.onPrepareOptionsMenu(menu)
    }

    private fun showDialogCodeViewTheme() {
        val items =
            arrayOf(
                "Android Studio", "Google Code", "Dracula", "Atelier Estuary Dark",
                "Paraiso Dark", "VS2015", "Zenburn", "Arta"
            )
        val currentTheme = PrefsUtils.getIntValue("theme", 0)
        // Holds the radio choice until the positive button is pressed; cancelling leaves the
        // stored theme unchanged.
        var selectedTheme = currentTheme
        val builder = AlertDialog.Builder(this, R.style.ThemeDialog)
        builder.setTitle(getString(R.string.codeview_theme))
        builder.setSingleChoiceItems(
            items,
            currentTheme
        ) { dialogInterface: DialogInterface?, i: Int -> selectedTheme = i }
        // Saves the choice, then recreates so onCreate applies the new theme.
        builder.setPositiveButton("确定") { dialogInterface: DialogInterface, i: Int ->
            PrefsUtils.setIntValue("theme", selectedTheme)
            dialogInterface.dismiss()
            recreate()
        }
        builder.setNegativeButton(
            getString(R.string.button_cancel)
        ) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
        builder.show()
    }

    private fun showDialogFontSize() {
        val items = arrayOf("12", "14", "16", "18")
        val currentFontSize = PrefsUtils.getIntValue("fontSize", 14)
        var selectedFontSize = currentFontSize
        val builder = AlertDialog.Builder(this, R.style.ThemeDialog)
        builder.setTitle(getString(R.string.font_size))
        builder.setSingleChoiceItems(
            items,
            items.indexOf(currentFontSize.toString())
        ) { dialogInterface: DialogInterface?, i: Int -> selectedFontSize = items[i].toInt() }
        builder.setPositiveButton("确定") { dialogInterface: DialogInterface, i: Int ->
            PrefsUtils.setIntValue("fontSize", selectedFontSize)
            dialogInterface.dismiss()
            recreate()
        }
        builder.setNegativeButton(
            getString(R.string.button_cancel)
        ) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
        builder.show()
    }

    override fun onResume() {
        super.onResume()
        // The ad view is resumed, paused and destroyed in step with the activity's own lifecycle.
        if (adView != null) {
            adView!!.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing 0 for both animations requests no transition animation.
        overridePendingTransition(0, 0)
        if (adView != null) {
            adView!!.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (adView != null) {
            adView!!.destroy()
        }
        // Emptying the singleton here is why a recreated instance must read the text from its
        // saved bundle.
        StringItemSingleton.translatedStringContent = ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the text across recreation, since the singleton is emptied in onDestroy.
        outState.putString("translatedStrings", translatedStrings)
    }

    override fun onStartCodeHighlight() {}
    override fun onFinishCodeHighlight() {
        // Posts the visibility changes to the UI thread, whatever thread the highlight callback
        // arrives on.
        runOnUiThread {
            llLoadingCodeView.visibility = View.GONE
            codeView.visibility = View.VISIBLE
        }
    }

    /**
     * These interface callbacks are required by OnHighlightListener but do nothing here.
     */
    override fun onLineClicked(lineNumber: Int, content: String) {}
    override fun onFontSizeChanged(sizeInSp: Int) {}
    override fun onLanguageDetected(language: Language, accuracy: Int) {}
}
