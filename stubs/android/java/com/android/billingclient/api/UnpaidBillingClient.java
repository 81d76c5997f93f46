/*
 * Stand-in for the Play Billing library 1.x client implementation. Not the real library: every
 * answer comes from Store, which main code cannot fill, so the app always sees an unpaid user.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client that connects at once and delivers its callbacks posted on the main looper.
 */
class UnpaidBillingClient extends BillingClient {

    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    UnpaidBillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    @Override
    public boolean isReady() {
        return mReady;
    }

    @Override
    public void startConnection(final BillingClientStateListener listener) {
        mHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    @Override
    public void endConnection() {
        mReady = false;
    }

    /**
     * The store lists no products, so the answer is OK with an empty list.
     */
    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        mHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK,
                Collections.<SkuDetails>emptyList()));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<Purchase> purchases = new ArrayList<>(Store.sPurchases);
        mHandler.post(() -> listener.onPurchaseHistoryResponse(BillingResponse.OK, purchases));
    }

    /**
     * Ends with OK and the stored purchase when Store holds one for the SKU, else as if the user
     * cancelled.
     */
    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase found = null;
        for (Purchase purchase : Store.sPurchases) {
            if (purchase.getSku().equals(params.getSku())) {
                found = purchase;
                break;
            }
        }
        final Purchase purchase = found;
        mHandler.post(() -> {
            if (purchase != null) {
                mListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
            } else {
                mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(Store.sPurchases));
    }
}
