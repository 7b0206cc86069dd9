/*
 * Writes a bitmap as a JPEG into the shared Pictures location in one of two ways: saveQUp inserts
 * a MediaStore row and streams into it, while saveQNext writes a file directly and then asks the
 * media scanner to index it. Both report through SaveImageCallback, with the saved name on success
 * or the exception message on error. Neither method checks the Android version, so the caller
 * picks which one to use.
 */
package com.lannoria.guide;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves the QR image to the phone's pictures as "<fileName>.jpg".
 */
public class GuideUtils {

    /**
     * Android 10 (Q) and above: through MediaStore, into the Pictures folder.
     */
    public static void saveQUp(Bitmap bitmap, Activity activity, String fileName, int quality, SaveImageCallback callback) {
        String name = fileName + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android 10, which is why this is the Q-and-up path.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = activity.getContentResolver();
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            callback.success(name);
        } catch (Exception e) {
            // Any failure in insert, open or compress lands here; String.valueOf turns a null
            // message into "null", so error never gets null.
            callback.error(String.valueOf(e.getMessage()));
        }
    }

    /**
     * Below Android 10: a file in the public pictures folder, then handed to the media scanner.
     */
    public static void saveQNext(Bitmap bitmap, Activity activity, String fileName, int quality, SaveImageCallback callback) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, fileName + ".jpg");
        try {
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // The scan starts asynchronously with no completion listener, so success is reported
            // before the gallery has indexed the file.
            MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
            callback.success(file.getName());
        } catch (Exception e) {
            callback.error(String.valueOf(e.getMessage()));
        }
    }
}
