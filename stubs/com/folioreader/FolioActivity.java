/*
 * Stand-in for the FolioReader EPUB reader's screen (a renderer is not rebuilt here): a plain
 * screen that names the book given.
 */
package com.folioreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class FolioActivity extends Activity {
    static final String EXTRA_BOOK = "com.folioreader.book";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String book = getIntent().getStringExtra(EXTRA_BOOK);
        TextView name = new TextView(this);
        name.setText("EPUB: " + (book == null ? "" : new File(book).getName()));
        setContentView(name);
    }
}
