/*
 * Stand-in for the FolioReader EPUB reader: no settings are ever saved here, so none is found.
 */
package com.folioreader.util;

import android.content.Context;

import com.folioreader.Config;

public class AppUtil {
    public static Config getSavedConfig(Context context) {
        return null;
    }
}
