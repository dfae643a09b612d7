/*
 * Stand-in for Huawei Ads' rewarded ad status listener.
 */
package com.huawei.hms.ads.reward;

public interface RewardAdStatusListener {

    void onRewardAdClosed();

    void onRewardAdFailedToShow(int errCode);

    void onRewardAdOpened();

    void onRewarded(Reward reward);
}
