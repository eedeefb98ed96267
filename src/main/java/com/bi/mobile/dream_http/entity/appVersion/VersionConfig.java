/*
 * Holder for one Version record of string fields (type, code, name, path, description, state),
 * exposed only through getters with no setters.
 */
package com.bi.mobile.dream_http.entity.appVersion;

public class VersionConfig {
    public Version version;

    public Version getVersion() {
        return version;
    }

    /**
     * A non-static inner class, so every Version instance is bound to an enclosing VersionConfig.
     */
    public class Version {
        private String type;
        private String versionCode;
        private String path;
        private String desc;
        private String state;
        private String versionName;

        public String getType() {
            return type;
        }

        public String getDesc() {
            return desc;
        }

        public String getPath() {
            return path;
        }

        public String getState() {
            return state;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
