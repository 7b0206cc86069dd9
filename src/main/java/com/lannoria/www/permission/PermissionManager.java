/*
 * Checks a feature's runtime permissions and, when any are missing, starts the system request for
 * just those. The result goes to ICommonCallback: code 1 when all are held, code 0 once a request
 * is started. One shared instance comes from getInstance.
 */
package com.lannoria.www.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lannoria.www.ibase.ICommonCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {

    /**
     * The activity sees this code in onRequestPermissionsResult for requests started here.
     */
    private static final int REQUEST_CODE = 1001;

    private static class InnerClass {
        private static final PermissionManager ins = new PermissionManager();
    }

    public static PermissionManager getInstance() {
        return InnerClass.ins;
    }

    /**
     * Answers 1 when every permission is granted; otherwise asks the user for the missing ones and
     * answers 0 (the caller tries again after the user's choice).
     */
    public void checkAndRequestPermission(Activity activity, IPermission permission, ICommonCallback<String> callback) {
        List<String> missing = new ArrayList<>();
        for (String name : permission.getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                missing.add(name);
            }
        }
        // An empty permission list, which GuidePermissionImpl returns from Android 10 on, counts
        // as granted and answers 1 without any prompt.
        if (missing.isEmpty()) {
            callback.onFinished(1, "granted");
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        callback.onFinished(0, "request " + missing);
    }
}
