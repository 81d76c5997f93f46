/*
 * Stand-in part of the Play Billing library 1.x stand-in: the "store account" it answers from.
 * Not in the real library. Package-private on purpose: only test code placed in this package can
 * add a purchase; main code has no way to become paid.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchases the stand-in store holds; empty unless a test fills it.
 */
final class Store {

    /**
     * Read by the client's history, cache and purchase flow. Tests add to it and clear it after.
     */
    static final List<Purchase> sPurchases = new ArrayList<>();

    private Store() {
    }
}
