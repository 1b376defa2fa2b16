/*
 * Stand-in for iText 5's PdfImageObject, over OpenPDF: a JPEG (DCTDecode) image gives its bytes as
 * stored, any other image its decoded stream.
 */
package com.itextpdf.text.pdf.parser;

import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;

import java.io.IOException;

public class PdfImageObject {
    private final byte[] imageBytes;

    public PdfImageObject(PRStream stream) throws IOException {
        com.lowagie.text.pdf.PRStream raw = stream.stream;
        if (PdfName.DCTDECODE.toString().equals(String.valueOf(raw.get(com.lowagie.text.pdf.PdfName.FILTER)))) {
            imageBytes = com.lowagie.text.pdf.PdfReader.getStreamBytesRaw(raw);
        } else {
            imageBytes = com.lowagie.text.pdf.PdfReader.getStreamBytes(raw);
        }
    }

    public byte[] getImageAsBytes() {
        return imageBytes;
    }
}
