/*
 * Loads the strings of a strings.xml document, given as a Uri in the launching intent, through
 * StringEditorViewModel, either unchanged for manual editing or machine-translated from one
 * language code to another. The view model reports back through LiveData: translationResult picks
 * success (1) or failure (2), stringList feeds the RecyclerView adapter, and translatedParts
 * drives a progress dialog. The adapter and the RecyclerView exist only once a non-empty list has
 * arrived, and go-to-line, viewing and saving all read from them. Saving runs through an
 * interstitial check, then the system create-document picker, then saveFile, which writes the text
 * built by getCurrentStrings.
 */
package com.valriza.stringsxmltranslator.ui.activities

import Nx.P5nrf
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.valriza.stringsxmltranslator.MyApplication
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.databinding.ActivityStringEditorBinding
import com.valriza.stringsxmltranslator.databinding.DialogGoToLineBinding
import com.valriza.stringsxmltranslator.databinding.DialogTranslatingStringsBinding
import com.valriza.stringsxmltranslator.ui.adapters.StringEditorAdapter
import com.valriza.stringsxmltranslator.ui.viewmodels.StringEditorViewModel
import com.valriza.stringsxmltranslator.utils.StringItemSingleton
import com.valriza.stringsxmltranslator.utils.Utils
import kotlinx.coroutines.launch
import me.zhanghai.android.fastscroll.FastScrollerBuilder

class StringEditorActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStringEditorBinding

    /**
     * True loads the strings without translating them; it is read from the first entry of the
     * intent's "data" array.
     */
    private var translateManually = false
    private lateinit var stringEditorViewModel: StringEditorViewModel

    /**
     * Stays null until a non-empty string list is shown; the adapter's own list holds the user's
     * edits.
     */
    private var stringEditorAdapter: StringEditorAdapter? = null
    /**
     * Assigned only when a non-empty list is shown, so any code that reaches it must run after
     * that.
     */
    private lateinit var rvStringList: RecyclerView

    private var adView: AdView? = null
    private var interstitialAd: InterstitialAd? = null

    private lateinit var translateFromLanguageName: String
    private lateinit var translateToLanguageName: String
    private lateinit var translateFromCode: String
    private lateinit var translateToCode: String

    private var stringsXmlFileUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStringEditorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        adView = binding.avAdView

        stringsXmlFileUri = Uri.parse(intent.extras?.getString("filePath"))

        stringEditorViewModel = ViewModelProvider(
            this,
            StringEditorViewModel.StringEditorViewModelFactory(MyApplication())
        ).get(StringEditorViewModel::class.java)

        // Fixed layout of the array: [0] manual flag as text, [1] source code, [2] target code,
        // [3] source name, [4] target name. toBoolean gives true only for "true", in any letter
        // case, so any other text means automatic translation.
        val data = intent?.extras?.getStringArray("data")!!
        translateManually = data[0].toBoolean()
        translateFromCode = data[1]
        translateToCode = data[2]
        translateFromLanguageName = data[3]
        translateToLanguageName = data[4]

        // A local copy of the mutable property, so the null check below smart-casts it to a
        // non-null Uri.
        val stringsXmlFileUri = stringsXmlFileUri

        // Loading starts only on first creation. After a recreation the view model is kept, and
        // its LiveData hands the latest values to the new observers instead of loading again.
        if (stringsXmlFileUri != null && savedInstanceState == null) {
            lifecycleScope.launch {
                if (translateManually) {
                    stringEditorViewModel.getStringList(stringsXmlFileUri, true)
                } else {
                    // The orientation is locked while translating because a rotation would
                    // recreate the activity, and the progress dialog is only built when
                    // savedInstanceState is null, so it would be lost.
                    lockScreenOrientation()
                    showDialogTranslatingStrings()
                    stringEditorViewModel.getStringList(
                        stringsXmlFileUri,
                        false,
                        translateFromCode,
                        translateToCode
                    )
                }
            }
        }

        // Only states 1 and 2 act; any other value leaves the screen unchanged.
        stringEditorViewModel.translationResult.observe(this) { state ->
            when (state) {
                // String list is ready to be shown
                1 -> {
                    stringEditorViewModel.stringList.observe(this) { stringList ->
                        if (stringList.isEmpty()) {
                            showDialogStringListEmpty()
                        } else {
                            supportActionBar?.title = "Strings (${stringList.size})"

                            binding.rvStringList.visibility = View.VISIBLE

                            // toMutableList makes a new list, so edits made in the adapter do not
                            // change the view model's LiveData value.
                            stringEditorAdapter =
                                StringEditorAdapter(stringList.toMutableList())

                            rvStringList = binding.rvStringList
                            rvStringList.adapter = stringEditorAdapter
                            rvStringList.layoutManager = LinearLayoutManager(this)
                            FastScrollerBuilder(rvStringList).build()
                        }
                    }
                }
                // Translation failed
                2 -> {
                    stringEditorViewModel.exception.observe(this) { exception ->
                        showDialogErrorTranslatingStrings(exception)
                    }
                }
            }
        }

        initializeAdMob()
        initializeInterstitialAd()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_strings_editor, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_go_to_line -> {
                showDialogGoToLine()
                return true
            }
            R.id.menu_save_file -> {
                showInterstitialAdAndSaveFile()
                return true
            }
            // The full file text is passed through StringItemSingleton, while only the target
            // language code and name go as intent extras.
            R.id.menu_view_strings -> {
                val stringViewerActivity =
                    Intent(this@StringEditorActivity, StringViewerActivity::class.java)
                StringItemSingleton.setTranslatedStringContent(getCurrentStrings())
                stringViewerActivity.putExtra("translateToLanguageCode", translateToCode)
                stringViewerActivity.putExtra("translateToLanguageName", translateToLanguageName)
                startActivity(stringViewerActivity)
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Returns false so the default up navigation does not run; the confirmation dialog decides
     * whether to finish.
     */
    override fun onSupportNavigateUp(): Boolean {
        showDialogExitConfirmation()
        return false
    }

    override fun onBackPressed() {
        showDialogExitConfirmation()
    }

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the activity is started.
     */
    private val saveFile =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.data?.let { uri ->
                    try {
                        val outputStream =
                            contentResolver.openOutputStream(uri)

                        // use closes the stream, after an error too; closing commits the document.
                        outputStream?.use {
                            val translatedStringContent = getCurrentStrings()

                            // Kotlin's toByteArray encodes the text as UTF-8.
                            it.write(
                                translatedStringContent.toByteArray()
                            )
                        }

                        Utils.showToast(R.string.file_saved_successfully)
                    } catch (e: Exception) {
                        Utils.showToast(R.string.error_save_file_process_error)
                    }
                }
            }
        }

    private fun initializeAdMob() {
        // Only the banner listener set up here changes what the screen shows, through
        // adViewListener.
        MobileAds.initialize(this@StringEditorActivity) {}
        AdRequest.Builder().build()
        adView!!
        P5nrf.a()
        adViewListener()
    }

    private fun initializeInterstitialAd() {
        AdRequest.Builder().build()
        getString(R.string.admob_interstitial_unit_id)
        val loadCallback = object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                interstitialAd = null
            }
        }
        P5nrf.a()
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Both buttons finish the activity, and
     * "copy log" first puts the raw exception text on the clipboard as plain text.
     */
    private fun showDialogErrorTranslatingStrings(exception: String) {
        val alertDialog = AlertDialog.Builder(this@StringEditorActivity, R.style.ThemeDialog)
        alertDialog.setTitle(getString(R.string.error))
        alertDialog.setMessage(getString(R.string.error_translating_strings))
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(R.string.copy_log) { _, _ ->
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("label", exception)
            clipboard.setPrimaryClip(clipData)
            finish()
        }
        alertDialog.setNegativeButton(getString(R.string.button_cancel)) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        alertDialog.show()
    }

    /**
     * An empty result has nothing to edit, so the only way out closes the editor.
     */
    private fun showDialogStringListEmpty() {
        val alertDialog = AlertDialog.Builder(this@StringEditorActivity, R.style.ThemeDialog)
        alertDialog.setTitle(getString(R.string.warning))
        alertDialog.setMessage(getString(R.string.error_file_no_contains_strings))
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton("确定") { _, _ ->
            finish()
        }
        alertDialog.show()
    }

    private fun showDialogGoToLine() {
        // Nothing opens until the string list has loaded.
        val stringList = stringEditorViewModel.stringList.value ?: return
        // With an empty list, lastLine is 0 and the range check below can never pass, so
        // rvStringList, which was never assigned in that case, is not touched.
        val lastLine = stringList.size

        val alertDialog = AlertDialog.Builder(this@StringEditorActivity, R.style.ThemeDialog)
        val binding = DialogGoToLineBinding.inflate(layoutInflater)
        alertDialog.setView(binding.root)

        // The hint shows the valid range, for example 1 to 50 for 50 strings.
        binding.textInputLayout.hint = resources.getString(R.string.line, 1, lastLine)

        alertDialog.setTitle(resources.getString(R.string.go_to_line))
        alertDialog.setPositiveButton("确定") { _, _ ->
            if (binding.etLine.text.toString().isNotEmpty()) {
                // The user enters a 1-based line and the list uses 0-based positions. With 50
                // strings, entering 50 scrolls to position 49, while 0 or 51 fall outside the
                // range and are ignored, as is a number past the Int range.
                val line = (binding.etLine.text.toString().toIntOrNull() ?: 0) - 1

                if (line in 0 until lastLine) {
                    rvStringList.scrollToPosition(line)
                }
            }
        }

        alertDialog.setNegativeButton(resources.getString(R.string.button_cancel)) { dialog, _ ->
            dialog.dismiss()
        }

        alertDialog.show()
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Cancelling dismisses it, undoes the
     * orientation lock, finishes the activity and shows a toast.
     */
    private fun showDialogTranslatingStrings() {
        val alertDialog = AlertDialog.Builder(this@StringEditorActivity, R.style.ThemeDialog)
        val binding = DialogTranslatingStringsBinding.inflate(layoutInflater)
        alertDialog.setView(binding.root)
        alertDialog.setCancelable(false)

        alertDialog.setPositiveButton(resources.getString(R.string.button_cancel)) { dialog, _ ->
            dialog.dismiss()

            unlockScreenOrientation()

            finish()
            Utils.showToast(R.string.translation_cancelled)
        }

        binding.tvTranslatingStringsTo.text =
            getString(R.string.translating_strings_to_language, translateToLanguageName)
        // The bar stays indeterminate and shows 0 of 0 until the view model posts the first
        // progress pair.
        binding.pbTranslatedParts.isIndeterminate = true
        binding.tvCurrentTranslatedParts.text = getString(R.string.translated_parts, 0, 0)

        val dialog = alertDialog.create()

        // Each value is a pair of (done, total). For example, (3, 10) sets the bar's max to 10 and
        // its progress to 3, and the text shows 3 of 10.
        stringEditorViewModel.translatedParts.observe(this) { translatedParts ->
            if (translatedParts != null) {
                val currentTranslatedParts = translatedParts.first
                val totalTranslatedParts = translatedParts.second

                binding.pbTranslatedParts.isIndeterminate = false
                binding.pbTranslatedParts.max = totalTranslatedParts
                binding.pbTranslatedParts.progress = currentTranslatedParts
                binding.tvCurrentTranslatedParts.text = getString(
                    R.string.translated_parts,
                    currentTranslatedParts,
                    totalTranslatedParts
                )

                // When done equals total, such as 10 of 10, the dialog closes and rotation is
                // allowed again.
                if (currentTranslatedParts == totalTranslatedParts) {
                    dialog.dismiss()
                    unlockScreenOrientation()
                }
            }
        }

        dialog.show()
    }

    private fun showDialogExitConfirmation() {
        val alertDialog = AlertDialog.Builder(this@StringEditorActivity, R.style.ThemeDialog)

        alertDialog.setTitle(getString(R.string.confirm_exit_string_editor))
        alertDialog.setMessage(
            getString(R.string.confirm_exit_string_editor_message)
        )
        alertDialog.setPositiveButton("确定") { _, _ ->
            finish()
        }
        alertDialog.setNegativeButton(getString(R.string.button_cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * A local copy so the null check smart-casts the property. With no interstitial loaded, the
     * file picker opens at once.
     */
    private fun showInterstitialAdAndSaveFile() {
        val interstitialAd = interstitialAd
        if (interstitialAd == null) {
            createFile()
        } else {
            P5nrf.a()

            // With an ad present, the picker opens only after the ad is dismissed. A failure to
            // show clears the ad without opening the picker, so the next save goes straight to
            // createFile.
            this.interstitialAd?.fullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        this@StringEditorActivity.interstitialAd = null
                        createFile()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        this@StringEditorActivity.interstitialAd = null
                    }

                    override fun onAdShowedFullScreenContent() {}
                }
        }
    }

    /**
     * Opens the system create-document picker for an XML file; for target code "es" the suggested
     * name is "strings-es.xml". The chosen Uri comes back to saveFile.
     */
    private fun createFile() {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "text/xml"
            putExtra(Intent.EXTRA_TITLE, "strings-${translateToCode}.xml")
        }
        saveFile.launch(intent)
    }

    /**
     * The view model builds the output from the source document's Uri and the adapter's edited
     * list. Both are asserted non-null, so this requires a file Uri and a shown, non-empty string
     * list.
     */
    private fun getCurrentStrings() =
        stringEditorViewModel.getCurrentStrings(
            stringsXmlFileUri!!,
            stringEditorAdapter!!.stringList
        )

    private fun adViewListener() {
        // The banner is hidden when it fails to load and shown once it loads.
        adView?.adListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                adView?.visibility = View.GONE
            }

            override fun onAdLoaded() {
                adView?.visibility = View.VISIBLE
            }
        }
    }

    private fun lockScreenOrientation() {
        // USER_LANDSCAPE and USER_PORTRAIT keep the current orientation while still letting the
        // sensor flip between its two directions.
        requestedOrientation =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
            }
    }

    private fun unlockScreenOrientation() {
        // Hands rotation back to the user's system setting, ending the lock set by
        // lockScreenOrientation.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }
}
