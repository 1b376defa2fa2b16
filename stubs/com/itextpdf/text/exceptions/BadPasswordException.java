/*
 * Stand-in for iText 5's error for a PDF that the given password (or none) does not open.
 */
package com.itextpdf.text.exceptions;

import java.io.IOException;

public class BadPasswordException extends IOException {
    public BadPasswordException(String message) {
        super(message);
    }
}
