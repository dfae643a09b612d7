/*
 * Forwards each lifecycle callback of the game's activity to ThirdPartyHelper after the Cocos2dx
 * base has run its own step, so helpers see the activity already in that state. Back presses go to
 * the helpers first, and the activity ends the game process only when none of them claims the
 * quit.
 */
package com.pridarel;

import android.content.Intent;
import android.os.Bundle;

import com.pridarel.thirdparty.ThirdPartyHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. Its name matters: HWHelper shows the float window only on "AppActivity".
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdPartyHelper.onMainCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ThirdPartyHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ThirdPartyHelper.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ThirdPartyHelper.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ThirdPartyHelper.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThirdPartyHelper.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThirdPartyHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ThirdPartyHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ThirdPartyHelper takes the request code last, after the permission and grant arrays.
        ThirdPartyHelper.onRequestPermissionsResult(permissions, grantResults, requestCode);
    }

    @Override
    public void onBackPressed() {
        // handleQuitGame returns true when a helper has claimed the press. AppActivityTest expects
        // the activity to stay unfinished in that case. Otherwise it expects the activity to
        // finish, kill its main process and exit with status 0.
        if (!ThirdPartyHelper.handleQuitGame("")) {
            ThirdPartyHelper.exitGameProcess(this);
        }
    }
}
