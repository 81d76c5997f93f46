/*
 * Stand-in for the Play Billing library 1.x SkuDetailsParams (not the real library).
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * What querySkuDetailsAsync asks for: product ids and their type.
 */
public class SkuDetailsParams {

    private List<String> mSkusList;
    private String mType;

    private SkuDetailsParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            mParams.mSkusList = skusList;
            return this;
        }

        public Builder setType(@BillingClient.SkuType String type) {
            mParams.mType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return mParams;
        }
    }
}
