package com.lanlatia.convert.utility;

import android.content.Context;

import com.sysafen.viewer.util.Config;

import java.io.File;

public class Utility {
    public static boolean isNetworkConnected(Context context) {
        return Config.isNetworkConnected(context);
    }

    /** The extension with its dot, ".pdf" of "/d/a.pdf"; "" when the name has none. */
    public static String getExtensionFromFilePath(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The file's name without its extension, "a" of "/d/a.pdf". */
    public static String getFileName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
