// Stand-in for Google Play Billing 1.x (com.android.billingclient.api.BillingFlowParams): the
// stand-in BillingClient does not look at the product, see BillingClient.
package com.android.billingclient.api;

/**
 * Holds only the product id and type, with no getters, unlike Play Billing's class.
 */
public class BillingFlowParams {
    private final String sku;
    private final String skuType;

    private BillingFlowParams(String sku, String skuType) {
        this.sku = sku;
        this.skuType = skuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return skuType + ":" + sku;
    }

    public static class Builder {
        private String sku;
        private String skuType;

        public Builder setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public Builder setType(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, skuType);
        }
    }
}
