/*
 * Stand-in for the Play Billing library 1.x PurchaseHistoryResponseListener (not the real library).
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Hears the answer of BillingClient.queryPurchaseHistoryAsync.
 */
public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(@BillingClient.BillingResponse int responseCode, List<Purchase> purchasesList);
}
