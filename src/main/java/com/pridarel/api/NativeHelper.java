package com.pridarel.api;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Answers the game's JavaScript: calls the function it named with a JSON text as the argument.
 */
public class NativeHelper {

    private static final String TAG = "NativeHelper";

    /**
     * Queued to the GL thread, so it returns before the script runs. A null or empty name drops
     * the result.
     */
    public static void callback2JS(final String callbackName, final String result) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (callbackName != null && !callbackName.isEmpty()) {
                    // result goes in unquoted: callback2JS("onAd", "0, 'x'") runs onAd(0, 'x'). A
                    // negative value is only logged.
                    if (Cocos2dxJavascriptJavaBridge.evalString(String.format("%s(%s)", callbackName, result)) < 0) {
                        Log.e(TAG, "回调函数请求失败=" + callbackName);
                    }
                }
            }
        });
    }
}
