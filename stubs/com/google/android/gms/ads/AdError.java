/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here and is an
 * ad service: nothing is ever filled, every load fails with a "no fill" error.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
