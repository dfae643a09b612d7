/*
 * Stand-in for Huawei Ads' reward: what a watched rewarded ad earns.
 */
package com.huawei.hms.ads.reward;

public class Reward {

    Reward() {
    }
}
