/*
 * Drives MainActivity under Robolectric and checks it through what it visibly does: text in its
 * fields, intents it starts, toasts, dialogs and stored preferences. JUnit builds a fresh activity
 * for every test through the property initialiser, so no state carries over between tests. Menu
 * items are tested through selectMenu, which builds and prepares a real menu before it selects an
 * item. After any action that posts work, the main looper is idled so the assertions see the
 * result. Results of started activities are handed back with receiveResult, so no real picker or
 * browser runs.
 */
package com.valriza.stringsxmltranslator.ui.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.utils.PrefsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit creates a new instance of the test class for each test, so each test gets a newly
     * created, started and resumed activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Follows the framework's order for a menu: create it, then prepare it so each item gets its
     * current state, then select the item by id.
     */
    private fun selectMenu(id: Int) {
        val menu = MenuBuilder(activity)
        activity.onCreateOptionsMenu(menu)
        activity.onPrepareOptionsMenu(menu)
        activity.onOptionsItemSelected(menu.findItem(id))
        // Runs the work the selection posted to the main thread, such as dialogs or started
        // activities, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The cast fails if no dialog has been shown yet or if the latest one is not an androidx
     * AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun startShowsFirstLanguageInBothFieldsAndBannerFollowsAdLoading() {
        // Both language pickers are expected to start on the first entry of the names array.
        val first = activity.resources.getStringArray(R.array.language_names_array)[0]
        assertEquals(first, activity.findViewById<AutoCompleteTextView>(R.id.etStringsLanguage).text.toString())
        assertEquals(first, activity.findViewById<AutoCompleteTextView>(R.id.etTranslateToLanguage).text.toString())

        val adView = activity.findViewById<AdView>(R.id.avAdView)
        // The listener is called by hand because loadAd in this build's AdView never loads
        // anything. The banner must show on success and must become GONE, not just INVISIBLE, on
        // failure.
        adView.adListener!!.onAdLoaded()
        assertEquals(View.VISIBLE, adView.visibility)
        adView.adListener!!.onAdFailedToLoad(LoadAdError(3, "No fill", "stand-in"))
        assertEquals(View.GONE, adView.visibility)
    }

    @Test
    fun pathFieldPicksXmlDocumentAndKeepsItWhenCancelled() {
        val path = activity.findViewById<EditText>(R.id.etFilePath)
        // Tapping the path field itself must launch the document picker for a result.
        path.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        assertEquals("text/xml", pick.type)
        val uri = Uri.parse("content://documents/strings.xml")
        // Sends the picked document back to the activity's result handling; the field must then
        // show the URI as text.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(uri.toString(), path.text.toString())

        path.performClick()
        val again = shadowOf(activity).nextStartedActivityForResult.intent
        // A cancelled pick that carries no data must leave the earlier path unchanged.
        shadowOf(activity).receiveResult(again, Activity.RESULT_CANCELED, null)
        assertEquals(uri.toString(), path.text.toString())
    }

    @Test
    fun translateWithoutFileOnlyToasts() {
        activity.findViewById<View>(R.id.btTranslate).performClick()
        assertEquals(activity.getString(R.string.error_select_file_first), ShadowToast.getTextOfLatestToast())
        // Null here means that no activity was launched at all.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun translatePassesBothLanguagesAfterTypingFiltersTheTargetPicker() {
        val names = activity.resources.getStringArray(R.array.language_names_array)
        val codes = activity.resources.getStringArray(R.array.language_codes_array)
        activity.findViewById<EditText>(R.id.etFilePath).setText("content://documents/strings.xml")
        val target = activity.findViewById<AutoCompleteTextView>(R.id.etTranslateToLanguage)
        // Typing filters the target picker's list. The test expects the only match to be the entry
        // at index 1 of both the names and the codes arrays.
        target.setText("Spanish")
        val end = System.currentTimeMillis() + 10_000
        // The AutoCompleteTextView filter runs on a worker thread and posts its result to the main
        // looper. So the loop sleeps and idles until one entry remains, and it gives up after ten
        // seconds so that the assertion below fails instead of hanging.
        while (target.adapter.count != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(1, target.adapter.count)
        activity.findViewById<View>(R.id.btTranslate).performClick()
        // The first element of the data array is not checked. The rest must be, in order: source
        // code, target code, source name, target name.
        val data = shadowOf(activity).nextStartedActivity.getStringArrayExtra("data")!!
        assertEquals(listOf(codes[0], codes[1], names[0], names[1]), data.drop(1))
    }

    @Test
    fun darkThemeItemTogglesStoredSettingAndNightMode() {
        // The first toggle from a fresh state must store true. The default passed is the opposite
        // value, so a missing key fails the test.
        selectMenu(R.id.menu_dark_theme)
        assertTrue(PrefsUtils.getBooleanValue("pref_is_dark_theme", false))
        // A newly created activity must apply the stored setting as night mode.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        selectMenu(R.id.menu_dark_theme)
        // The second toggle must store false. The default of true again tells a stored false apart
        // from a missing key.
        assertEquals(false, PrefsUtils.getBooleanValue("pref_is_dark_theme", true))
    }

    @Test
    fun menuOpensPolicyShareLicensesAndAbout() {
        selectMenu(R.id.menu_privacy_policy)
        // The privacy policy item must open a view intent; its URI is not checked.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)

        selectMenu(R.id.menu_share_app)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(activity.getString(R.string.share_app_extra_text_message), share.getStringExtra(Intent.EXTRA_TEXT))

        selectMenu(R.id.menu_libraries_used)
        // The licences dialog must hold a WebView that loads the bundled licenses.html asset. The
        // WebView is found by walking the view tree of the dialog's window.
        val webView = findWebView(latestDialog().window!!.decorView)!!
        assertEquals("file:///android_asset/licenses.html", shadowOf(webView).lastLoadedUrl)
        // Closes the licences dialog before the next item opens another dialog.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        selectMenu(R.id.menu_about)
        val message = latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message is also passed as the assertion message, so a failure prints the text that
        // was shown.
        assertTrue(message, message.contains("strings.xml"))
    }

    /**
     * Searches depth first and returns the first WebView in child order, or null if the tree has
     * none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
