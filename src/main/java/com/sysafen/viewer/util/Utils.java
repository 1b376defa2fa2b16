/*
 * Each public entry point turns its input into a Uri, builds an intent and passes it to start,
 * which turns a missing target app into a short toast instead of a crash. A String path goes
 * through uriOf, which gets a content Uri from this app's FileProvider. A Uri argument is used as
 * given. The view and share intents carry a read grant and a MIME type from mimeType, so the
 * receiving app can read content it has no file access to.
 */
package com.sysafen.viewer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a document to other apps: open it in a given app or any app, share it, or recommend the
 * editor app when it is missing. Each works on a path of this app's or on a Uri it was given.
 */
public class Utils {
    /**
     * Flags 0 asks only whether the package exists. NameNotFoundException is the one case that
     * yields false.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The Install button goes through start, so a device with no app-store app gets the toast
     * instead of a crash.
     */
    public static void recommendApp(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Edit document")
                .setMessage("Install the document editor to edit this file.")
                .setPositiveButton("Install", (dialog, which) -> start(activity, new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.document.manager.documentmanager"))))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void openWithPackageName(Activity activity, String path, String packageName) {
        openWithPackageName(activity, uriOf(activity, path), packageName);
    }

    public static void openWithPackageName(Activity activity, Uri uri, String packageName) {
        // setPackage limits the view intent to that one app. If the app is absent or cannot handle
        // the type, start shows the toast.
        start(activity, viewIntent(activity, uri).setPackage(packageName));
    }

    public static void openOtherApplication(Activity activity, String path) {
        openOtherApplication(activity, uriOf(activity, path));
    }

    public static void openOtherApplication(Activity activity, Uri uri) {
        // The chooser makes the user pick an app each time, even when a default handler exists.
        start(activity, Intent.createChooser(viewIntent(activity, uri), "Open with"));
    }

    public static void share(Activity activity, String path) {
        share(activity, uriOf(activity, path));
    }

    public static void share(Activity activity, Uri uri) {
        // The stream extra carries the Uri, and the read flag lets the chosen target open it.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(mimeType(activity, uri))
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, Intent.createChooser(intent, "Share"));
    }

    private static Uri uriOf(Activity activity, String path) {
        // The authority must match the provider declared as package name plus ".provider".
        // getUriForFile throws IllegalArgumentException for a file outside the paths that provider
        // is set up to share.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
    }

    private static Intent viewIntent(Activity activity, Uri uri) {
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType(activity, uri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private static String mimeType(Activity activity, Uri uri) {
        String type = activity.getContentResolver().getType(uri);
        if (type == null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        return type == null ? "*/*" : type;
    }

    private static void start(Activity activity, Intent intent) {
        // Only ActivityNotFoundException is caught. Any other failure to start propagates to the
        // caller.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open this file", Toast.LENGTH_SHORT).show();
        }
    }
}
