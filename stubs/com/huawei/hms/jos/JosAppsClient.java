/*
 * Stand-in for Huawei's joint-operations SDK client: init() marks the SDK initialised and counts
 * how often that was asked.
 */
package com.huawei.hms.jos;

public class JosAppsClient {

    private static int initCount = 0;

    public void init() {
        initCount++;
    }

    public static boolean isInitialised() {
        return initCount > 0;
    }

    public static int getInitCount() {
        return initCount;
    }

    public static void reset() {
        initCount = 0;
    }
}
