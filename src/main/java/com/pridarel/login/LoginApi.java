package com.pridarel.login;

import android.util.Log;

import com.pridarel.api.NativeHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's JavaScript entry for logins: setCallback names the function that gets each result,
 * doLogin hands the request to the channel of that type.
 */
public class LoginApi {

    private static final String TAG = "LoginApi";

    private static final Map<String, ILoginInterface> logins = new HashMap<>();
    private static String callbackStr = "";

    public static void register(ILoginInterface login) {
        // One channel per type: registering a type again replaces the earlier channel.
        logins.put(login.getType(), login);
    }

    public static void setCallback(String callback) {
        callbackStr = callback;
    }

    public static void doLogin(String type, String data) {
        ILoginInterface login = logins.get(type);
        if (login == null) {
            Log.e(TAG, "no login of type " + type);
            // The game's callback gets no answer for an unknown type.
            return;
        }
        login.doLoginReq(data);
    }

    public static void onLoginResult(String result) {
        // Uses the name set last; before any setCallback the empty name sends nothing.
        NativeHelper.callback2JS(callbackStr, result);
    }
}
