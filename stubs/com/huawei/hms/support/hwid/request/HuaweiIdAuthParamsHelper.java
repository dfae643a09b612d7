/*
 * Stand-in for the HUAWEI ID sign-in parameters' builder.
 */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {

    private boolean authorizationCode;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        authorizationCode = params.isAuthorizationCode();
    }

    /**
     * This is the only option here; the real builder also offers ID token, email and others.
     */
    public HuaweiIdAuthParamsHelper setAuthorizationCode() {
        authorizationCode = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(authorizationCode);
    }
}
