/*
 * Stand-in for the Play Billing library 1.x Purchase (not the real library): built from the
 * purchase's JSON text and signature, reading "productId" and "purchaseTime".
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One purchase of a product.
 */
public class Purchase {

    private final JSONObject mParsedJson;

    /**
     * The signature is not checked by the stand-in.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mParsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getPurchaseTime() {
        return mParsedJson.optLong("purchaseTime");
    }

    /**
     * Answer of BillingClient.queryPurchases: a response code and the cached purchases.
     */
    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchaseList;

        PurchasesResult(@BillingClient.BillingResponse int responseCode, List<Purchase> purchasesList) {
            mResponseCode = responseCode;
            mPurchaseList = purchasesList;
        }

        @BillingClient.BillingResponse
        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchaseList;
        }
    }
}
