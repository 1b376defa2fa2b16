/*
 * Stand-in for Google Play Billing 3: a listener the app hands to the billing client.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
