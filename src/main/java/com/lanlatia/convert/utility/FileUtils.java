package com.lanlatia.convert.utility;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class FileUtils {
    /** Asks the media scanner to index the file or folder, so that MediaStore lists it. */
    public static void notifyFileSystemChanged(String path, Context context) {
        if (path == null) return;
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static String getFileDirectoryPath(String path) {
        return new File(path).getParent();
    }

    public static void addToGalleryAndNotify(Context context, File file) {
        notifyFileSystemChanged(file.getAbsolutePath(), context);
    }
}
