/*
 * Stand-in for iText 5's PdfNumber, handing on to OpenPDF's.
 */
package com.itextpdf.text.pdf;

public class PdfNumber extends PdfObject {
    PdfNumber(com.lowagie.text.pdf.PdfNumber number) {
        super(number);
    }

    public PdfNumber(int value) {
        this(new com.lowagie.text.pdf.PdfNumber(value));
    }

    public int intValue() {
        return ((com.lowagie.text.pdf.PdfNumber) object).intValue();
    }
}
