/*
 * Static helpers that take a Context: conversion between dip and px by screen density, and a check
 * for one installed package.
 */
package com.melrevo.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AndroidUtils {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5, 9 dip gives 13.5, returned as 14.
        return Math.round(dipValue * scale);
    }

    public static float px2dip(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    /**
     * true when WeChat (com.tencent.mm) is installed.
     */
    public static boolean wechatInstalled(Context context) {
        try {
            // Only the lookup's outcome matters: success means installed, NameNotFoundException
            // means absent; flags 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
