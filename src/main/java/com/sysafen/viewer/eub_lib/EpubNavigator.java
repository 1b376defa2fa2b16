package com.sysafen.viewer.eub_lib;

import com.sysafen.viewer.screen.ListFile;

/**
 * Keeps the books that ListFile may show side by side in its panels.
 */
public class EpubNavigator {
    private int nBooks;
    private ListFile activity;

    public EpubNavigator(int nBooks, ListFile activity) {
        this.nBooks = nBooks;
        this.activity = activity;
    }
}
