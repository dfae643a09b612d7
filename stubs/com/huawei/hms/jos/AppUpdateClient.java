/*
 * Stand-in for Huawei's app update service. The stand-in store knows the newest version code of
 * the app: none until a test's own call sets one. The update dialog is printed, and the version it
 * was shown for is kept.
 */
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;
import com.huawei.updatesdk.service.otaupdate.UpdateStatusCode;

public class AppUpdateClient {

    private static final int NONE = -1;
    private static int storeVersionCode = NONE;
    private static int dialogVersionCode = NONE;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent intent = new Intent();
        if (storeVersionCode != NONE && storeVersionCode > installedVersionCode(context)) {
            intent.putExtra(UpdateKey.STATUS, UpdateStatusCode.HAS_UPGRADE_INFO);
            intent.putExtra(UpdateKey.INFO, new ApkUpgradeInfo(context.getPackageName(), storeVersionCode));
        } else {
            intent.putExtra(UpdateKey.STATUS, UpdateStatusCode.NO_UPGRADE_INFO);
        }
        callback.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        System.out.println("[update dialog] " + info.getPackageName() + " version " + info.getVersionCode()
                + (forceUpdate ? " (forced)" : ""));
        dialogVersionCode = info.getVersionCode();
    }

    private static long installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void setStoreVersionCode(int versionCode) {
        storeVersionCode = versionCode;
    }

    /** The version the update dialog was last shown for, or -1 when it was not shown. */
    public static int getDialogVersionCode() {
        return dialogVersionCode;
    }

    public static void reset() {
        storeVersionCode = NONE;
        dialogVersionCode = NONE;
    }
}
