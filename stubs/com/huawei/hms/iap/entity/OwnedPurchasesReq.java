/*
 * Stand-in for Huawei IAP's query of owned purchases.
 */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {

    private int priceType;

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
