/*
 * Fills the about screen's two labels, one with the app name from resources and one with "Version
 * " followed by the build's version name.
 */
package com.lanlatia.convert.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sysafen.viewer.R;
import com.zaldaza.tsdocument.BuildConfig;

/**
 * Names the app and its version.
 */
public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, or they return null.
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.txtAppName)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.txtVersion)).setText("Version " + BuildConfig.VERSION_NAME);
    }
}
