/*
 * Stand-in for Huawei Ads' request parameters: the stand-in needs none.
 */
package com.huawei.hms.ads;

public class AdParam {

    private AdParam() {
    }

    public static class Builder {

        public AdParam build() {
            return new AdParam();
        }
    }
}
