package com.lanlatia.convert.utility;

import java.io.File;

/**
 * The conversion service URLs, which the screens fill from remote config, and the app's folders
 * under external storage. The folders begin and end with a separator, so they are appended to the
 * storage root and a file name is appended to them.
 */
public class Constants {
    public static String urlBaseDownload = "";
    public static String urlConvert = "";
    public static String urlUpload = "";
    public static String baseUrlPDFtoExcel = "";
    public static String uploadURLpdfToExcel = "";
    public static String getStatusURL = "";

    public static final String APP_FOLDER = File.separator + "PDFConverter" + File.separator;
    public static final String MERGE_FOLDER = APP_FOLDER + "Merge" + File.separator;

    /** True once remote config has filled every service URL. */
    public static boolean checkFirebaseSuccessful() {
        return !isEmpty(urlBaseDownload) && !isEmpty(urlConvert) && !isEmpty(urlUpload)
                && !isEmpty(baseUrlPDFtoExcel) && !isEmpty(uploadURLpdfToExcel) && !isEmpty(getStatusURL);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
