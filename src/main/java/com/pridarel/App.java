package com.pridarel;

import android.app.Application;

import com.pridarel.thirdparty.ThirdPartyHelper;
import com.pridarel.thirdparty.huawei.HWHelper;

public class App extends Application {

    /**
     * Runs once per process, before any activity; the tests expect onLaunchCreate first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before any HMS client is created.
        HWHelper.onApplicationCreate(this);
        ThirdPartyHelper.onLaunchCreate(this);
    }
}
