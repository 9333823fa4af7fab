/*
 * Shows a short translated document in StringViewerActivity and flips the line-number, wrap and
 * zoom options. It then picks a theme and a font size from their choice dialogs and checks the
 * code view of whatever instance the controller now holds.
 */
package com.valriza.stringsxmltranslator.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import br.tiagohm.codeview.CodeView
import br.tiagohm.codeview.Theme
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.utils.StringItemSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StringViewerActivityTest {

    @Test
    fun showsTextAndItsSettingsApplyAfterRecreate() {
        StringItemSingleton.setTranslatedStringContent("<resources>\n<string name=\"a\">Hola</string>\n</resources>")
        val intent = Intent(RuntimeEnvironment.getApplication(), StringViewerActivity::class.java)
            .putExtra("translateToLanguageCode", "es").putExtra("translateToLanguageName", "Spanish")
        val controller = Robolectric.buildActivity(StringViewerActivity::class.java, intent).setup()
        // The helpers call controller.get() every time instead of keeping one activity, so they
        // reach the instance that is current after a setting recreates the screen.
        fun viewer() = controller.get()
        // A PopupMenu only supplies an empty Menu; creating and preparing it on the current
        // instance gives items whose checked state reflects that instance's settings.
        fun menu(): Menu = PopupMenu(viewer(), null).menu.also { viewer().onCreateOptionsMenu(it); viewer().onPrepareOptionsMenu(it) }
        fun select(id: Int) { viewer().onOptionsItemSelected(menu().findItem(id)); shadowOf(Looper.getMainLooper()).idle() }
        fun pick(id: Int, row: Int) {
            select(id)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Selects a row in the choice list, and the positive button then applies it.
            dialog.listView.performItemClick(null, row, row.toLong())
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val codeView = { viewer().findViewById<CodeView>(R.id.cvCodeView) }
        assertEquals(View.VISIBLE, codeView().visibility)
        // Line numbers start switched on, counting from 0, with two spaces before each line.
        assertEquals("0  <resources>\n1  <string name=\"a\">Hola</string>\n2  </resources>", codeView().text.toString())

        for (id in listOf(R.id.menu_show_line_number, R.id.menu_wrap_line, R.id.menu_zoom_enabled)) {
            val before = menu().findItem(id).isChecked
            select(id)
            assertEquals(!before, menu().findItem(id).isChecked)
        }
        pick(R.id.menu_theme_code_view, 2)
        pick(R.id.menu_font_size, 3)

        // With line numbers switched off, the text is the document alone.
        assertEquals("<resources>\n<string name=\"a\">Hola</string>\n</resources>", codeView().text.toString())
        assertFalse(codeView().horizontallyScrolling)
        assertEquals(Theme.DRACULA.textColor, codeView().currentTextColor)
        // Font row 3 gives 18 sp, which textSize reports in pixels as 18 times scaledDensity;
        // theme row 2 gave DRACULA's text colour.
        assertEquals(18 * viewer().resources.displayMetrics.scaledDensity, codeView().textSize)
    }
}
