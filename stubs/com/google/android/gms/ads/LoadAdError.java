/*
 * Stand-in for Google Mobile Ads: the error of a load. The only one given here is "no fill",
 * delivered later on the main thread, as the SDK answers a request.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static void noFillLater(AdLoadCallback<?> callback) {
        noFillLater(() -> callback.onAdFailedToLoad(noFill()));
    }

    static void noFillLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
