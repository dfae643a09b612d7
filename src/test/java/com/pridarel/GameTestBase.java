/*
 * Before every test, clears the HMS helpers' static fields by reflection and resets the SDK
 * clients' recorded state and the list of evaluated scripts. It then builds AppActivity through
 * Robolectric's full setup. Subclasses read the game's answers back from the scripts that
 * Cocos2dxJavascriptJavaBridge evaluated. They drive pages opened with startActivityForResult by
 * feeding an answer back through the shadow activity.
 */
package com.pridarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.pridarel.thirdparty.huawei.HWHelper;
import com.pridarel.thirdparty.huawei.HWJosAdHelper;
import com.pridarel.thirdparty.huawei.HWLogin;
import com.pridarel.thirdparty.huawei.HWPay;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host does, App then AppActivity, on a fresh device: Robolectric keeps
 * static state between tests, so the SDK helpers' and the stand-ins' state is cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startGame() throws Exception {
        // Each name must match a private static of HWHelper, HWLogin, HWPay or HWJosAdHelper
        // exactly. getDeclaredField throws NoSuchFieldException after a rename, which fails every
        // test at setup.
        setStatic(HWHelper.class, "hasInited", false);
        setStatic(HWHelper.class, "retryShowBuoy", false);
        setStatic(HWLogin.class, "sInstance", null);
        setStatic(HWPay.class, "instance", null);
        setStatic(HWJosAdHelper.class, "rewardedAd", null);
        setStatic(HWJosAdHelper.class, "bLoadSuccess", false);
        setStatic(HWJosAdHelper.class, "callbackStr", null);
        JosAppsClient.reset();
        BuoyClient.reset();
        AppUpdateClient.reset();
        HuaweiIdAuthManager.reset();
        PlayersClientImpl.reset();
        IapClient.reset();
        RewardAd.reset();
        Cocos2dxJavascriptJavaBridge.getEvaluatedScripts().clear();
        // setup() runs create, start, postCreate, resume and visible, so AppActivity's forwarding
        // has already run once for create and resume.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        // setAccessible allows writing a private field; the null receiver works because every
        // field set here is static.
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The scripts that reached the game's JavaScript. */
    protected static List<String> scripts() {
        return Cocos2dxJavascriptJavaBridge.getEvaluatedScripts();
    }

    /** The JSON arguments of each call of the named JavaScript function, oldest first. */
    protected static List<JSONObject> jsResults(String callback) throws Exception {
        List<JSONObject> results = new ArrayList<>();
        for (String script : scripts()) {
            // The prefix includes the parenthesis so that a callback named onPay does not also
            // match a longer name such as onPayDone.
            if (script.startsWith(callback + "(")) {
                // Cuts off the function name with its opening parenthesis and the closing one at
                // the end. For onPay({"result":0}), the text from index 6 to length minus 1 is
                // {"result":0}. An argument that is not a JSON object makes JSONObject throw.
                results.add(new JSONObject(script.substring(callback.length() + 1, script.length() - 1)));
            }
        }
        return results;
    }

    protected static JSONObject onlyJsResult(String callback) throws Exception {
        List<JSONObject> results = jsResults(callback);
        // The failure message lists every script, so it shows what did reach the JavaScript.
        assertEquals(String.valueOf(scripts()), 1, results.size());
        return results.get(0);
    }

    /** The page the activity opened last, checked against its request code. */
    protected ShadowActivity.IntentForResult openedPage(int requestCode) {
        // Taking the entry consumes it, so each opened page is answered once. When nothing was
        // opened the call returns null.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, page.requestCode);
        return page;
    }

    /** The page answers; its result comes back through AppActivity.onActivityResult. */
    protected void answerPage(ShadowActivity.IntentForResult page, Intent result) {
        // The result code is always RESULT_OK and only the data varies; a null result stands for a
        // page that answered without data.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, result);
    }
}
