/*
 * Stand-in for iText 5's PdfObject: wraps the OpenPDF object that the reader holds, so that a
 * change made through it is a change of the document.
 */
package com.itextpdf.text.pdf;

public class PdfObject {
    final com.lowagie.text.pdf.PdfObject object;

    PdfObject(com.lowagie.text.pdf.PdfObject object) {
        this.object = object;
    }

    /** The wrapper of the object's own kind: stream, dictionary, number, name or other. */
    static PdfObject wrap(com.lowagie.text.pdf.PdfObject object) {
        if (object == null) return null;
        if (object instanceof com.lowagie.text.pdf.PRStream) {
            return new PRStream((com.lowagie.text.pdf.PRStream) object);
        }
        if (object instanceof com.lowagie.text.pdf.PdfDictionary) {
            return new PdfDictionary((com.lowagie.text.pdf.PdfDictionary) object);
        }
        if (object instanceof com.lowagie.text.pdf.PdfNumber) {
            return new PdfNumber((com.lowagie.text.pdf.PdfNumber) object);
        }
        if (object instanceof com.lowagie.text.pdf.PdfName) {
            return new PdfName((com.lowagie.text.pdf.PdfName) object);
        }
        return new PdfObject(object);
    }

    public boolean isStream() {
        return object.isStream();
    }

    public int type() {
        return object.type();
    }

    @Override
    public String toString() {
        return object.toString();
    }
}
