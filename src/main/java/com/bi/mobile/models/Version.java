/*
 * Holds one version record as read from or written to JSON with Jackson: a build number and name,
 * a type code, a description, a status, a general path plus separate archive and APK paths, an
 * install setting and an archive password. Each field has a getter and setter pair, which Jackson
 * uses to bind the properties.
 */
package com.bi.mobile.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Unknown JSON properties are skipped instead of failing the parse, and null or empty values are
 * left out when serialising.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class Version {
    /**
     * Boxed, so it stays null when the JSON carries no id.
     */
    private Long _id;
    private int versionCode;
    private String versionName;
    private String type;
    private String desc;
    private String path;
    private String state;
    private String zipPath;
    private String apkPath;
    /**
     * Stays 1 when Jackson builds the object through the no-arg constructor and the JSON omits the
     * value; the all-args constructor overwrites it with whatever it is given.
     */
    private int apkInstall = 1;
    private String zipPasswd;
    /**
     * String codes in the same form as the String-typed type field.
     */
    public static final String TYPE_FILE = "0";
    public static final String TYPE_APK = "1";

    /**
     * Needed by Jackson, which creates the instance empty and then fills it through the setters.
     */
    public Version() {

    }

    public String getZipPasswd() {
        return zipPasswd;
    }

    public void setZipPasswd(String zipPasswd) {
        this.zipPasswd = zipPasswd;
    }

    public int getApkInstall() {
        return apkInstall;
    }

    public void setApkInstall(int apkInstall) {
        this.apkInstall = apkInstall;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public Version(Long _id, int versionCode, String versionName, String type,
                   String desc, String path, String state, String zipPath, String apkPath, int apkInstall, String zipPasswd) {
        this._id = _id;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.type = type;
        this.desc = desc;
        this.path = path;
        this.state = state;
        this.zipPath = zipPath;
        this.apkPath = apkPath;
        this.apkInstall = apkInstall;
        this.zipPasswd = zipPasswd;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
