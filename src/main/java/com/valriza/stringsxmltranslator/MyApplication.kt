/*
 * Keeps a static reference to the running application so code without a Context can reach it;
 * context stays null until onCreate runs.
 */
package com.valriza.stringsxmltranslator

class MyApplication : com.valriza.stringsxmltranslator.application.MyApplication() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private var instance: MyApplication? = null

        val context: MyApplication?
            get() = instance
    }

}
