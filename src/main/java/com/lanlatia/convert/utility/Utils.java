package com.lanlatia.convert.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /** A size in bytes as the list rows show it: "512 B", "1.5 KB", "2.25 MB". */
    public static String buildTextFileSize(int size) {
        if (size < 1024) return size + " B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1f KB", size / 1024f);
        return String.format(Locale.US, "%.2f MB", size / (1024f * 1024f));
    }

    /** A MediaStore date, in seconds since the epoch, as "dd/MM/yyyy". */
    public static String longToDateString(long seconds) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
