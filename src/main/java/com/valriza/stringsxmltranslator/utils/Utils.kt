/*
 * Sets the app's light or dark mode from the "pref_is_dark_theme" flag in the same "settings"
 * preferences that PrefsUtils uses, and shows toasts through the application context. Several
 * @JvmStatic members are thin wrappers: getThemeSelected and setThemeActivity both rest on
 * isDarkTheme, and showToast mirrors showLongToast with the short duration. MyApplication.context
 * must be set before isDarkTheme runs.
 */
package com.valriza.stringsxmltranslator.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate

import com.valriza.stringsxmltranslator.MyApplication
import com.valriza.stringsxmltranslator.R

object Utils {

    fun isDarkTheme(): Boolean {
        val sharedPref = MyApplication.context!!.getSharedPreferences("settings", Context.MODE_PRIVATE)
        return sharedPref.getBoolean("pref_is_dark_theme", false)
    }

    /**
     * setDefaultNightMode applies to the whole app, not to one activity, and a missing flag gives
     * the light mode.
     */
    fun setThemeForActivity() {
        if (isDarkTheme()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }

    fun showLongToast(resourceMessage: Int) {
        Toast.makeText(MyApplication.context, resourceMessage, Toast.LENGTH_LONG).show()
    }

    fun showLongToast(message: String) {
        Toast.makeText(MyApplication.context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The older screens' theme number: 1 = dark, 0 = light.
     */
    @JvmStatic
    fun getThemeSelected(): Int = if (isDarkTheme()) 1 else 0

    /**
     * Returns the dialog style resource without reading the dark flag.
     */
    @JvmStatic
    fun setThemeForDialog(): Int = R.style.ThemeDialog

    /**
     * Calls setThemeForActivity, so the mode is set for the whole app.
     */
    @JvmStatic
    fun setThemeActivity(activity: Activity) = setThemeForActivity()

    @JvmStatic
    fun showToast(resourceMessage: Int) {
        Toast.makeText(MyApplication.context, resourceMessage, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(message: String) {
        Toast.makeText(MyApplication.context, message, Toast.LENGTH_SHORT).show()
    }
}
