package com.lannoria.www.devices;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Hands a dialog's keys to the activity under it.
 */
public class DeviceWrapper {

    private final Activity mActivity;

    private DeviceWrapper(Activity activity) {
        mActivity = activity;
    }

    public static DeviceWrapper getInstance(Activity activity) {
        return new DeviceWrapper(activity);
    }

    /**
     * The activity's own onKeyDown answer: true when it consumed the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mActivity.onKeyDown(keyCode, event);
    }
}
