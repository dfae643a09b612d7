/*
 * Stand-in for the HUAWEI ID sign-in service client: silent sign-in answers the signed-in account,
 * else fails; the sign-in page is an Intent for startActivityForResult.
 */
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {

    public static final String SIGN_IN_PAGE = "com.huawei.hms.account.SIGN_IN";
    public static final int SIGN_IN_REQUIRED = 2002;

    public Task<AuthHuaweiId> silentSignIn() {
        AuthHuaweiId account = HuaweiIdAuthManager.getAuthResult();
        if (account == null) {
            return Task.failed(new ApiException(new Status(SIGN_IN_REQUIRED, "sign-in required")));
        }
        return Task.succeeded(account);
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_PAGE);
    }
}
