/*
 * The document root is the primary shared external storage directory, whatever context was passed
 * in.
 */
package com.zaldaza.tsdocument.docxreader.docx.reader.helpers.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the user's documents live.
 */
public class StorageUtils {
    private Context context;

    public StorageUtils(Context context) {
        this.context = context;
    }

    public File getRootDirectory() {
        return Environment.getExternalStorageDirectory();
    }
}
