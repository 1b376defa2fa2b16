/*
 * Stand-in for iText 5's PdfCopy, handing on to OpenPDF's.
 */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Any OpenPDF DocumentException comes out as this package's DocumentException, with the original
 * kept as its cause.
 */
public class PdfCopy {
    private final com.lowagie.text.pdf.PdfCopy copy;

    public PdfCopy(Document document, OutputStream os) throws DocumentException {
        try {
            copy = new com.lowagie.text.pdf.PdfCopy(document.document, os);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public PdfImportedPage getImportedPage(PdfReader reader, int pageNumber) {
        return new PdfImportedPage(copy.getImportedPage(reader.reader, pageNumber));
    }

    public void addPage(PdfImportedPage page) throws IOException, DocumentException {
        try {
            copy.addPage(page.page);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
