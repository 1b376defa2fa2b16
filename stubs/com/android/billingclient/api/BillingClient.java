/*
 * Stand-in for Google Play Billing 3 (com.android.billingclient), a billing service that is not
 * rebuilt here. It connects at once, lists the products of a local JSON file (the system property
 * "billing.products", by default stubs/billing-products.json) and answers unpaid: there are no
 * purchases, and a billing flow ends USER_CANCELED.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final String PRODUCTS_PROPERTY = "billing.products";
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        int code = BillingResponseCode.OK;
        try {
            for (SkuDetails details : readProducts()) {
                if (details.getType().equals(params.type) && params.skus.contains(details.getSku())) {
                    found.add(details);
                }
            }
        } catch (IOException | JSONException e) {
            code = BillingResponseCode.ERROR;
        }
        int responseCode = code;
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(responseCode), found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), Collections.emptyList());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Acknowledging, and consuming below, always answer OK whatever the token, unlike Play
        // Billing, which checks the token with the store.
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        main.post(() -> responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken));
    }

    private static List<SkuDetails> readProducts() throws IOException, JSONException {
        File file = new File(System.getProperty(PRODUCTS_PROPERTY, "stubs/billing-products.json"));
        List<SkuDetails> products = new ArrayList<>();
        if (!file.isFile()) return products;
        JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            products.add(new SkuDetails(array.getJSONObject(i).toString()));
        }
        return products;
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This stub builds with a null listener or without enablePendingPurchases, both of which
         * Play Billing 3's build() rejects with IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public interface BillingResponseCode {
        int USER_CANCELED = 1;
        int OK = 0;
        int ERROR = 6;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
