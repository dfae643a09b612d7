/*
 * Stand-in for Huawei's update SDK: the extras of an update check's result.
 */
package com.huawei.updatesdk.service.otaupdate;

public class UpdateKey {

    /** An int, one of UpdateStatusCode. */
    public static final String STATUS = "status";
    /** An ApkUpgradeInfo, when there is a newer version. */
    public static final String INFO = "updatesdk_update_info";
}
