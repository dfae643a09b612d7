/*
 * Checks the login channel that LoginApi reaches under the type huaweifx. An account already
 * signed in answers at once; otherwise the sign-in page opens and its answer decides. Resuming the
 * activity ends a login that is still waiting for that page. Every answer goes to onLogin as JSON
 * with errcode and from, and a success carries the player under result.
 */
package com.pridarel.thirdparty.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.hms.common.StandInSigner;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.pridarel.GameTestBase;
import com.pridarel.login.LoginApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class HWLoginTest extends GameTestBase {

    @Before
    public void nameTheCallback() {
        // LoginApi keeps the callback name in a static that GameTestBase does not clear, so each
        // test sets it here.
        LoginApi.setCallback("onLogin");
    }

    private static void assertPlayer(JSONObject answer, String displayName) throws Exception {
        assertEquals(0, answer.getInt("errcode"));
        assertEquals("huaweifx", answer.getString("from"));
        JSONObject player = answer.getJSONObject("result");
        assertEquals(displayName, player.getString("displayName"));
        assertEquals(HuaweiIdAuthManager.getAuthResult().getOpenId(), player.getString("playerId"));
        assertEquals(1, player.getInt("playerLevel"));
        // The signature covers the player id followed directly by ts; id p1 with ts 5 means
        // signing p15.
        assertEquals(StandInSigner.sign(player.getString("playerId") + player.getLong("ts")),
                player.getString("playerSSign"));
    }

    @Test
    public void signedInAccountLogsInSilently() throws Exception {
        // Called only for its effect: the account counts as signed in, so no page opens.
        HuaweiIdAuthManager.signInOnPage("Ann");

        LoginApi.doLogin("huaweifx", "");

        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertPlayer(onlyJsResult("onLogin"), "Ann");
    }

    @Test
    public void withoutAccountTheSignInPageLogsIn() throws Exception {
        LoginApi.doLogin("huaweifx", "");
        ShadowActivity.IntentForResult page = openedPage(HWHelper.HW_SIGN_IN_INTENT);
        // No onLogin answer may come before the page answers.
        assertFalse(scripts().toString(), scripts().toString().contains("onLogin"));

        answerPage(page, HuaweiIdAuthManager.signInOnPage("Bob"));

        assertPlayer(onlyJsResult("onLogin"), "Bob");
    }

    @Test
    public void emptyOrFailedSignInPageAnswersMinusOne() throws Exception {
        LoginApi.doLogin("huaweifx", "");
        answerPage(openedPage(HWHelper.HW_SIGN_IN_INTENT), null);
        LoginApi.doLogin("huaweifx", "");
        answerPage(openedPage(HWHelper.HW_SIGN_IN_INTENT), new Intent());
        LoginApi.doLogin("huaweifx", "");
        // Three failing answers: no data, an empty intent, and a sign-in made with a null name.
        // Each must give errcode -1.
        answerPage(openedPage(HWHelper.HW_SIGN_IN_INTENT), HuaweiIdAuthManager.signInOnPage(null));

        for (JSONObject answer : jsResults("onLogin")) {
            assertEquals(-1, answer.getInt("errcode"));
            assertEquals("huaweifx", answer.getString("from"));
        }
        assertEquals(3, jsResults("onLogin").size());
    }

    @Test
    public void resumeWhileTheLoginWaitsAnswersMinus1240() throws Exception {
        LoginApi.doLogin("huaweifx", "");
        // The resume comes while the sign-in page is still unanswered, so the login ends with
        // -1240.
        controller.pause().resume();

        assertEquals(-1240, onlyJsResult("onLogin").getInt("errcode"));
    }

    @Test
    public void resumeAfterTheSignInPageAnsweredWaitsForThePlayer() throws Exception {
        LoginApi.doLogin("huaweifx", "");
        ShadowActivity.IntentForResult page = openedPage(HWHelper.HW_SIGN_IN_INTENT);
        controller.pause();
        // Holding the player query puts the resume after the page has answered but before the
        // player arrives. The login must then finish with the player and not with -1240.
        PlayersClientImpl.holdNextQuery();
        answerPage(page, HuaweiIdAuthManager.signInOnPage("Cid"));
        controller.resume();
        PlayersClientImpl.releaseHeldQuery();

        assertPlayer(onlyJsResult("onLogin"), "Cid");
    }
}
