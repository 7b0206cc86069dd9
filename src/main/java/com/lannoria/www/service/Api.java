package com.lannoria.www.service;

import android.app.Application;

import com.lannoria.www.sdkbase.R;

/**
 * The game server's address, read from the setting zg_server_url.
 */
public class Api {

    public enum ApiType {
        COMMON
    }

    private static String sHost;

    public static void init(Application application) {
        sHost = application.getString(R.string.zg_server_url);
    }

    public static String getHost(ApiType type) {
        return sHost;
    }
}
