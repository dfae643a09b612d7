/*
 * Stand-in for the Cocos2d-x engine's activity: no GL view and no engine here. It only hands the
 * activity to Cocos2dxHelper, so that the game's Java code can reach it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }
}
