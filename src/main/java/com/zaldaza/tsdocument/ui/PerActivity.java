package com.zaldaza.tsdocument.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvatra.entities.activity.PermissionActivity;
import com.zaldaza.tsdocument.R;

/**
 * Asks for access to the documents on storage; opens the main screen once it is granted, and
 * says why it is needed while it is not.
 */
public class PerActivity extends PermissionActivity {
    public static final String[] PERMISSION_LIST = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per);
        findViewById(R.id.btn_allow).setOnClickListener(v -> requestPermissionStorage(granted -> {
            if (granted) {
                startActivity(new Intent(this, MainActivity2.class));
                finish();
            } else {
                findViewById(R.id.txt_refused).setVisibility(View.VISIBLE);
            }
        }));
    }
}
