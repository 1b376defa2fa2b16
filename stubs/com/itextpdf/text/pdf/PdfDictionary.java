/*
 * Stand-in for iText 5's PdfDictionary, handing on to OpenPDF's.
 */
package com.itextpdf.text.pdf;

/**
 * get wraps each value by its own kind. getAsNumber gives null where the key holds no number.
 */
public class PdfDictionary extends PdfObject {
    final com.lowagie.text.pdf.PdfDictionary dictionary;

    PdfDictionary(com.lowagie.text.pdf.PdfDictionary dictionary) {
        super(dictionary);
        this.dictionary = dictionary;
    }

    public PdfObject get(PdfName key) {
        return wrap(dictionary.get(key.name));
    }

    public PdfNumber getAsNumber(PdfName key) {
        com.lowagie.text.pdf.PdfNumber number = dictionary.getAsNumber(key.name);
        return number == null ? null : new PdfNumber(number);
    }

    public void put(PdfName key, PdfObject value) {
        dictionary.put(key.name, value.object);
    }

    public void clear() {
        dictionary.clear();
    }
}
