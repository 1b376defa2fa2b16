/*
 * Stand-in for Google Play Billing 3: a listener the app hands to the billing client.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
