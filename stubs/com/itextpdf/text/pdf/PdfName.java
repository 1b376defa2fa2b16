/*
 * Stand-in for iText 5's PdfName: the names the code uses, each OpenPDF's.
 */
package com.itextpdf.text.pdf;

/**
 * These wrappers have no value equality, so a name that get returns is never equal to these
 * constants. In iText 5, names with equal bytes are equal.
 */
public class PdfName extends PdfObject {
    public static final PdfName BITSPERCOMPONENT = new PdfName(com.lowagie.text.pdf.PdfName.BITSPERCOMPONENT);
    public static final PdfName COLORSPACE = new PdfName(com.lowagie.text.pdf.PdfName.COLORSPACE);
    public static final PdfName DCTDECODE = new PdfName(com.lowagie.text.pdf.PdfName.DCTDECODE);
    public static final PdfName DEVICERGB = new PdfName(com.lowagie.text.pdf.PdfName.DEVICERGB);
    public static final PdfName FILTER = new PdfName(com.lowagie.text.pdf.PdfName.FILTER);
    public static final PdfName HEIGHT = new PdfName(com.lowagie.text.pdf.PdfName.HEIGHT);
    public static final PdfName IMAGE = new PdfName(com.lowagie.text.pdf.PdfName.IMAGE);
    public static final PdfName ROTATE = new PdfName(com.lowagie.text.pdf.PdfName.ROTATE);
    public static final PdfName SUBTYPE = new PdfName(com.lowagie.text.pdf.PdfName.SUBTYPE);
    public static final PdfName TYPE = new PdfName(com.lowagie.text.pdf.PdfName.TYPE);
    public static final PdfName WIDTH = new PdfName(com.lowagie.text.pdf.PdfName.WIDTH);
    public static final PdfName XOBJECT = new PdfName(com.lowagie.text.pdf.PdfName.XOBJECT);
    final com.lowagie.text.pdf.PdfName name;

    PdfName(com.lowagie.text.pdf.PdfName name) {
        super(name);
        this.name = name;
    }
}
