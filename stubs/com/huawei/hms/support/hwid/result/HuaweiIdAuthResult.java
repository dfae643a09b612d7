/*
 * Stand-in for the sign-in page's result: its status and the account, read from and written to
 * the page's JSON.
 */
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {

    private Status status;
    private AuthHuaweiId huaweiId;

    public HuaweiIdAuthResult() {
    }

    public HuaweiIdAuthResult(Status status, AuthHuaweiId huaweiId) {
        this.status = status;
        this.huaweiId = huaweiId;
    }

    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject statusJson = object.getJSONObject("status");
        status = new Status(statusJson.getInt("statusCode"), statusJson.optString("statusMessage"));
        JSONObject account = object.optJSONObject("huaweiId");
        huaweiId = account == null ? null
                : new AuthHuaweiId(account.getString("displayName"), account.getString("openId"));
        return this;
    }

    public String toJson() {
        try {
            JSONObject object = new JSONObject();
            object.put("status", new JSONObject()
                    .put("statusCode", status.getStatusCode())
                    .put("statusMessage", status.getStatusMessage()));
            if (huaweiId != null) {
                object.put("huaweiId", new JSONObject()
                        .put("displayName", huaweiId.getDisplayName())
                        .put("openId", huaweiId.getOpenId()));
            }
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public Status getStatus() {
        return status;
    }

    public AuthHuaweiId getHuaweiId() {
        return huaweiId;
    }
}
