/*
 * Stand-in for the HUAWEI ID sign-in parameters.
 */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {

    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams(false);

    /**
     * getService ignores the params, so no authorization code ever comes back, unlike the real
     * service.
     */
    private final boolean authorizationCode;

    HuaweiIdAuthParams(boolean authorizationCode) {
        this.authorizationCode = authorizationCode;
    }

    boolean isAuthorizationCode() {
        return authorizationCode;
    }
}
