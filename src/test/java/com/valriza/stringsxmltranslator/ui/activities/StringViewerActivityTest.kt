/*
 * Checks that the viewer shows the XML it is given, and that its menu toggles and choice dialogs
 * are stored through PrefsUtils and take effect after the activity is recreated. start puts the
 * content into StringItemSingleton before launching, since the viewer reads it from there, and
 * passes the target code and name as extras. A menu is built and prepared for each selection, so
 * the menu that select returns reflects the stored checks. The CodeView in this build is a
 * TextView, so its text and text size can be read directly.
 */
package com.valriza.stringsxmltranslator.ui.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import br.tiagohm.codeview.CodeView
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.utils.PrefsUtils
import com.valriza.stringsxmltranslator.utils.StringItemSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StringViewerActivityTest {

    private val xml = "<resources>\n<string name=\"hi\">Hola</string>\n</resources>\n"

    private fun start(): ActivityController<StringViewerActivity> {
        StringItemSingleton.setTranslatedStringContent(xml)
        val intent = Intent(RuntimeEnvironment.getApplication(), StringViewerActivity::class.java)
            .putExtra("translateToLanguageCode", "es").putExtra("translateToLanguageName", "Spanish")
        return Robolectric.buildActivity(StringViewerActivity::class.java, intent).setup()
    }

    private fun codeView(controller: ActivityController<StringViewerActivity>) =
        controller.get().findViewById<CodeView>(R.id.cvCodeView)

    /** Builds the viewer's menu, lets it set the checks, and selects the item as a tap would. */
    private fun select(controller: ActivityController<StringViewerActivity>, id: Int): MenuBuilder {
        // Returning the menu lets callers read the checks that onPrepareOptionsMenu set.
        val menu = MenuBuilder(controller.get())
        controller.get().onCreateOptionsMenu(menu)
        controller.get().onPrepareOptionsMenu(menu)
        controller.get().onOptionsItemSelected(menu.findItem(id))
        shadowOf(Looper.getMainLooper()).idle()
        return menu
    }

    /**
     * Clicks the list row at the given index, then confirms with the positive button and idles so
     * the choice is stored and applied.
     */
    private fun chooseInLatestDialog(position: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val list = dialog.listView as ListView
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsTheRebuiltXmlWithStoredDefaults() {
        val view = codeView(start())
        assertTrue(view.isShown)
        assertTrue(view.text.toString().contains("<string name=\"hi\">Hola</string>"))
        // textSize is in pixels; dividing it by scaledDensity gives sp, so the expected default
        // font size is 14.
        assertEquals(14f, view.textSize / view.resources.displayMetrics.scaledDensity, 0.01f)
    }

    @Test
    fun togglesAndDialogsAreStoredAndAppliedAfterRecreate() {
        val controller = start()
        // Each toggle flips its stored flag once. The defaults passed to the reads below are the
        // opposite of the expected values, so a missing key fails the test.
        select(controller, R.id.menu_wrap_line)
        select(controller, R.id.menu_show_line_number)
        select(controller, R.id.menu_zoom_enabled)
        assertTrue(PrefsUtils.getBooleanValue("wrapLine", false))
        assertFalse(PrefsUtils.getBooleanValue("showLineNumber", true))
        assertFalse(PrefsUtils.getBooleanValue("zoomEnabled", true))

        // The font-size choice at index 3 must store 18, and the theme choice at index 2 must
        // store 2.
        select(controller, R.id.menu_font_size)
        chooseInLatestDialog(3)
        select(controller, R.id.menu_theme_code_view)
        chooseInLatestDialog(2)
        assertEquals(18, PrefsUtils.getIntValue("fontSize", 14))
        assertEquals(2, PrefsUtils.getIntValue("theme", 0))

        // Recreating builds a new activity, which must read the stored values back.
        controller.recreate()
        val view = codeView(controller)
        // With line numbers off, the text starts with the XML itself; this CodeView would
        // otherwise put each line's number in front of it.
        assertTrue(view.text.toString().startsWith("<resources>"))
        assertEquals(18f, view.textSize / view.resources.displayMetrics.scaledDensity, 0.01f)
        // Selecting font size here serves only to get a freshly prepared menu, whose checks must
        // match the stored toggles.
        val menu = select(controller, R.id.menu_font_size)
        assertTrue(menu.findItem(R.id.menu_wrap_line).isChecked)
        assertFalse(menu.findItem(R.id.menu_show_line_number).isChecked)
        assertFalse(menu.findItem(R.id.menu_zoom_enabled).isChecked)
    }
}
