/*
 * Stand-in for iText 5's PdfDocument: the code only names the type.
 */
package com.itextpdf.text.pdf;

public class PdfDocument {
}
