/*
 * Stand-in for Huawei's update SDK callback: gets the result of an update check as an Intent whose
 * extras are named in UpdateKey.
 */
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {

    void onUpdateInfo(Intent intent);
}
