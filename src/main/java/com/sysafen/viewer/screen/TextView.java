/*
 * An activity started through show with the file's path and name as extras. onCreate reads the
 * whole file as UTF-8 and puts it, or an error line, into one text view.
 */
package com.sysafen.viewer.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.app.AppCompatActivity;

import com.sysafen.viewer.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Shows the text of a .txt file, or of an .html file without its tags, titled with its name.
 */
public class TextView extends AppCompatActivity {
    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static void show(Context context, String path, String name) {
        Intent intent = new Intent(context, TextView.class);
        intent.putExtra("path", path);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_view);
        String path = getIntent().getStringExtra("path");
        setTitle(getIntent().getStringExtra("name"));
        String text;
        try {
            // The whole file is read into memory at once.
            text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // The error line replaces the text and still goes through the .html check below.
            text = "Can't read " + path;
        }
        // Only an exact lower-case ".html" ending is stripped, so "a.HTML" or "a.htm" shows its
        // tags. Html.fromHtml drops the tags and decodes entities.
        if (path.endsWith(".html")) {
            text = Html.fromHtml(text).toString();
        }
        ((android.widget.TextView) findViewById(R.id.tv_content)).setText(text);
    }
}
