/*
 * Both methods handle one permission at a time. A request sends a one-element array, so the
 * answer's grantResults has a single entry.
 */
package com.velvatra.entities.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks; a request answers in onRequestPermissionsResult with REQUEST_CODE.
 */
public class PermissionUtils {
    public static final int REQUEST_CODE = 111;

    /**
     * True only for PERMISSION_GRANTED. A denied or never-requested permission gives false.
     */
    public static boolean checkPermissonAccept(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestRuntimePermission(Activity activity, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
    }
}
