/*
 * Stand-in for Google Play Billing 3: a listener the app hands to the billing client.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
