/*
 * Connects the HMS game, update, analytics and in-app purchase SDKs to the dispatcher's static
 * hooks. onMainCreate keeps the game activity and registers the HMS login; initHwjosSDK then
 * initializes the SDKs once with that activity. Resume, pause and activity-result hooks drive the
 * floating window, a pending login and the purchase steps.
 */
package com.pridarel.thirdparty.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.pridarel.login.LoginApi;

public class HWHelper {

    public static final String TAG = "HWHelper";

    /**
     * onActivityResult switches on these request codes; a result under any other code falls
     * through every branch.
     */
    public static final int HW_SIGN_IN_INTENT = 1023401;
    public static final int HW_PAY_LOGIN = 1023402;
    public static final int HW_PAY_RESULT = 1023403;

    private static Activity mActivity;
    /**
     * Set only after the apps client init, so a call made before onMainCreate leaves it false and
     * a later call can still initialize.
     */
    private static boolean hasInited = false;
    private static boolean retryShowBuoy = false;

    public static void onApplicationCreate(Application application) {
        HuaweiMobileServicesUtil.setApplication(application);
    }

    public static void onMainCreate(Context context) {
        mActivity = (Activity) context;
        LoginApi.register(HWLogin.getInstance());
    }

    public static void initHwjosSDK() {
        if(hasInited) {
            return;
        }

        if(mActivity != null) {
            // 华为联运SDK初始化
            JosAppsClient appsClient = JosApps.getJosAppsClient(mActivity);
            appsClient.init();
            hasInited = true;

            // 华为联运SDK应用更新
            AppUpdateClient client = JosApps.getAppUpdateClient(mActivity);
            client.checkAppUpdate(mActivity.getApplicationContext(), new HWCallback(mActivity));

            // 初始化华为分析
            HiAnalytics.getInstance(mActivity.getApplicationContext());

            // A resume before init set this flag, so the window is shown again now that init has
            // run, and the flag is cleared so this happens once.
            if (retryShowBuoy) {
                BuoyClient buoyClient = Games.getBuoyClient(mActivity);
                buoyClient.showFloatWindow();
                retryShowBuoy = false;
            }

            HWJosAdHelper.init(mActivity);
        }
    }

    public static void onResume(Context context) {
        if(!hasInited) {
            retryShowBuoy = true;
        }
        Activity act = (Activity) context;
        // Only an activity whose local class name contains "AppActivity" shows or hides the
        // window; other activities leave it alone.
        if(act != null && act.getLocalClassName().contains("AppActivity")) {
            BuoyClient buoyClient = Games.getBuoyClient(act);
            buoyClient.showFloatWindow();
        }

        // 登录未完成时回到前台，回报登录结果
        if(HWLogin.getInstance().logining) {
            // A resume while a login is still marked in progress is reported to HWLogin as result
            // code -1240 with an empty message.
            HWLogin.getInstance().onLoginResult(-1240, "");
        }
    }

    public static void onPause(Context context) {
        Activity act = (Activity) context;
        if(act != null && act.getLocalClassName().contains("AppActivity")) {
            BuoyClient buoyClient = Games.getBuoyClient(act);
            buoyClient.hideFloatWindow();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == HW_SIGN_IN_INTENT) {
            HWLogin.getInstance().handleSignInResult(data);
        } else if (requestCode == HW_PAY_LOGIN) {
            int status = IapClientHelper.parseRespCodeFromIntent(data);
            // Status 0 from this step lets the purchase request go ahead; any other status ends
            // the purchase with that status as its code.
            if (status == 0) {
                HWPay.getInstance().doPayRequest();
            } else {
                HWPay.getInstance().onPayResult(status, "支付系统异常");
            }
        } else if (requestCode == HW_PAY_RESULT) {
            HWPay.getInstance().responesPayResult(data);
        }
    }

    public static void setCallback(String param) {
        HWPay.getInstance().setCallbackStr(param);
    }

    public static void doPay(String payInfo) {
        HWPay.getInstance().doPay(payInfo);
    }

    public static void ConsumeOwnedPurchaseReq(String param) {
        HWPay.getInstance().ConsumeOwnedPurchaseReq(param);
    }

    public static void recordPurchase() {
        HWPay.getInstance().recordPurchase();
    }

}
