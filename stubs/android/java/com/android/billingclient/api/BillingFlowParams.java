/*
 * Stand-in for the Play Billing library 1.x BillingFlowParams (not the real library).
 */
package com.android.billingclient.api;

/**
 * What launchBillingFlow buys: a product id and its type.
 */
public class BillingFlowParams {

    private String mSku;
    private String mType;

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getSku() {
        return mSku;
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        private Builder() {
        }

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        public Builder setType(@BillingClient.SkuType String type) {
            mParams.mType = type;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
