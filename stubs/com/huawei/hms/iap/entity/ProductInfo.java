/*
 * Stand-in for one of Huawei IAP's products.
 */
package com.huawei.hms.iap.entity;

/**
 * Only the id here, unlike Huawei IAP, whose product also carries its name and price.
 */
public class ProductInfo {

    private final String productId;

    public ProductInfo(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
