/*
 * Holds app-wide runtime settings in one eagerly created instance: the server base URL, the
 * loading mode and a debug flag, each with a setter that returns the instance for chaining. It
 * also gives storage paths. getWebFilePath is the internal files directory, and the other paths
 * are named subfolders of the external files directory, or of internal storage when that is
 * unavailable, created on each request.
 */
package com.bi.mobile.utils;

import com.bi.mobile.app.BIApplication;

import java.io.File;

/**
 * 运行时配置：服务地址、加载方式和各类文件目录
 */
public class BiConfig {
    private static final BiConfig INSTANCE = new BiConfig();
    private static boolean downloadShowing = false;
    /**
     * Empty until set; DebugCfgHelper joins relative file names onto it.
     */
    private String baseUrl = "";
    /**
     * Defaults to "online"; the only value tested here is "noCheck".
     */
    private String loadingType = "online";
    private boolean debug = false;

    public static BiConfig getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public BiConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getLoadingType() {
        return loadingType;
    }

    public BiConfig setLoadingType(String loadingType) {
        this.loadingType = loadingType;
        return this;
    }

    /**
     * 加载方式为 noCheck 时不检查版本
     */
    public boolean isNoCheckVersion() {
        return "noCheck".equals(loadingType);
    }

    /**
     * Setter that shares its name with the getter below and returns this for chaining.
     */
    public BiConfig isDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public static void setDownloadShowing(boolean showing) {
        downloadShowing = showing;
    }

    /**
     * 网页资源目录（files/www 的上级）
     */
    public String getWebFilePath() {
        return BIApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    public String getOaOfflinePath() {
        return dir("oaOffline");
    }

    public static String getFilePath() {
        return dir("files");
    }

    public static String getApkFilePath() {
        return dir("apk");
    }

    private static String dir(String name) {
        // getExternalFilesDir returns null when shared storage is not available, so the code falls
        // back to internal storage.
        File root = BIApplication.getInstance().getExternalFilesDir(null);
        if (root == null) {
            root = BIApplication.getInstance().getFilesDir();
        }
        File dir = new File(root, name);
        // The mkdirs result is ignored, so the path is returned whether or not the folder could be
        // created.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
