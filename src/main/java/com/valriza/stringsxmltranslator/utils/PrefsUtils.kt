/*
 * Reads and writes boolean, int and string values in the private "settings" preferences file,
 * looking the file up through MyApplication.context on every call. Setters save with apply(), so
 * the value is visible to getters at once while the disk write happens in the background. Getters
 * return the given default when the key is absent. MyApplication.context must be set before any
 * call, or the !! throws.
 */
package com.valriza.stringsxmltranslator.utils

import android.content.Context

import com.valriza.stringsxmltranslator.MyApplication

object PrefsUtils {

    fun setBooleanValue(key: String, value: Boolean) {
        val sharedPref = MyApplication.context!!.getSharedPreferences("settings", Context.MODE_PRIVATE)
        sharedPref.edit().putBoolean(key, value).apply()
    }

    fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
        val sharedPref = MyApplication.context!!.getSharedPreferences("settings", Context.MODE_PRIVATE)
        return sharedPref.getBoolean(key, defaultValue)
    }

    fun setIntValue(key: String, value: Int) {
        val sharedPref = MyApplication.context!!.getSharedPreferences("settings", Context.MODE_PRIVATE)
        sharedPref.edit().putInt(key, value).apply()
    }

    fun getIntValue(key: String, defaultValue: Int): Int {
        val sharedPref = MyApplication.context!!.getSharedPreferences("settings", Context.MODE_PRIVATE)
        return sharedPref.getInt(key, defaultValue)
    }

    /**
     * A null value removes the key, so a later getStringValue returns its default.
     */
    fun setStringValue(key: String, value: String?) {
        val sharedPref = MyApplication.context!!.getSharedPreferences("settings", Context.MODE_PRIVATE)
        sharedPref.edit().putString(key, value).apply()
    }

    /**
     * The result is nullable only because the platform getString is declared that way.
     */
    fun getStringValue(key: String, defaultValue: String): String? {
        val sharedPref = MyApplication.context!!.getSharedPreferences("settings", Context.MODE_PRIVATE)
        return sharedPref.getString(key, defaultValue)
    }
}
