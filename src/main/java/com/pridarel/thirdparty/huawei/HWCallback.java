/*
 * Receives the result of an app update check and, when the intent's status reports an upgrade,
 * asks the JosApps update client to show its dialog for that upgrade info on the stored activity;
 * any other status is only logged.
 */
package com.pridarel.thirdparty.huawei;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;
import com.huawei.updatesdk.service.otaupdate.UpdateStatusCode;

/**
 * Answer of the app update check: shows the store's update dialog when a newer version is there.
 */
public class HWCallback implements CheckUpdateCallBack {

    private static final String TAG = "HWCallback";

    private final Activity mActivity;

    public HWCallback(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        // An intent without a status yields -1, which falls to the logging branch.
        int status = intent.getIntExtra(UpdateKey.STATUS, -1);
        if (status == UpdateStatusCode.HAS_UPGRADE_INFO) {
            ApkUpgradeInfo info = (ApkUpgradeInfo) intent.getSerializableExtra(UpdateKey.INFO);
            JosApps.getAppUpdateClient(mActivity).showUpdateDialog(mActivity, info, false);
        } else {
            Log.i(TAG, "no update, status " + status);
        }
    }
}
