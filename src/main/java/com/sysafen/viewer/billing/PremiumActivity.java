/*
 * Lists the premium subscription and one-time products, and starts a purchase when a row is
 * tapped. On create it connects the billing client and then chains two asynchronous detail
 * queries, subscription first and then one-time, which fill arrSkuDetail. After both have run, it
 * looks up owned purchases of both types to collect row indices to mark, sorts the list by price,
 * and hands the list and those indices to PremiumAdapter. A tap reaches onClickItemPremium, which
 * launches the billing flow. The result arrives in onPurchasesUpdated, which acknowledges
 * completed purchases, stores a premium flag and rebuilds the adapter.
 */
package com.sysafen.viewer.billing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sysafen.viewer.R;

import java.util.ArrayList;
import java.util.List;

public class PremiumActivity extends AppCompatActivity implements OnClickItemPremium, PurchasesUpdatedListener {

    /**
     * Built and connected in onCreate, then shared by the detail queries, purchase lookups,
     * billing flow launch, acknowledgement and consume calls.
     */
    private BillingClient billingClient;

    /**
     * Products shown in the list. The subscription query result replaces this list, the one-time
     * product is appended to it, and it is sorted by price. Its indices are the positions the
     * adapter and the click callback use.
     */
    private List<SkuDetails> arrSkuDetail = new ArrayList<>();
    /**
     * Positions tapped in this activity. They are handed to the adapter after a purchase update so
     * those rows show the check mark.
     */
    private List<Integer> arrCheck = new ArrayList<>();

    private RecyclerView rcView;
    private PremiumAdapter adapter;

    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        rcView = findViewById(R.id.rcv_premium);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rcView.setLayoutManager(new LinearLayoutManager(this));

