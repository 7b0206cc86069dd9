/*
 * Groups device environment checks behind static methods. Root and emulator results come from
 * EmulatorCheckUtil, and any nonzero emulator result counts as true. The Xposed check scans the
 * current thread's call stack for the bridge class name. It also returns the device manufacturer
 * in lower case.
 */
package com.lannoria.www.utils;

import android.os.Build;

import com.melrevo.utils.EmulatorCheckUtil;

public class DeviceUtils {

    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";

    /** check Root*/
    public static boolean isRoot(){
        return EmulatorCheckUtil.isRoot();
    }

    /** Check Emulator*/

    public static boolean isEmulator() {
        return EmulatorCheckUtil.isEmulator() != 0;
    }


    /**
     * checkFrida
     */
    public static boolean isFrida() {
        return false;
    }

    /**
     * checkMagisk
     */
    public static boolean isMagisk() {
        return false;
    }


    /** Check whether XposedBridge appears in the current call stack */
     public static boolean isXposedExistByThrow() {
        try {
            // Throwing locally captures the stack of this call, so a hooking framework in the call
            // chain shows up as a frame whose class name contains XPOSED_BRIDGE.
            throw new Exception("gg");
        } catch (Exception e) {
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                if (stackTraceElement.getClassName().contains(XPOSED_BRIDGE)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isXposed() {
        return isXposedExistByThrow();
    }


    /** 返回小写的生产厂商信息 */
    public static String getMfr(){
        return Build.MANUFACTURER.toLowerCase();
    }
}
