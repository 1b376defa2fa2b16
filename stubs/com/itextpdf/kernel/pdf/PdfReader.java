/*
 * Stand-in for iText 7's PdfReader, handing on to OpenPDF's.
 */
package com.itextpdf.kernel.pdf;

import java.io.IOException;

public class PdfReader {
    final com.lowagie.text.pdf.PdfReader reader;

    public PdfReader(String filename) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(filename);
    }
}
