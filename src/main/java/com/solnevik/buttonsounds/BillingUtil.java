/*
 * Wraps the Play Billing client for a single in-app product, the one whose id is
 * BuildConfig.article_id, and exposes connection state, ownership and price as LiveData for an
 * activity to observe. initInAppBilling must run first, because it builds mBillingClient, which
 * every other method uses; its setup callback sets isConnected to true. A purchase started by
 * purchaseArticle comes back through the purchases-updated listener to handlePurchase, which
 * acknowledges it and sets isPurshased to true on success. showAllItems fills price from a
 * product-details query, while checkPurshased answers synchronously from the client's cached
 * purchases.
 */
package com.solnevik.buttonsounds;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingUtil {
    Activity activity;
    /**
     * Stays null until setup succeeds; only true is ever set, so a failed or lost connection
     * leaves it unchanged.
     */
    MutableLiveData<Boolean> isConnected;
    /**
     * Set only to true, after an acknowledgement reports a zero response code; nothing here resets
     * it to false.
     */
    MutableLiveData<Boolean> isPurshased;
    /**
     * Starts as an empty string so observers get a non-null value before the price query answers.
     */
    MutableLiveData<String> price;
    /**
     * Null until initInAppBilling runs; every other method dereferences it, so they must not be
     * called before that.
     */
    BillingClient mBillingClient;

    public BillingUtil(Activity activity) {
        this.activity = activity;
        isConnected=new MutableLiveData<>();
        price=new MutableLiveData<>();
        price.setValue("");
        isPurshased=new MutableLiveData<>();

    }

    public LiveData<Boolean> isConnected(){return isConnected;}
    public LiveData<Boolean> isPurshased(){return isPurshased;}

    public LiveData<String> getPrice(){return price;}

    /**
     * Builds the client with a listener for purchase updates and starts the connection; both
     * callbacks arrive later, so callers wait for isConnected before querying.
     */
    public void initInAppBilling() {
        PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                // Only an OK result with a non-null list is handled; each purchase in the list is
                // passed to handlePurchase, so several purchases in one update are each
                // acknowledged.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                        Log.e("purchaseListener123", "onPurchasesUpdated: " + purchase.getSku());
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // The user cancelled the purchase flow.
                    Log.e("purchaseListener123", "onPurchasesUpdated: user canceled");
                } else {
                    // Any other error codes.
                    Log.e("purchaseListener123", "onPurchasesUpdated: error");
                }
            }
        };
        // The client is tied to this activity's context and reports every purchase update to
        // purchaseListener; pending purchases are enabled, so those can arrive there too.
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(purchaseListener)
                .enablePendingPurchases()
                .build();


        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only success is reported; a failed setup leaves isConnected null and nothing
                // here retries.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e("purchaseListener123", "onPurchasesStart: true");
                    // The billing client is ready. You can query purchases here.
                    isConnected.setValue(new Boolean(true));

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged; isConnected keeps its last value and no reconnect
                // is started.
                Log.e("purchaseListener123", "onPurchasesStart: false");

            }
        });
    }

    /**
     * Looks up the details of the one product, then launches the purchase screen from the
     * callback; the outcome returns through purchaseListener, not through this method.
     */
    public void purchaseArticle() {
        List<String> skuList = new ArrayList<>();
        skuList.add(BuildConfig.article_id);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        mBillingClient.querySkuDetailsAsync(params,
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            // The flow starts only when exactly one detail comes back; an empty
                            // list, for example for an unknown product id, does nothing visible.
                            if(skuDetailsList.size() == 1) {
                                SkuDetails skuDetails = skuDetailsList.get(0);
                                BillingFlowParams.Builder billingFlowParamsBuilder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
                                // launchBillingFlow's result is only logged, not acted on.
                                Log.e("billingTest123", "onSkuDetailsResponse: " + mBillingClient.launchBillingFlow(activity, billingFlowParamsBuilder.build()));
                            }
                        }
                    }
                });
    }

    /**
     * Reads the client's purchase cache synchronously and returns true if any entry carries the
     * product id; a repeated match just sets the flag again, and a null or empty list gives false.
     * It does not update isPurshased.
     */
    public boolean checkPurshased(){

        List<String> skuList = new ArrayList<>();
        skuList.add(BuildConfig.article_id);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP);

        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> list = result.getPurchasesList();
        boolean is_purshased=false;
        if (list != null && list.size() > 0) {
            for (Purchase purchase : list) {
                Log.e("purchaseListener123", "valid !!! onPurchasesUpdated: " + purchase.getSku());
                if (BuildConfig.article_id.equals(purchase.getSku())){
                    is_purshased=true;
                }
            }
        }
        return is_purshased;
    }

    /**
     * Queries purchase history asynchronously and only logs each record's developer payload;
     * nothing is stored or returned.
     */
    public void purchasedItems() {
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult billingResult,
                                                          List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseHistoryRecordList != null) {
                            for (PurchaseHistoryRecord purchase : purchaseHistoryRecordList) {
                                Log.e("purchasedSub123", "onPurchaseHistoryResponse: " + purchase.getDeveloperPayload());
                            }
                        }
                    }
                });
    }

    /**
     * Acknowledges the purchase by its token; isPurshased becomes true only when the
     * acknowledgement's response code is 0, so a failed acknowledgement reports nothing to
     * observers.
     */
    public void handlePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        com.android.billingclient.api.AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new com.android.billingclient.api.AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    isPurshased.setValue(true);
                }
            }
        };
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * The three TextView parameters are not read, and the caller passes null for each; the price
     * reaches the UI through the price LiveData instead.
     */
    public void showAllItems(TextView t1, TextView t2, TextView t3) {
        List<String> skuList = new ArrayList<>();
        skuList.add(BuildConfig.article_id);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            for (SkuDetails sku : skuDetailsList) {
                                String price = sku.getPrice();


                                // Only a detail whose id equals the product id updates price; any
                                // other entry is just logged, and with several matches the last
                                // one wins.
                                if (BuildConfig.article_id.equals(sku.getSku())) {
                                    Log.e("subscriptionTest123", "onSkuDetailsResponse: Product 1 " + price + "---t----" + sku.getPriceCurrencyCode());
                                    // BillingUtil.this is required because the local variable
                                    // price shadows the field.
                                    BillingUtil.this.price.setValue(price);
                                } else {
                                    Log.e("subscriptionTest123", "onSkuDetailsResponse: Product 2 " + price);
                                }
                            }
                        }
                    }
                });
    }
}
