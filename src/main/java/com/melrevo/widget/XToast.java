/*
 * Shows short toasts from any thread by running the show through ThreadUtils.runOnMainThread; the
 * resource overload reads its string on the calling thread before that.
 */
package com.melrevo.widget;

import android.content.Context;
import android.widget.Toast;

import com.melrevo.utils.ThreadUtils;

/**
 * A short Toast, shown on the main thread.
 */
public class XToast {

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        ThreadUtils.runOnMainThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
