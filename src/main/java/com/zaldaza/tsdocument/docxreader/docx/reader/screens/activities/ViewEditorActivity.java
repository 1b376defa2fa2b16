package com.zaldaza.tsdocument.docxreader.docx.reader.screens.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The document editor screen. IsDestroyViewEditorActivity is true once it has been destroyed, so
 * that an ad arriving late is dropped (AdsOpenManage.showAdsTask).
 */
public class ViewEditorActivity extends AppCompatActivity {
    public static boolean IsDestroyViewEditorActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IsDestroyViewEditorActivity = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IsDestroyViewEditorActivity = true;
    }
}
