/*
 * Stand-in for iText 7's form copier: OpenPDF's PdfCopy carries the pages as they are.
 */
package com.itextpdf.forms;

public class PdfPageFormCopier {
}
