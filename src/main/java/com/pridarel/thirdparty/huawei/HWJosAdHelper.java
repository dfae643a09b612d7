/*
 * Loads and shows one HMS rewarded video ad and reports the outcome to the game's JavaScript. init
 * stores the activity and starts the first load; showVideoAd records the JavaScript callback name
 * and shows a loaded ad. A new ad is loaded after a reward, after a close, or when isReady finds
 * none ready. Outcomes go through rewardCallback on the Cocos2d-x GL thread, where the first
 * outcome after a show uses up the callback name.
 */
package com.pridarel.thirdparty.huawei;

import android.app.Activity;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class HWJosAdHelper {

    private static final String HwJosAdID = "YOUR_HW_REWARD_AD_ID";
    private static RewardAd rewardedAd;
    private static Activity adContext;
    /**
     * Set to true once an ad has loaded and cleared when it is shown, so isReady stays false until
     * the next ad has loaded.
     */
    private static boolean bLoadSuccess = false;
    private  static String callbackStr;
    private static final String TAG = "HWJosAdHelper";

    public static void init(Activity ctx) {
        adContext = ctx;
        rewardedAd = new RewardAd(adContext, HwJosAdID);
        loadRewardAd();
    }

    /**
     * The RewardAd is recreated only when null; otherwise the same object is asked to load again.
     */
    private static void loadRewardAd() {
        if(rewardedAd == null) {
            rewardedAd = new RewardAd(adContext, HwJosAdID);
        }
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardAdFailedToLoad(int errCode) {
                // 调用此方法，表示激励广告加载失败
                Log.e(TAG, "ccy hwjos 激励广告加载失败，errCode : " + errCode);
                // Code -2 reaches JavaScript only while a callback name is set.
                rewardCallback(-2, "onAdError");
            }

            @Override
            public void onRewardedLoaded() {
                // 调用此方法，表示激励广告加载成功
                Log.i(TAG, "ccy hwjos 激励广告加载成功");
                bLoadSuccess = true;
            }
        };
        rewardedAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
    }

    /**
     * Builds a call such as cb(6, 'msg') from callbackStr, code and msg and evaluates it on the GL
     * thread.
     */
    private static void rewardCallback(int code, String msg) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (callbackStr != null && !callbackStr.isEmpty()) {
                    if (Cocos2dxJavascriptJavaBridge.evalString(String.format("%s(%d, '%s')", callbackStr, code, msg)) < 0) {
                        Log.e(TAG, "回调函数请求失败=" + callbackStr);
                    }
                    // Only the first outcome per show is delivered: when onRewarded posts code 0
                    // and onRewardAdClosed then posts 6, the second runnable finds callbackStr
                    // null and does nothing.
                    callbackStr = null;
                }
            }
        });
    }

    public static void showVideoAd(String str) {
        Log.i(TAG, "ccy Show HWJos Video AD ... " + str);
        callbackStr = str;
        if(rewardedAd.isLoaded()) {
            RewardAdStatusListener rewardAdStatusListener = new RewardAdStatusListener() {
                @Override
                public void onRewardAdClosed() {
                    // 激励广告被关闭时调用，可在此方法里执行加载下一段广告的逻辑
                    Log.i(TAG, "ccy hwjos 激励广告被关闭");
                    rewardCallback(6, "激励广告被关闭");
                    loadRewardAd();
                }

                @Override
                public void onRewardAdFailedToShow(int errCode) {
                    // 调用此方法，表示激励广告展示失败
                    Log.e(TAG, "ccy hwjos 激励广告展示失败，errCode:" + errCode);
                    // A show failure reports -1 but starts no new load; the next isReady call
                    // does.
                    rewardCallback(-1, "激励广告展示失败");
                }

                @Override
                public void onRewardAdOpened() {
                    // 激励广告被打开时调用
                    Log.i(TAG, "ccy hwjos 激励广告被打开");
                }

                @Override
                public void onRewarded(Reward reward) {
                    // 激励广告奖励达成时调用，可在此方法里执行给予用户奖励的逻辑
                    Log.i(TAG, "ccy hwjos 激励广告奖励达成，发放奖励");
                    rewardCallback(0, "视频广告播放完成");
                    loadRewardAd();
                }
            };
            bLoadSuccess = false;
            rewardedAd.show(adContext, rewardAdStatusListener);
        }
    }

    public static boolean isReady() {
        // Readiness depends on bLoadSuccess, not rewardedAd.isLoaded(), so it follows this class's
        // own load and show events. Calling isReady while an ad is still loading starts another
        // load.
        boolean ready = null != rewardedAd && bLoadSuccess;
        if (!ready) {
            loadRewardAd();
        }
        return ready;
    }

}
