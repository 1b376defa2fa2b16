/*
 * Stand-in for iText 5 (AGPL, not used here): thin classes with the members the code calls, each
 * handing on to OpenPDF (com.lowagie.text). This is iText's checked document error.
 */
package com.itextpdf.text;

public class DocumentException extends Exception {
    public DocumentException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
