/*
 * Stand-in for Huawei Analytics' instance: it collects nothing.
 */
package com.huawei.hms.analytics;

/**
 * No methods here, unlike Huawei's instance, which also has onEvent to report events.
 */
public class HiAnalyticsInstance {

    HiAnalyticsInstance() {
    }
}
