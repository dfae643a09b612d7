/*
 * Stand-in for Huawei Ads' rewarded ad load listener.
 */
package com.huawei.hms.ads.reward;

public interface RewardAdLoadListener {

    void onRewardAdFailedToLoad(int errCode);

    void onRewardedLoaded();
}
