package com.lannoria.www.permission.impl;

import android.Manifest;
import android.os.Build;

import com.lannoria.www.permission.IPermission;

/**
 * Saving the guide's QR image: storage before Android 10 (Q); MediaStore needs nothing from 10 on.
 */
public class GuidePermissionImpl implements IPermission {
    @Override
    public String[] getPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[0];
    }
}
