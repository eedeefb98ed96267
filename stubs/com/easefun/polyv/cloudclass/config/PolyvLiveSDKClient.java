// Plain stand-in for the Polyv live SDK (com.easefun.polyv), not served by any registry and not rebuilt: the live SDK's settings.
package com.easefun.polyv.cloudclass.config;

import android.app.Application;

public class PolyvLiveSDKClient {
    private static final PolyvLiveSDKClient INSTANCE = new PolyvLiveSDKClient();
    private Application application;
    private String appId;
    private String appSecret;
    private boolean httpDns;

    public static PolyvLiveSDKClient getInstance() {
        return INSTANCE;
    }

    public void initContext(Application application) {
        this.application = application;
    }

    public void enableHttpDns(boolean enable) {
        this.httpDns = enable;
    }

    public void setAppIdSecret(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

}
