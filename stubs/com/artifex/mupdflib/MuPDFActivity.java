/*
 * Stand-in for the MuPDF renderer's screen (a renderer is not rebuilt here): a plain screen that
 * names the document given as the intent's data.
 */
package com.artifex.mupdflib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class MuPDFActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        TextView name = new TextView(this);
        name.setText("PDF: " + (uri == null ? "" : uri.getLastPathSegment()));
        setContentView(name);
    }
}
