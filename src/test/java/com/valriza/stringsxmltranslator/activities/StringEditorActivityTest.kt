package com.valriza.stringsxmltranslator.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.utils.StringItemSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StringEditorActivityTest {

    @Test
    fun manualEditorListsEditsGoesToLineSavesViewsAndConfirmsBack() {
        // This string is marked not translatable, so it must not become a row; the count below is
        // 30, not 31.
        val skipped = "<resources>\n<string name=\"k\" translatable=\"false\">K</string>\n"
        StringItemSingleton.setStringOriginalContent((1..30).joinToString("\n", skipped, "\n</resources>") { "<string name=\"s$it\">s$it</string>" })
        val intent = Intent(RuntimeEnvironment.getApplication(), StringEditorActivity::class.java)
            .putExtra("data", arrayOf("true", "es", "Spanish"))
        val activity = Robolectric.buildActivity(StringEditorActivity::class.java, intent).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvStringList)
        assertEquals(30, rv.adapter!!.itemCount)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // Rows are labelled with a one-based number followed by the string name.
        assertEquals("1. s1", row.findViewById<TextView>(R.id.tvStringName).text.toString())
        assertEquals("s1", row.findViewById<TextView>(R.id.tvOriginalString).text.toString())
        row.findViewById<EditText>(R.id.etTranslatedString).setText("Texto 1")

        val lm = rv.layoutManager as LinearLayoutManager
        // Before the jump, row 24 is below the visible area.
        assertTrue(lm.findLastVisibleItemPosition() < 24)
        shadowOf(activity).clickMenuItem(R.id.menu_go_to_line)
        val goTo = ShadowDialog.getLatestDialog() as AlertDialog
        // Entering 25 targets row 24, since the dialog counts from one.
        goTo.findViewById<EditText>(R.id.etLine)!!.setText("25")
        goTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the button click and the scroll it asks for.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lm.findLastVisibleItemPosition() >= 24)

        shadowOf(activity).clickMenuItem(R.id.menu_save_file)
        val save = shadowOf(activity).nextStartedActivity
        assertEquals(SaveFileDialogActivity::class.java.name, save.component!!.className)
        assertEquals("es", save.getStringExtra("translateToLanguageCode"))
        // By the time the save screen is started, the typed text has been written into the
        // translated XML held in the singleton.
        assertTrue(StringItemSingleton.getTranslatedStringContent().contains("<string name=\"s1\">Texto 1</string>"))
        shadowOf(activity).clickMenuItem(R.id.menu_view_strings)
        assertEquals(StringViewerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.onBackPressed()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // Back doesn't leave at once; it first asks for confirmation with this message.
        assertEquals(activity.getString(R.string.confirm_exit_string_editor_message), confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
