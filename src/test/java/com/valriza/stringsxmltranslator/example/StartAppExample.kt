/*
 * Boots the app under Robolectric, renders the first screen of MainActivity to a PNG and prints
 * its visible view tree. The qualifiers fix the screen at 411x891 dp, and native graphics mode
 * makes the draw produce real pixels.
 */
package com.valriza.stringsxmltranslator.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valriza.stringsxmltranslator.MyApplication
import com.valriza.stringsxmltranslator.ui.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in its host (Robolectric): MyApplication, then the launcher MainActivity.
 * Writes target/main-screen.png and prints the views the screen shows. Not part of the test run:
 * mvn -B test -Dtest=StartAppExample
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartAppExample {

    @Test
    fun start() {
        println("Application: " + MyApplication.context!!.javaClass.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which setup() has already computed.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/main-screen.png (${root.width}x${root.height})")
        printViews(root, "")
    }

    private fun printViews(view: View, indent: String) {
        // A hidden or gone view is skipped together with all its children.
        if (view.visibility != View.VISIBLE) return
        // A TextView prints its text, or its hint when the text is empty.
        val text = (view as? TextView)?.let { " \"${it.text.ifEmpty { it.hint ?: "" }}\"" } ?: ""
        // Views without an id have -1, so only positive ids are looked up by name.
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        println(indent + view.javaClass.simpleName + id + text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
