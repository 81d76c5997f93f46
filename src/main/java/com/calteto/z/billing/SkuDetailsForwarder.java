/*
 * Passes each SKU details response, code and list unchanged, to the listener it was built with.
 * BillingManager wraps the caller's listener in it for querySkuDetailsAsync.
 */
package com.calteto.z.billing;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

class SkuDetailsForwarder implements SkuDetailsResponseListener{
    final BillingManager billingManager;
    final SkuDetailsResponseListener listener;

    SkuDetailsForwarder(BillingManager billingManager, SkuDetailsResponseListener listener) {
        this.billingManager = billingManager;
        this.listener = listener;
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        listener.onSkuDetailsResponse(responseCode, skuDetailsList);
    }
}
