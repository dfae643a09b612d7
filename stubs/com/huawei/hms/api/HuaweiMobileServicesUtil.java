/*
 * Stand-in for Huawei Mobile Services' setup: it only keeps the Application that the services see.
 */
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
