/*
 * Stand-in for the Play Billing library 1.x BillingClientStateListener (not the real library).
 */
package com.android.billingclient.api;

/**
 * Hears the outcome of BillingClient.startConnection.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode);

    void onBillingServiceDisconnected();
}
