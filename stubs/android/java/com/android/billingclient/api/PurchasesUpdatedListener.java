/*
 * Stand-in for the Play Billing library 1.x PurchasesUpdatedListener (not the real library).
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Hears the end of a purchase flow; purchases is null when nothing was bought.
 */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases);
}
