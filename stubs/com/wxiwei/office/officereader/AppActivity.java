/*
 * Stand-in for the office document renderer's screen (a renderer is not rebuilt here): a plain
 * screen that names the file given in the "filePath" extra.
 */
package com.wxiwei.office.officereader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getIntent().getStringExtra("filePath");
        TextView name = new TextView(this);
        name.setText("Document: " + (filePath == null ? "" : new File(filePath).getName()));
        setContentView(name);
    }
}
