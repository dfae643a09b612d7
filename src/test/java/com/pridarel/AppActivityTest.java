/*
 * Checks that App and AppActivity hand every lifecycle step, activity result, new intent,
 * permission answer and game event to the helpers ThirdPartyHelper reaches, and that a back press
 * either stays with a claiming helper or ends the game. PushHelper's recorded calls are the
 * observable. Each test starts from GameTestBase's launched activity, so the record already holds
 * onLaunchCreate, onMainCreate and onResume.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.pridarel.thirdparty.ThirdPartyHelper;
import com.pridarel.thirdparty.huawei.HWHelper;
import com.pridarel.thirdparty.push.PushHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.Arrays;

public class AppActivityTest extends GameTestBase {

    @Test
    public void startForwardsTheLifecycleToEachPresentHelper() throws Exception {
        // App must be the application class, and it must have handed itself to the HMS util at
        // start-up.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), HuaweiMobileServicesUtil.getApplication());

        HWHelper.setCallback("onPay");
        // The pay request code sends the result both to PushHelper and to HWHelper, which answers
        // the onPay function named just before.
        activity.startActivityForResult(new Intent("page"), HWHelper.HW_PAY_RESULT);
        answerPage(openedPage(HWHelper.HW_PAY_RESULT), null);
        controller.newIntent(new Intent("push"));
        activity.onRequestPermissionsResult(7, new String[]{"camera"}, new int[]{PackageManager.PERMISSION_GRANTED});
        // This chain records onPause, onStop, onRestart, onResume, onPause, onStop, onDestroy. The
        // start step adds nothing because AppActivity does not forward onStart.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();

        assertEquals(Arrays.asList("onLaunchCreate", "onMainCreate", "onResume",
                "onActivityResult 1023403", "onNewIntent push", "onRequestPermissionsResult 7 camera 0",
                "onPause", "onStop", "onRestart", "onResume", "onPause", "onStop", "onDestroy"), PushHelper.calls);
        // HWHelper took the activity result too: a purchase page that answered without data.
        assertEquals(-23400, onlyJsResult("onPay").getInt("result"));
    }

    @Test
    public void gameEventsReachEachPresentHelper() {
        ThirdPartyHelper.activeDevice("a");
        ThirdPartyHelper.registerAccount("b");
        ThirdPartyHelper.loginSuccess("c");
        ThirdPartyHelper.startPay("d");
        ThirdPartyHelper.paySuccess("e");
        ThirdPartyHelper.nextDayStay("f");
        ThirdPartyHelper.weekStay("g");

        // subList(3, 10) skips the three entries recorded while the game started and takes the
        // seven event calls.
        assertEquals(Arrays.asList("activeDevice a", "registerAccount b", "loginSuccess c", "startPay d",
                "paySuccess e", "nextDayStay f", "weekStay g"), PushHelper.calls.subList(3, 10));
    }

    @Test
    public void backPressClaimedByAHelperKeepsTheGame() {
        // onLaunchCreate resets claimQuit at each start, so setting it here affects this test
        // only.
        PushHelper.claimQuit = true;

        activity.onBackPressed();

        assertTrue(PushHelper.calls.contains("handleQuitGame"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unclaimedBackPressFinishesKillsAndExits() {
        // Both processes carry the package name, one with a suffix. Only the main process, pid
        // 4242, is expected to be killed, not 4343.
        ActivityManager.RunningAppProcessInfo main = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 4242, null);
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo(activity.getPackageName() + ":remote", 4343, null);
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Arrays.asList(main, remote));
        ShadowProcess.clearKilledProcesses();
        final int[] exitStatus = {-1};
        // Turns System.exit into a SecurityException after recording its status, so the JVM
        // running the tests keeps going. checkPermission allows everything else, so installing and
        // removing the manager still works.
        SecurityManager refuseExit = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit refused in tests");
            }
        };
        // Confirms that no helper claims the quit before back is pressed.
        assertFalse(ThirdPartyHelper.handleQuitGame(""));

        System.setSecurityManager(refuseExit);
        try {
            activity.onBackPressed();
        } finally {
            System.setSecurityManager(null);
        }

        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4242));
        assertFalse(ShadowProcess.wasKilled(4343));
        assertEquals(0, exitStatus[0]);
    }
}
