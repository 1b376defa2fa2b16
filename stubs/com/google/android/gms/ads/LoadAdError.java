/*
 * Stand-in for Google Mobile Ads: the error of a load. The only one given here is "no fill",
 * answered as the SDK answers a request: after the request's round trip, from a thread of its own,
 * and then on the main thread, never in the same pass of the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;
    /** The time a request takes to the ad service and back. */
    private static final long ROUND_TRIP_MS = 100;
    private static final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ads-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    public static void noFillLater(AdLoadCallback<?> callback) {
        noFillLater(() -> callback.onAdFailedToLoad(noFill()));
    }

    static void noFillLater(Runnable answer) {
        Handler main = new Handler(Looper.getMainLooper());
        service.schedule(() -> main.post(answer), ROUND_TRIP_MS, TimeUnit.MILLISECONDS);
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }
}
