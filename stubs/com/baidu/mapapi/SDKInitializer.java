// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry and not rebuilt: records the
// privacy consent and refuses to initialize without it, as the SDK does.
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

public class SDKInitializer {
    private static boolean agreePrivacy;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) throws BaiduMapSDKException {
        if (!agreePrivacy) {
            throw new BaiduMapSDKException("privacy agreement not given");
        }
    }

}
