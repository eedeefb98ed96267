/*
 * Supplies the base application with the server address and the loading type through overrides.
 * Both are public mutable statics, and each override returns the field's current value, so an
 * assignment made earlier changes what later calls see.
 */
package com.dalvaro.gzwlxy;

import com.bi.mobile.app.BaseApplication;

/**
 * 应用入口；服务地址和加载方式来自 assets/config_gzwlxy.properties
 * （键 com.dalvaro.gzwlxy.GzwlxyApplication.BASE_URL、LOADING_TYPE）
 */
public class GzwlxyApplication extends BaseApplication {
    /**
     * 服务地址，以 / 结尾
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";
    /**
     * 加载方式：online、offline、oaOffline 或 noCheck
     */
    public static String LOADING_TYPE = "offline";

    @Override
    public String loadingType() {
        return LOADING_TYPE;
    }

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }
}
