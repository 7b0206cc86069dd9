/*
 * Application subclass that forwards base-context attachment and creation to the shared
 * InitApplication instance, each call made after the superclass step has run.
 */
package com.lannoria.oggame;

import android.app.Application;
import android.content.Context;

import com.lannoria.www.sdkcompose.InitApplication;

public class ZGApp extends Application {

    //默认Application代理地址
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        InitApplication.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InitApplication.getInstance().onCreate(this);
    }
}
