/*
 * Checks HWHelper's SDK start-up. A second initHwjosSDK call does not initialise again. Start-up
 * shows the float window and leaves a rewarded ad ready. The update dialog appears only when the
 * store's version code is above the installed one.
 */
package com.pridarel.thirdparty.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.pridarel.GameTestBase;

import org.junit.Test;

public class HWHelperTest extends GameTestBase {

    @Test
    public void startUpInitialisesOnceAndShowsTheFloatWindowTheResumeCouldNot() {
        assertFalse(BuoyClient.isFloatWindowShown());

        HWHelper.initHwjosSDK();
        HWHelper.initHwjosSDK();

        assertEquals(1, JosAppsClient.getInitCount());
        assertTrue(BuoyClient.isFloatWindowShown());
        assertTrue(HWJosAdHelper.isReady());
        // With equal store and installed versions, no dialog is shown and its version stays at -1.
        assertEquals(-1, AppUpdateClient.getDialogVersionCode());

        // After start-up, pausing hides the float window and resuming shows it again.
        controller.pause();
        assertFalse(BuoyClient.isFloatWindowShown());
        controller.resume();
        assertTrue(BuoyClient.isFloatWindowShown());
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialog() throws Exception {
        long installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        // The store reports one above the installed code, for example 2 against 1, so the dialog
        // must show for that higher code.
        AppUpdateClient.setStoreVersionCode((int) installed + 1);

        HWHelper.initHwjosSDK();

        assertEquals(installed + 1, AppUpdateClient.getDialogVersionCode());
    }
}
