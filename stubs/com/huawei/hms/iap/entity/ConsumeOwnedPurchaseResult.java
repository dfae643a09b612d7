/*
 * Stand-in for Huawei IAP's answer to a consume request.
 */
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
