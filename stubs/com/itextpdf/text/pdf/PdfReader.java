/*
 * Stand-in for iText 5's PdfReader, handing on to OpenPDF's.
 */
package com.itextpdf.text.pdf;

import java.io.IOException;

public class PdfReader {
    final com.lowagie.text.pdf.PdfReader reader;

    public PdfReader(String filename) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(filename);
    }

    public PdfReader(String filename, byte[] ownerPassword) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(filename, ownerPassword);
    }

    public int getNumberOfPages() {
        return reader.getNumberOfPages();
    }

    public int getXrefSize() {
        return reader.getXrefSize();
    }

    public PdfObject getPdfObject(int index) {
        return PdfObject.wrap(reader.getPdfObject(index));
    }

    public PdfDictionary getPageN(int pageNum) {
        return new PdfDictionary(reader.getPageN(pageNum));
    }

    public byte[] computeUserPassword() {
        return reader.computeUserPassword();
    }

    public int removeUnusedObjects() {
        return reader.removeUnusedObjects();
    }

    public void close() {
        reader.close();
    }
}
