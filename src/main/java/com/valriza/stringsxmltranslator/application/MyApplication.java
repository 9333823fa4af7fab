/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can fetch it; getContext returns null before then.
 */
package com.valriza.stringsxmltranslator.application;

import adrt.ADRTLogCatReader;

import android.app.Application;

public class MyApplication extends Application
{
    private static MyApplication context;

    @Override
    public void onCreate()
    {
        ADRTLogCatReader.onContext(this,"com.aide.ui");
        super.onCreate();
        context = this;
    }

    public static MyApplication getContext()
    {
        return context;
    }

}
