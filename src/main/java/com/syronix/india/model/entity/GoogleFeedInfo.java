package com.syronix.india.model.entity;

/**
 * A coin pack sold through Google Play: its product id, the coins and the price.
 */
public class GoogleFeedInfo {
    private String productId;
    private long virtualCurrencyNum;
    private double realCurrencyNum;

    public String getProductId() {
        return productId;
    }

    public long getVirtualCurrencyNum() {
        return virtualCurrencyNum;
    }

    public double getRealCurrencyNum() {
        return realCurrencyNum;
    }
}
