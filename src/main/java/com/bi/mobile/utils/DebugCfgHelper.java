/*
 * Turns a relative version-check file name into a full address on BiConfig's base URL. Null values
 * and values starting with http, https included, are returned unchanged.
 */
package com.bi.mobile.utils;

/**
 * 版本比较接口地址：相对地址拼在服务地址之后
 */
public class DebugCfgHelper {
    private static final DebugCfgHelper INSTANCE = new DebugCfgHelper();

    public static DebugCfgHelper getInstance() {
        return INSTANCE;
    }

    public String getVersionServerFile(String file) {
        if (file == null || file.startsWith("http")) {
            return file;
        }
        String base = BiConfig.getInstance().getBaseUrl();
        // Adds a slash only when the base lacks one: base "api" with "v.json" gives "api/v.json",
        // and "api/" gives the same. An empty base gives "/v.json".
        return (base.endsWith("/") ? base : base + "/") + file;
    }
}
