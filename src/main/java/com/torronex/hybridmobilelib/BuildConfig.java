package com.torronex.hybridmobilelib;

public final class BuildConfig {
    /**
     * 新下载方式：已安装新版本而配置要求更新时也提示更新
     */
    public static final boolean NEW_DOWN_TYPE = true;
}
