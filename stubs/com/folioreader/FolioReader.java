/*
 * Stand-in for the FolioReader EPUB reader (a renderer is not rebuilt here): openBook opens the
 * plain screen naming the book (FolioActivity). Like the reader, it takes the application's
 * context itself, here the application of the process, rather than asking the app for one.
 */
package com.folioreader;

import android.content.Context;
import android.content.Intent;

public class FolioReader {
    private static final FolioReader INSTANCE = new FolioReader();

    private FolioReader() {
    }

    public static FolioReader get() {
        return INSTANCE;
    }

    public FolioReader setConfig(Config config, boolean overrideConfig) {
        return this;
    }

    public FolioReader openBook(String assetOrSdcardPath) {
        Context context = application();
        context.startActivity(new Intent(context, FolioActivity.class)
                .putExtra(FolioActivity.EXTRA_BOOK, assetOrSdcardPath)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return this;
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
