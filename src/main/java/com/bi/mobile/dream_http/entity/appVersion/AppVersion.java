/*
 * Holds the server's latest-version fields as strings behind getters only; the update and forced
 * flags are compared as the text "1", not as booleans.
 */
package com.bi.mobile.dream_http.entity.appVersion;

/**
 * 最新app版本：isUpdate 为 "1" 时有更新，isForced 为 "1" 时强制更新
 */
public class AppVersion {
    private String appVersionId;
    private String isUpdate;
    private String isForced;
    private String versionName;

    public String getAppVersionId() {
        return appVersionId;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getIsForced() {
        return isForced;
    }

    public String getVersionName() {
        return versionName;
    }
}
