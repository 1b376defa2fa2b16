package com.zaldaza.tsdocument.docxreader.docx.reader.helpers.utils;

import android.app.Activity;

import com.folioreader.Config;
import com.folioreader.FolioReader;
import com.folioreader.util.AppUtil;
import com.sysafen.viewer.screen.MSOfiiceView;
import com.sysafen.viewer.screen.PdfView;
import com.sysafen.viewer.screen.TextView;
import com.sysafen.viewer.util.DatabaseManager;

import java.io.File;

/**
 * Opens a document in the viewer for its type, as the viewer's file list does: a PDF in the PDF
 * renderer, an EPUB in FolioReader and a text or HTML file in the text screen, each recorded as
 * recent; any other file through MSOfiiceView, which records it itself.
 */
public class FileUtility {
    /** Throws IllegalArgumentException for a file that does not exist. */
    public static void openFile(Activity activity, File file, int page) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("No such file: " + file);
        }
        String path = file.getAbsolutePath();
        String name = file.getName();
        if (path.endsWith(".pdf")) {
            PdfView.show(activity, path, name);
        } else if (path.endsWith(".epub")) {
            Config config = AppUtil.getSavedConfig(activity.getApplicationContext());
            if (config == null)
                config = new Config();
            config.setAllowedDirection(Config.AllowedDirection.VERTICAL_AND_HORIZONTAL);
            FolioReader.get().setConfig(config, true).openBook(path);
        } else if (path.endsWith(".txt") || path.endsWith(".html")) {
            TextView.show(activity, path, name);
        } else {
            MSOfiiceView.show(activity, path, name);
            return;
        }
        // insertData puts the path's row at the top, replacing an older row of the same path.
        new DatabaseManager(activity).insertData(name, path);
    }
}
