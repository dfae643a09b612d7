/*
 * Signs a player in through the HMS account service and reports the outcome to LoginApi as JSON
 * with errcode, result and from fields. login first tries a silent sign-in, and on success
 * sendPlayerInfo fetches the current game player and reports its name, id, level and signature
 * fields. If the silent sign-in fails with an ApiException, the account sign-in page is started
 * with request code HWHelper.HW_SIGN_IN_INTENT. The activity result is then expected at
 * handleSignInResult, which on a zero status also goes on to sendPlayerInfo. The singleton shares
 * the logining flag and the static mAuthHuaweiId across calls.
 */
package com.pridarel.thirdparty.huawei;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.pridarel.login.ILoginInterface;
import com.pridarel.login.LoginApi;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class HWLogin extends ILoginInterface {
  private static final String TAG = "HWLogin";

  /**
   * Set true when a login starts and cleared by every onLoginResult call, or once the sign-in page
   * has signed the account in; it stays true if a failure is not an ApiException, because those
   * paths report nothing.
   */
  public boolean logining = false;

  private static final int LOGIN_RESULT_SUCCESS = 0;
  private static final int LOGIN_RESULT_FAIL = -2;
  /**
   * Every failure this class reports, whether from sign-in or from the player query, uses -1;
   * success uses 0.
   */
  private static final int LOGIN_RESULT_SIGN_ERRPR = -1;

  private static HWLogin sInstance = null;
  /**
   * Static, so it is shared by every caller; only a successful silent sign-in replaces it.
   */
  private static AuthHuaweiId mAuthHuaweiId;

  /**
   * Created on first call, and later calls return the same object, so the logining flag is shared
   * by all callers.
   */
  public static HWLogin getInstance() {
    if (sInstance == null) {
      sInstance = new HWLogin();
    }
    return sInstance;
  }

  @Override
  public String getType() {
    // Sent as the "from" field of every result, so LoginApi can tell this channel's results apart.
    return "huaweifx";
  }

  @Override
  public void doLoginReq(String data) {
    // The request data is ignored, and every call starts a fresh login.
    login();
  }

  void onLoginResult(int code, String data) {
    // Cleared before the JSON is built, so the flag is already false even when a JSONException
    // stops the result from being sent.
    logining = false;
    JSONObject res = new JSONObject();
    try {
      res.put("errcode", code);
      // For example, onLoginResult(-1, "x") sends {"errcode":-1,"result":"x","from":"huaweifx"}.
      res.put("result", data);
      res.put("from", getType());
      LoginApi.onLoginResult(res.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  void onLoginResult(int code, JSONObject data) {
    logining = false;
    JSONObject res = new JSONObject();
    try {
      res.put("errcode", code);
      // Here the result is a nested JSON object rather than a string; this form is used for the
      // successful player data.
      res.put("result", data);
      res.put("from", getType());
      LoginApi.onLoginResult(res.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public HuaweiIdAuthParams getHuaweiIdParams() {
    // 使用游戏默认登录参数，并额外请求授权码
    HuaweiIdAuthParamsHelper authParamsHelper =
        new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
    // Both login steps call this, so the silent sign-in and the sign-in page ask for the same game
    // scope plus an authorization code.
    HuaweiIdAuthParams authParams = authParamsHelper.setAuthorizationCode().createParams();
    return authParams;
  }

  public void sendPlayerInfo(AuthHuaweiId authHuaweiId) {
    // 获取当前玩家信息及签名，回传给登录结果
    PlayersClientImpl client = (PlayersClientImpl) Games.getPlayersClient(Cocos2dxHelper.getActivity());
    // The player comes from the Games players client bound to the Cocos activity.
    Task<Player> task = client.getCurrentPlayer();
    task.addOnSuccessListener(
            new OnSuccessListener<Player>() {
              @Override
              public void onSuccess(Player player) {
                JSONObject res = new JSONObject();
                try {
                  res.put("displayName", player.getDisplayName());
                  res.put("playerId", player.getPlayerId());
                  // "ts" carries the signature timestamp and "playerSSign" the player signature;
                  // receivers read these keys exactly as spelled.
                  res.put("ts", player.getSignTs());
                  res.put("playerLevel", player.getLevel());
                  res.put("playerSSign", player.getPlayerSign());
                  HWLogin.this.onLoginResult(LOGIN_RESULT_SUCCESS, res);
                } catch (JSONException e) {
                  e.printStackTrace();
                  HWLogin.this.onLoginResult(LOGIN_RESULT_SIGN_ERRPR, "登录数据异常");
                }
              }
            })
        .addOnFailureListener(
            new OnFailureListener() {
              @Override
              public void onFailure(Exception e) {
                // Non-ApiException failures send no result, so logining keeps its value.
                if (e instanceof ApiException) {
                  String result =
                      "登录失败，错误码:" + ((ApiException) e).getStatusCode();
                  HWLogin.this.onLoginResult(LOGIN_RESULT_SIGN_ERRPR, result);
                }
              }
            });
  }

  public void login() {
    Log.d(TAG, "game login: begin");
    // Set before either task is queued, so the flag reads true while the asynchronous sign-in
    // runs.
    logining = true;
    Task<AuthHuaweiId> task =
        HuaweiIdAuthManager.getService(Cocos2dxHelper.getActivity(), getHuaweiIdParams())
            .silentSignIn();
    task.addOnSuccessListener(
        new OnSuccessListener<AuthHuaweiId>() {
          @Override
          public void onSuccess(AuthHuaweiId huaweiId) {
            Log.i(TAG, "华为登录成功");
            Log.i(TAG, "display:" + huaweiId.getDisplayName());
            mAuthHuaweiId = huaweiId;
            HWLogin.this.sendPlayerInfo(huaweiId);
          }
        });
    task.addOnFailureListener(
        new OnFailureListener() {
          @Override
          public void onFailure(Exception e) {
            // The status code is only logged, and any ApiException, whatever its code, falls back
            // to the sign-in page.
            if (e instanceof ApiException) {
              ApiException apiException = (ApiException) e;
              Log.i(TAG, "signIn failed:" + apiException.getStatusCode());
              Log.i(TAG, "start getSignInIntent");
              // 静默登录失败，拉起华为帐号登录授权页面
              Intent intent =
                  HuaweiIdAuthManager.getService(
                          Cocos2dxHelper.getActivity(), HWLogin.this.getHuaweiIdParams())
                      .getSignInIntent();
              // The result returns through the activity's onActivityResult; this path reports
              // nothing until handleSignInResult receives it.
              Cocos2dxHelper.getActivity().startActivityForResult(intent, HWHelper.HW_SIGN_IN_INTENT);
            }
          }
        });
  }

  public void handleSignInResult(Intent data) {
    // A null intent, an empty extra and a parse error each report -1 with their own message.
    if (null == data) {
      Log.e(TAG, "授权返回信息为空");
      onLoginResult(LOGIN_RESULT_SIGN_ERRPR, "授权失败，返回数据异常");
      return;
    }
    String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
    if (TextUtils.isEmpty(jsonSignInResult)) {
      Log.e(TAG, "授权信息为空");
      onLoginResult(LOGIN_RESULT_SIGN_ERRPR, "授权失败，授权信息异常");
      return;
    }
    try {
      // A malformed JSON string throws JSONException here and is reported as "授权失败，数据异常".
      HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
      // Only status code 0 counts as success; any other code is reported with the code appended,
      // for example 5 gives "授权失败：5".
      if (0 == signInResult.getStatus().getStatusCode()) {
        Log.i(TAG, "授权成功");
        // 授权成功后，用返回的帐号信息获取玩家签名
        AuthHuaweiId authHuaweiId = signInResult.getHuaweiId();
        // The page has answered, so a resume while the player query runs reports nothing.
        logining = false;
        this.sendPlayerInfo(authHuaweiId);
      } else {
        Log.e(TAG, "授权失败：" + signInResult.getStatus().getStatusCode());
        onLoginResult(LOGIN_RESULT_SIGN_ERRPR, "授权失败：" + signInResult.getStatus().getStatusCode());
      }
    } catch (JSONException e) {
      Log.e(TAG, e.toString());
      onLoginResult(LOGIN_RESULT_SIGN_ERRPR, "授权失败，数据异常");
    }
  }
}
