package com.lanlatia.convert.utility;

import android.content.Context;

import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;

import java.io.IOException;

public class PDFUtils {
    /** True for a PDF that is encrypted, whether or not it opens without a password. */
    public static boolean isPDFEncrypted(String path, Context context) {
        try {
            PdfReader reader = new PdfReader(path);
            boolean encrypted = reader.isEncrypted();
            reader.close();
            return encrypted;
        } catch (BadPasswordException e) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
