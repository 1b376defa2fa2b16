/*
 * Stand-in for the User Messaging Platform: no form is ever needed, so none is shown.
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
