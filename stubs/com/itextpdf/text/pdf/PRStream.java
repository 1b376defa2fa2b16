/*
 * Stand-in for iText 5's PRStream (a stream read from a file), handing on to OpenPDF's.
 */
package com.itextpdf.text.pdf;

public class PRStream extends PdfDictionary {
    public static final int BEST_COMPRESSION = com.lowagie.text.pdf.PdfStream.BEST_COMPRESSION;
    public final com.lowagie.text.pdf.PRStream stream;

    PRStream(com.lowagie.text.pdf.PRStream stream) {
        super(stream);
        this.stream = stream;
    }

    public void setData(byte[] data, boolean compress, int compressionLevel) {
        stream.setData(data, compress, compressionLevel);
    }
}
