/*
 * Stand-in for the HUAWEI ID sign-in service. It keeps the device's signed-in account: none at
 * first. signInOnPage is a test's own call, the user's answer on the sign-in page.
 */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.util.UUID;

public class HuaweiIdAuthManager {

    public static final String SIGN_IN_RESULT = "HUAWEIID_SIGNIN_RESULT";
    public static final int SIGN_IN_CANCELLED = 2012;

    private static AuthHuaweiId signedIn;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService();
    }

    /** The signed-in account, or null. */
    public static AuthHuaweiId getAuthResult() {
        return signedIn;
    }

    /**
     * The user signs in on the page as displayName, or cancels it when that is null. Returns the
     * Intent that the page answers with.
     */
    public static Intent signInOnPage(String displayName) {
        HuaweiIdAuthResult result;
        if (displayName == null) {
            result = new HuaweiIdAuthResult(new Status(SIGN_IN_CANCELLED, "sign-in cancelled"), null);
        } else {
            signedIn = new AuthHuaweiId(displayName, UUID.randomUUID().toString());
            result = new HuaweiIdAuthResult(new Status(0, "success"), signedIn);
        }
        return new Intent().putExtra(SIGN_IN_RESULT, result.toJson());
    }

    public static void reset() {
        signedIn = null;
    }
}
