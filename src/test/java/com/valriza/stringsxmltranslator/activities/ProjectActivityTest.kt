/*
 * Saves one 30-string project through ProjectsDB, opens ProjectActivity and checks its row, then
 * taps the row and builds StringEditorActivity from the intent it started. The editor must show
 * the saved translation scrolled to the stored line. A long press followed by OK must then empty
 * both the table and the list.
 */
package com.valriza.stringsxmltranslator.activities

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valriza.stringsxmltranslator.R
import com.valriza.stringsxmltranslator.database.ProjectsDB
import com.valriza.stringsxmltranslator.models.Project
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
class ProjectActivityTest {

    @Test
    fun listsProjectsOpensOneInTheEditorAtItsLineAndDeletesOnLongPress() {
        // Builds a resources document of 30 strings named s1 to s30, each holding the given word
        // plus its number, so row 20 holds s21 with "Texto 21".
        fun xml(text: String) = (1..30).joinToString("\n", "<resources>\n", "\n</resources>") { "<string name=\"s$it\">$text $it</string>" }
        val db = ProjectsDB(RuntimeEnvironment.getApplication())
        db.addProject(Project().apply {
            projectName = "app"; translation = "Spanish"; translationCode = "es"
            originalString = xml("Text"); translatedString = xml("Texto"); lastEditedLine = 20
        })
        val activity = Robolectric.buildActivity(ProjectActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvProject_ProjectList)
        // setup() has already laid out the list, so row 0 has a bound view holder.
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("app", row.findViewById<TextView>(R.id.tvProjectAdapter_ProjectName).text.toString())
        assertEquals("Translate to: Spanish", row.findViewById<TextView>(R.id.tvProjectAdapter_Translation).text.toString())

        row.performClick()
        val editorIntent = shadowOf(activity).nextStartedActivity
        val editor = Robolectric.buildActivity(StringEditorActivity::class.java, editorIntent).setup().get()
        val list = editor.findViewById<RecyclerView>(R.id.rvStringList)
        val lm = list.layoutManager as LinearLayoutManager
        // lastEditedLine 20 is a zero-based row, so the editor must have scrolled until row 20 is
        // on screen.
        assertTrue(lm.findFirstVisibleItemPosition() <= 20 && lm.findLastVisibleItemPosition() >= 20)
        val holder = list.findViewHolderForAdapterPosition(20)!!.itemView
        assertEquals("21. s21", holder.findViewById<TextView>(R.id.tvStringName).text.toString())
        assertEquals("Texto 21", holder.findViewById<TextView>(R.id.etTranslatedString).text.toString())

        row.performLongClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog delivers its button click through the main looper, so idling runs the delete
        // and the reload before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, db.getAllProjects().size)
        // rv now holds the adapter that loadProjects built after the delete, which read an empty
        // table.
        assertEquals(0, rv.adapter!!.itemCount)
    }
}
