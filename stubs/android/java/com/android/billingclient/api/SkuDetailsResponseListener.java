/*
 * Stand-in for the Play Billing library 1.x SkuDetailsResponseListener (not the real library).
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Hears the answer of BillingClient.querySkuDetailsAsync.
 */
public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(@BillingClient.BillingResponse int responseCode, List<SkuDetails> skuDetailsList);
}
