/*
 * Stand-in for iText 7 (AGPL, not used here): thin classes with the members the code calls, each
 * handing on to OpenPDF (com.lowagie.text). This is the output file of a PdfDocument.
 */
package com.itextpdf.kernel.pdf;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PdfWriter {
    final OutputStream out;

    public PdfWriter(String filename) throws FileNotFoundException {
        out = new FileOutputStream(filename);
    }
}