        // Set before the billing client exists, so the field is already assigned when
        // handlePurchase passes it to acknowledgePurchase. The acknowledgement response is not
        // inspected.
        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            }
        };
        // setListener(this) routes purchase results to onPurchasesUpdated. The billing library
        // requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    // The queries run only after a successful setup. Any other code leaves the
                    // RecyclerView without an adapter.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready. You can query purchases here.
                        List<String> skuList = new ArrayList<>();
                        // Only the subscription id "1_month" is requested, so the list holds at
                        // most that subscription plus the one-time product.
                        skuList.add("1_month");
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                        billingClient.querySkuDetailsAsync(params.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                                     List<SkuDetails> skuDetailsList) {
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                            // The returned list becomes arrSkuDetail itself,
                                            // replacing the empty initial list.
                                            arrSkuDetail = skuDetailsList;
                                            List<String> skuInappList = new ArrayList<>();
                                            skuInappList.add("forever");
                                            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

                                            params.setSkusList(skuInappList)
                                                    .setType(BillingClient.SkuType.INAPP);
                                            // Started inside the first callback, so the append
                                            // below always lands in the list the subscription
                                            // result just installed. Run in parallel, the append
                                            // could be lost when the list is replaced.
                                            billingClient.querySkuDetailsAsync(params.build(),
                                                    new SkuDetailsResponseListener() {
                                                        @Override
                                                        public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                                                         List<SkuDetails> skuDetailsList) {
                                                            // A null result skips the append, and the list is
                                                            // still built from the subscription details alone.
                                                            if (skuDetailsList != null) {
                                                                arrSkuDetail.addAll(skuDetailsList);
                                                            }
                                                            // Gathers list indices of products already owned.
                                                            // Each owned purchase is compared by product id
                                                            // against every product, and each match adds that
                                                            // index. Example: with [1_month, forever] and an
                                                            // owned "forever", index 1 is added.
                                                            List<Integer> arrSubChecks = new ArrayList<>();
                                                            Purchase.PurchasesResult getPurchasessubs = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                                                            if (getPurchasessubs != null) {
                                                                List<Purchase> purchaseSub = getPurchasessubs.getPurchasesList();
                                                                if (purchaseSub != null) {
                                                                    for (Purchase purchase : purchaseSub) {
                                                                        for (int i = 0; i < arrSkuDetail.size(); i++) {
                                                                            if (purchase.getSku().equals(arrSkuDetail.get(i).getSku())) {

                                                                                arrSubChecks.add(i);

                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // Same matching for one-time purchases. Matches go
                                                            // into the same index list as the subscriptions.
                                                            Purchase.PurchasesResult getPurchasesinApp = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                                                            if (getPurchasesinApp != null) {
                                                                List<Purchase> purchaseInApp = getPurchasesinApp.getPurchasesList();
                                                                if (purchaseInApp != null) {
                                                                    for (Purchase purchase : purchaseInApp) {
                                                                        for (int i = 0; i < arrSkuDetail.size(); i++) {
                                                                            if (purchase.getSku().equals(arrSkuDetail.get(i).getSku())) {

                                                                                arrSubChecks.add(i);

                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }


                                                            // Sorts arrSkuDetail in place before it is handed to
                                                            // the adapter.
                                                            sortPremium();
                                                            // The activity serves as both context and click
                                                            // callback. The adapter keeps this same list
                                                            // instance, so its indices stay tied to
                                                            // arrSkuDetail.
                                                            adapter = new PremiumAdapter(arrSkuDetail, PremiumActivity.this, PremiumActivity.this, arrSubChecks);
                                                            rcView.setAdapter(adapter);

                                                        }
                                                    });
                                        }
                                    }
                                });

                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });

    }
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    /**
     * Launcher that starts this screen with no extras.
     */
    public static void startPremiumActivity(Context context) {
        context.startActivity(new Intent(context, PremiumActivity.class));
    }

    /**
     * position comes from the adapter and indexes arrSkuDetail directly. The purchase outcome is
     * not known here; it arrives later in onPurchasesUpdated.
     */
    @Override
    public void onClickItemPremium(int position) {
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(arrSkuDetail.get(position))
                .build();
        billingClient.launchBillingFlow(this, billingFlowParams);
        // Recorded right after the flow is launched, before any purchase result exists.
        arrCheck.add(position);
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> list) {

        // Only a successful result with a non-null list is processed. Cancellations and errors go
        // to the else branch, which reads the code and changes nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            boolean purchased = false;
            for (Purchase purchase :
                    list) {
                // purchased becomes true if any purchase in the update is in PURCHASED state.
                // Pending ones still go to handlePurchase, which skips them.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    purchased = true;
                }
                handlePurchase(purchase);
            }
            if (purchased) {
                // The flag is stored under "premium" in a private preferences file named after the
                // app name string. commit writes synchronously, so the flag is saved before the
                // list is rebuilt.
                SharedPreferences shre = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
                SharedPreferences.Editor edit = shre.edit();
                edit.putBoolean("premium", true);
                edit.commit();
            }
            // Rebuilt with arrCheck, the tapped positions, so the check marks come from taps in
            // this session.
            adapter = new PremiumAdapter(arrSkuDetail, PremiumActivity.this, PremiumActivity.this, arrCheck);
            rcView.setAdapter(adapter);

        } else {
            billingResult.getResponseCode();
        }
    }

    /**
     * Acknowledges a purchase only when it is PURCHASED and not yet acknowledged, so repeated
     * updates for the same purchase send no second request. The billing library refunds purchases
     * that are never acknowledged.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        acknowledgePurchaseResponseListener);
            }
        }

    }

    /**
     * Consumes a purchase by its token, which lets a one-time product be bought again. The consume
     * result code is read but not acted on.
     */
    void handlePurchase1(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new
                ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(
                            BillingResult billingResult, String purchaseToken) {
                        billingResult.getResponseCode();
                    }
                };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Orders arrSkuDetail in place by ascending price in micros, comparing each pair and swapping
     * when the earlier one costs more. Example: micros 4990000 at index 0 and 990000 at index 1
     * are swapped. Equal prices are never swapped.
     */
    public void sortPremium() {
        // For an empty or one-item list, size()-1 is at most 0, so the loop does not run.
        for (int i = 0; i < arrSkuDetail.size() - 1; i++) {
            for (int j = i + 1; j < arrSkuDetail.size(); j++) {
                if (arrSkuDetail.get(i).getPriceAmountMicros() > arrSkuDetail.get(j).getPriceAmountMicros()) {
                    SkuDetails skuDetailsSave = arrSkuDetail.get(i);
                    arrSkuDetail.set(i, arrSkuDetail.get(j));
                    arrSkuDetail.set(j, skuDetailsSave);
                }
            }
        }
    }
}
