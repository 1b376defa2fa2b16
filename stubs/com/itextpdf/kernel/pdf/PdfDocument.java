/*
 * Stand-in for iText 7's PdfDocument over OpenPDF: one made on a PdfWriter collects copied pages
 * with OpenPDF's PdfCopy; one made on a PdfReader is the source of such pages. Outlines are not
 * carried over.
 */
package com.itextpdf.kernel.pdf;

import com.itextpdf.forms.PdfPageFormCopier;

import java.io.IOException;

/**
 * Pages are held by OpenPDF's PdfCopy. copyPagesTo ignores its copier, unlike iText 7, where a
 * PdfPageFormCopier also merges the copied pages' form fields into the target document.
 */
public class PdfDocument {
    private final com.lowagie.text.pdf.PdfReader reader;
    private final com.lowagie.text.Document document;
    private final com.lowagie.text.pdf.PdfCopy copy;
    private PdfDocument copiedTo;

    public PdfDocument(PdfWriter writer) {
        reader = null;
        document = new com.lowagie.text.Document();
        try {
            copy = new com.lowagie.text.pdf.PdfCopy(document, writer.out);
        } catch (com.lowagie.text.DocumentException e) {
            throw new IllegalStateException(e);
        }
        document.open();
    }

    public PdfDocument(PdfReader reader) {
        this.reader = reader.reader;
        document = null;
        copy = null;
    }

    public void initializeOutlines() {
    }

    public int getNumberOfPages() {
        return reader.getNumberOfPages();
    }

    public void copyPagesTo(int pageFrom, int pageTo, PdfDocument toDocument, PdfPageFormCopier copier) {
        try {
            for (int i = pageFrom; i <= pageTo; i++) {
                toDocument.copy.addPage(toDocument.copy.getImportedPage(reader, i));
            }
        } catch (IOException | com.lowagie.text.DocumentException e) {
            throw new IllegalStateException(e);
        }
        copiedTo = toDocument;
    }

    public void close() {
        if (copy != null) {
            document.close();
            return;
        }
        if (copiedTo != null) {
            try {
                copiedTo.copy.freeReader(reader);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        reader.close();
    }
}
