/*
 * Writes English as the language preference and then starts MuPDFActivity with an ACTION_VIEW
 * intent for the path and fixed viewer extras.
 */
package com.sysafen.viewer.screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.artifex.mupdflib.MuPDFActivity;

/**
 * Opens a PDF in the PDF renderer, with the extras ListPdfActivity.goToEdit gives it.
 */
public class PdfView {
    public static void show(Context context, String path, String name) {
        // apply writes to disk later but updates the in-memory preferences at once, so the
        // activity started below already reads "en".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("prefKeyLanguage", "en").apply();
        Intent intent = new Intent(context, MuPDFActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        // Parsing a bare path gives a Uri with no scheme.
        intent.setData(Uri.parse(path));
        intent.putExtra("password", "encrypted PDF password");
        intent.putExtra("linkhighlight", true);
        intent.putExtra("idleenabled", false);
        intent.putExtra("horizontalscrolling", true);
        intent.putExtra("docname", name);
        context.startActivity(intent);
    }
}
