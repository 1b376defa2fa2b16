/*
 * Stand-in for iText 5's PdfReader, handing on to OpenPDF's.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.exceptions.BadPasswordException;

import java.io.IOException;

/**
 * A bad password surfaces as this package's BadPasswordException, with OpenPDF's message but not
 * its cause. Each getter wraps the reader's live objects.
 */
public class PdfReader {
    final com.lowagie.text.pdf.PdfReader reader;

    public PdfReader(String filename) throws IOException {
        this(filename, null);
    }

    public PdfReader(String filename, byte[] ownerPassword) throws IOException {
        try {
            reader = new com.lowagie.text.pdf.PdfReader(filename, ownerPassword);
        } catch (com.lowagie.text.exceptions.BadPasswordException e) {
            throw new BadPasswordException(e.getMessage());
        }
    }

    public boolean isEncrypted() {
        return reader.isEncrypted();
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
