/*
 * Two stateless device checks: one looks for files on disk to detect root, the other reads
 * android.os.Build strings to detect an emulator. Each call runs its checks again.
 */
package com.melrevo.utils;

import android.os.Build;

import java.io.File;

public class EmulatorCheckUtil {

    private static final String[] SU_FOLDERS = {
            "/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/", "/su/bin/"
    };

    /** true when an su binary lies in one of the usual system folders. */
    public static boolean isRoot() {
        for (String folder : SU_FOLDERS) {
            // Only existence is tested: a file named su that cannot run still counts, and an su
            // binary in any other folder is missed.
            if (new File(folder + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** How many emulator signs the Build fields show; 0 on a real device. */
    public static int isEmulator() {
        // Each of the six tests adds at most one, so the result runs from 0 to 6; the brand test
        // needs both brand and device to start with generic. A build whose fingerprint starts with
        // generic and whose hardware is ranchu scores at least 2.
        int signs = 0;
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")) {
            signs++;
        }
        if (Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")) {
            signs++;
        }
        if (Build.MANUFACTURER.contains("Genymotion")) {
            signs++;
        }
        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            signs++;
        }
        if (Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("emulator")) {
            signs++;
        }
        if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.equals("vbox86")) {
            signs++;
        }
        return signs;
    }
}
