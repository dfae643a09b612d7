/*
 * Stand-in for Huawei Analytics: nothing is collected or sent; each context gets one instance.
 */
package com.huawei.hms.analytics;

import android.content.Context;

import java.util.WeakHashMap;

public class HiAnalytics {

    private static final WeakHashMap<Context, HiAnalyticsInstance> instances = new WeakHashMap<>();

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        HiAnalyticsInstance instance = instances.get(context);
        if (instance == null) {
            instance = new HiAnalyticsInstance();
            instances.put(context, instance);
        }
        return instance;
    }
}
