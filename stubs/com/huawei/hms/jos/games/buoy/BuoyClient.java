/*
 * Stand-in for Huawei's game float window (buoy). It shows only once the joint-operations SDK is
 * initialised; whether it shows can be read.
 */
package com.huawei.hms.jos.games.buoy;

import com.huawei.hms.jos.JosAppsClient;

public class BuoyClient {

    private static boolean shown = false;

    public void showFloatWindow() {
        if (JosAppsClient.isInitialised()) {
            shown = true;
        }
    }

    public void hideFloatWindow() {
        shown = false;
    }

    public static boolean isFloatWindowShown() {
        return shown;
    }

    public static void reset() {
        shown = false;
    }
}
