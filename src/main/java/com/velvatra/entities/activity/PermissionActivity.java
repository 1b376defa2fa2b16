/*
 * Requests broad storage access and reports the outcome through one Boolean callback. On Android
 * 11 and above it opens the all-files-access settings screen through the activity-result launcher
 * and checks the grant again when that screen returns. On older versions it uses the runtime
 * write-storage permission, whose answer arrives later in onRequestPermissionsResult. The listener
 * is kept in a field so that later callback can reach it, so requestPermissionStorage has to run
 * before a result with PermissionUtils' request code is delivered.
 */
package com.velvatra.entities.activity;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Build.VERSION_CODES.M;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.velvatra.entities.listener.CallBackListener;
import com.velvatra.entities.permission.PermissionUtils;

public class PermissionActivity extends LocalizationActivity {
    public BetterActivityResult<Intent, ActivityResult> activityLauncher = BetterActivityResult.registerActivityForResult(this);
    private CallBackListener<Boolean> listenerPermissionStorage;

    protected  void requestPermissionStorage(CallBackListener<Boolean> listener){
        // Kept for onRequestPermissionsResult, which answers the runtime-permission path. A second
        // call replaces the earlier listener.
        listenerPermissionStorage=listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager())
        {
            // The first attempt opens the settings page for this package only. If building or
            // launching that intent throws, the catch opens the general all-files-access list
            // instead.
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                activityLauncher.launch(intent, result -> {
                    // The ActivityResult is ignored. The decision is read from Environment, so
                    // whatever the user chose on the settings screen is what gets reported.
                    if (Environment.isExternalStorageManager()){
                        listener.onResult(true);
                    }
                    else {
                        listener.onResult(false);
                    }
                });
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activityLauncher.launch(intent, result -> {
                    if (Environment.isExternalStorageManager()){
                        listener.onResult(true);
                    }
                    else {
                        listener.onResult(false);
                    }
                });
            }
        } else
            listener.onResult(true);
        } else {
            // Below Android 6 the permission was granted at install, so that case falls through to
            // an immediate true.
            if (Build.VERSION.SDK_INT >= M && !PermissionUtils.checkPermissonAccept(this, WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestRuntimePermission(this, WRITE_EXTERNAL_STORAGE);
            } else {
                listener.onResult(true);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            // The current grant state is read again rather than taken from grantResults.
            if (PermissionUtils.checkPermissonAccept(this, WRITE_EXTERNAL_STORAGE)) {
                listenerPermissionStorage.onResult(true);
            } else {
                listenerPermissionStorage.onResult(false);
            }
        }
    }

}
