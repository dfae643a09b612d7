/*
 * Stand-in for Huawei Ads' rewarded ad, an ad stand-in: nothing is fetched or shown. A load
 * finishes at once; a test's own call can make every later load fail with an error code. show
 * plays the loaded ad through (opened, rewarded, closed) and uses it up.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;

public class RewardAd {

    private static final int NO_ERROR = 0;
    private static int loadError = NO_ERROR;

    private final String adId;
    private boolean loaded = false;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        // Fails synchronously here; the real SDK reports load results later, after a network
        // request.
        if (loadError != NO_ERROR) {
            listener.onRewardAdFailedToLoad(loadError);
            return;
        }
        loaded = true;
        listener.onRewardedLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        if (!loaded) {
            return;
        }
        loaded = false;
        System.out.println("[ad] rewarded ad " + adId + " played");
        listener.onRewardAdOpened();
        listener.onRewarded(new Reward());
        listener.onRewardAdClosed();
    }

    public static void failLoads(int errCode) {
        loadError = errCode;
    }

    public static void reset() {
        loadError = NO_ERROR;
    }
}
