/*
 * Stand-in for the FolioReader EPUB reader (a renderer is not rebuilt here): openBook only keeps
 * the record of the book asked for, in lastOpenedBook.
 */
package com.folioreader;

public class FolioReader {
    private static final FolioReader INSTANCE = new FolioReader();
    public static volatile String lastOpenedBook;

    private FolioReader() {
    }

    public static FolioReader get() {
        return INSTANCE;
    }

    public FolioReader setConfig(Config config, boolean overrideConfig) {
        return this;
    }

    public FolioReader openBook(String assetOrSdcardPath) {
        lastOpenedBook = assetOrSdcardPath;
        return this;
    }
}
