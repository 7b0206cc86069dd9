/*
 * Wraps android.util.Log behind one static switch shared by the whole process; once setDebugModel
 * turns it on it stays on, because no method turns it off.
 */
package com.melrevo.log;

import android.util.Log;

/**
 * d and i print only after setDebugModel; e always prints.
 */
public class ZGLog {

    private static boolean sDebug = false;

    public static void setDebugModel() {
        sDebug = true;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
