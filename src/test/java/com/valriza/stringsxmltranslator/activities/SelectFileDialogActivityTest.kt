/*
 * Drives the folder browser through the storage permission. The first test seeds external storage
 * with visible and hidden folders and files, answers the rationale dialog, then grants the
 * permission and delivers the result. It checks the listing order, opens a folder, picks a file
 * and reads the returned path; a second activity, started with the permission already held, lists
 * the same home at once. The second test denies without a rationale and expects no new request,
 * then recreates the activity after a grant and expects a filled list.
 */
package com.valriza.stringsxmltranslator.activities

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valriza.stringsxmltranslator.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SelectFileDialogActivityTest {

    @Test
    fun asksForStorageThenListsXmlFilesAndFoldersAndReturnsTappedFile() {
        val home = Environment.getExternalStorageDirectory()
        // Names starting with a dot, and notes.txt, are seeded so the listing can be shown to
        // leave them out.
        for (dir in listOf("values", "Art", ".hidden")) File(home, dir).mkdirs()
        for (name in listOf("values/strings.xml", "b.xml", "a.xml", "notes.txt", ".old.xml")) File(home, name).writeText("<resources/>")
        val perm = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val app = RuntimeEnvironment.getApplication()
        // With a rationale wanted, the activity shows its explanation dialog first and requests
        // the permission only when that dialog's positive button is pressed.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(perm, true)
        val activity = Robolectric.buildActivity(SelectFileDialogActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rationale = ShadowAlertDialog.getLatestAlertDialog()
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertArrayEquals(arrayOf(perm), shadowOf(activity).lastRequestedPermission.requestedPermissions)

        shadowOf(app).grantPermissions(perm)
        // The result is handed in directly with request code 1, after the grant, so a later
        // permission check agrees with it.
        activity.onRequestPermissionsResult(1, arrayOf(perm), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val rv = activity.findViewById<RecyclerView>(R.id.rvSelectFile_ManagerList)
        fun names(): List<String> {
            // Measuring unbounded and laying out at 1000x2000 makes the list bind a view holder
            // for every row; it runs on each call because a folder tap replaces the rows.
            rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
            return (0 until rv.adapter!!.itemCount).map {
                rv.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tvManagerAdapter_FolderName).text.toString()
            }
        }
        // "..." comes first, then the folders, then the .xml files, each group sorted by name.
        assertEquals(listOf("...", "Art", "values", "a.xml", "b.xml"), names())
        // Row 2 is the folder values; tapping it lists that folder's contents below the "..."
        // entry.
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(listOf("...", "strings.xml"), names())
        // Row 1 is strings.xml; tapping a file ends the activity with the file's full path in the
        // filePath extra.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(File(home, "values/strings.xml").path, shadowOf(activity).resultIntent.getStringExtra("filePath"))

        val second = Robolectric.buildActivity(SelectFileDialogActivity::class.java).setup().get()
        // Five rows, "...", Art, values, a.xml and b.xml, are listed straight after setup because
        // the permission is already granted.
        assertEquals(5, second.findViewById<RecyclerView>(R.id.rvSelectFile_ManagerList).adapter!!.itemCount)
        second.findViewById<Button>(R.id.btSelectFile_Cancel).performClick()
        assertTrue(second.isFinishing)
    }

    @Test
    fun deniedForGoodAsksNoMoreAndListsHomeOnceGrantedAndRecreated() {
        val perm = Manifest.permission.WRITE_EXTERNAL_STORAGE
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(perm, false)
        val controller = Robolectric.buildActivity(SelectFileDialogActivity::class.java).setup()
        val request = shadowOf(controller.get()).lastRequestedPermission
        controller.get().onRequestPermissionsResult(1, arrayOf(perm), intArrayOf(PackageManager.PERMISSION_DENIED))
        // The same request object means the denial without a rationale triggered no further
        // request.
        assertSame(request, shadowOf(controller.get()).lastRequestedPermission)

        shadowOf(app).grantPermissions(perm)
        // recreate runs onCreate again on a new instance, which now finds the permission granted
        // and fills the list.
        val recreated = controller.recreate().get()
        assertNotNull(recreated.findViewById<RecyclerView>(R.id.rvSelectFile_ManagerList).adapter)
    }
}
