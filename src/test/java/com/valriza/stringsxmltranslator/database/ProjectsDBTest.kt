/*
 * Runs ProjectsDB through a full cycle against the Robolectric database. Two inserts read back in
 * insertion order with every field kept. An update of the translation and line reports one row
 * changed and shows in getProject, and a delete reports one row, leaves only the other project and
 * makes getProject return null for the removed id.
 */
package com.valriza.stringsxmltranslator.database

import com.valriza.stringsxmltranslator.models.Project
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProjectsDBTest {

    private fun project(name: String) = Project().apply {
        projectName = name; translation = "Spanish"; translationCode = "es"
        originalString = "<string name=\"a\">Hi</string>"; translatedString = "<string name=\"a\">Hola</string>"; lastEditedLine = 3
    }

    @Test
    fun addsListsUpdatesAndDeletesProjects() {
        val db = ProjectsDB(RuntimeEnvironment.getApplication())
        db.addProject(project("one"))
        db.addProject(project("two"))
        val all = db.getAllProjects()
        assertEquals(listOf("one", "two"), all.map { it.projectName })
        // first carries the id the database assigned, which updateProject, deleteProject and
        // getProject rely on.
        val first = all[0]
        assertEquals(listOf("Spanish", "es", "<string name=\"a\">Hi</string>", "<string name=\"a\">Hola</string>", "3"),
            listOf(first.translation, first.translationCode, first.originalString, first.translatedString, "${first.lastEditedLine}"))

        first.translatedString = "<string name=\"a\">Buenas</string>"
        first.lastEditedLine = 7
        assertEquals(1, db.updateProject(first))
        val updated = db.getProject(first.id)
        assertEquals("<string name=\"a\">Buenas</string>" to 7, updated.translatedString to updated.lastEditedLine)

        assertEquals(1, db.deleteProject(first))
        assertEquals(listOf("two"), db.getAllProjects().map { it.projectName })
        assertNull(db.getProject(first.id))
        db.close()
    }
}
