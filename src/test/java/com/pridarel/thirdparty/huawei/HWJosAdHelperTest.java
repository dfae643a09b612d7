/*
 * Checks the rewarded video flow of HWJosAdHelper once HWHelper start-up has loaded an ad. A
 * watched ad answers the named JavaScript function once, showing the ad uses it up, and a failed
 * load answers a callback that is waiting.
 */
package com.pridarel.thirdparty.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.ads.reward.RewardAd;
import com.pridarel.GameTestBase;

import org.junit.Test;

import java.util.Arrays;

public class HWJosAdHelperTest extends GameTestBase {

    @Test
    public void watchedAdAnswersTheCallbackOnce() {
        HWHelper.initHwjosSDK();
        assertTrue(HWJosAdHelper.isReady());

        HWJosAdHelper.showVideoAd("onAd");

        // Exactly one script: the open, reward and close events of one showing produce a single
        // answer.
        assertEquals(Arrays.asList("onAd(0, '视频广告播放完成')"), scripts());
    }

    @Test
    public void shownAdIsNotReadyUntilTheNextLoads() {
        HWHelper.initHwjosSDK();
        // Failures are set after start-up, so the first ad loads and is shown, but the reload
        // after it fails and nothing is ready.
        RewardAd.failLoads(3);
        HWJosAdHelper.showVideoAd("onAd");

        assertFalse(HWJosAdHelper.isReady());
    }

    @Test
    public void failedLoadAnswersTheWaitingCallback() {
        RewardAd.failLoads(3);
        HWHelper.initHwjosSDK();

        HWJosAdHelper.showVideoAd("onAd");
        // Nothing answers while the show request waits on a failed load.
        assertTrue(scripts().isEmpty());

        assertFalse(HWJosAdHelper.isReady());

        // The answer appears only after isReady is asked and carries -2, whatever error code
        // failLoads set, here 3.
        assertEquals(Arrays.asList("onAd(-2, 'onAdError')"), scripts());
    }
}
