/*
 * Stand-in for the clouds' sign-in services (Google Sign-In for Drive, Dropbox and Microsoft
 * identity for OneDrive), which are not rebuilt here: every sign-in is refused, since no account
 * can be signed in on this machine.
 */
package com.cloud.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CloudSignIn {
    public interface Callback {
        void onSignedIn(String account);

        void onError(String message);
    }

    /** Answers later on the main thread, as a sign-in flow does. */
    public static void signIn(Activity activity, String cloudName, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onError("No " + cloudName + " account can be signed in here."));
    }
}
