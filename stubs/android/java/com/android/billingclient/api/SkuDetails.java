/*
 * Stand-in for the Play Billing library 1.x SkuDetails (not the real library). The app only passes
 * lists of it along, so it has no members; the stand-in store never returns any.
 */
package com.android.billingclient.api;

/**
 * Details of a product offered by the store.
 */
public class SkuDetails {
}
