/*
 * Records every call ThirdPartyHelper makes to it as a text entry in calls, with the action,
 * request code or parameter where tests compare them. Through claimQuit, a test decides whether
 * handleQuitGame claims the back press. The list is static and outlives each test, so
 * onLaunchCreate, reached from App at every start, clears it.
 */
package com.pridarel.thirdparty.push;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * A helper under one of the names ThirdPartyHelper lists, present in the tests only: it records
 * what reaches it. Each app start begins a new record.
 */
public class PushHelper {

    /**
     * Each entry is the method name, for some followed by a space and the argument; an intent
     * whose action is push gives onNewIntent push.
     */
    public static final List<String> calls = new ArrayList<>();
    public static boolean claimQuit = false;

    public static void onLaunchCreate(Context context) {
        calls.clear();
        // Resetting here keeps one test's claim from reaching the next.
        claimQuit = false;
        calls.add("onLaunchCreate");
    }

    public static void onMainCreate(Context context) { calls.add("onMainCreate"); }
    public static void onResume(Context context) { calls.add("onResume"); }
    public static void onPause(Context context) { calls.add("onPause"); }
    public static void onStop(Context context) { calls.add("onStop"); }
    public static void onRestart(Context context) { calls.add("onRestart"); }
    public static void onDestroy(Context context) { calls.add("onDestroy"); }
    public static void onNewIntent(Intent intent) { calls.add("onNewIntent " + intent.getAction()); }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult " + requestCode); }
    public static void onRequestPermissionsResult(String[] permissions, int[] grantResults, int requestCode) {
        // Only the first permission and first grant are recorded, so both arrays need an entry;
        // PERMISSION_GRANTED is written as 0.
        calls.add("onRequestPermissionsResult " + requestCode + " " + permissions[0] + " " + grantResults[0]);
    }
    public static void activeDevice(String params) { calls.add("activeDevice " + params); }
    public static void registerAccount(String params) { calls.add("registerAccount " + params); }
    public static void loginSuccess(String params) { calls.add("loginSuccess " + params); }
    public static void startPay(String params) { calls.add("startPay " + params); }
    public static void paySuccess(String params) { calls.add("paySuccess " + params); }
    public static void nextDayStay(String params) { calls.add("nextDayStay " + params); }
    public static void weekStay(String params) { calls.add("weekStay " + params); }

    public static boolean handleQuitGame(String str) {
        calls.add("handleQuitGame");
        // false lets AppActivity end the game; true keeps it running.
        return claimQuit;
    }
}
