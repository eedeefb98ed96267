/*
 * Public static, mutable feature switches and values shared across the app, holding only their
 * defaults here; nothing synchronizes access to them. BIApplication.onCreate reads
 * PRIVACY_FUNCTION_ENABLE, and BaseApplication reads HINT_RUN_BACKGROUND during startup, so the
 * values held at that moment decide SDK setup and the background toast.
 */
package com.bi.mobile.app;

import android.graphics.Color;

public class BiConfigFeature {
    public static String SPLASHSCREEN = "qidongye";
    public static String SPLASHSCREEN_LAND = "qidongye_land";
    public static String SPLASHSCREEN_GIF = "";
    public static String loadurltimeoutkey = "loadurltimeoutvalue";
    public static String webView = "org.apache.cordova.x5engine.X5WebViewEngine";
    public static String VERSION_CONFIG = "";
    public static int SPLASHSCREENDELAY = 10000;
    public static int BACKGROUNDCOLOR = Color.WHITE;
    public static String STATUSBARBACKGROUNDCOLOR = "#000000";
  public static boolean SPLASH_GIF_COMPLETE = false;
    public static boolean FLAG_NO_STATUS_BAR = false;
   public static boolean HUAWEI_BADGE_CUSTOM = false;
    public static boolean NET_ERROR_EXIT = false;
    public static String NET_ERROR_MESSAGE = "";
    public static boolean CHECK_NET = false;
    public static String CHECK_NET_IP = "";
    public static boolean FLAG_SECURE = false;
    public static boolean HTTP_IGNORE_TOAST = false;
    public static boolean X5_REPLACE = true;
    public static boolean FEATURE_LOG_DEBUG = true;
    public static boolean CORDOVA_IGNORE_SECRET = false;
    public static boolean FEATURE_SCREEN_KEEP = false;
    public static boolean UPDATE_DIALOG_BEAUTY = false;
    public static boolean FEATURE_SPLASHSCREEN_HIDE = false;
    /**
     * False makes BIApplication run initThirdSDK unconditionally at startup; true makes it wait
     * for the stored PRIVACY_HINT flag.
     */
    public static boolean PRIVACY_FUNCTION_ENABLE = false;
    public static String PRIVACY_PRIVACY_URL = "";
    public static int FEATURE_SPLASHSCREEN_HIDE_TIME = 0;
    public static int LOADURLTIMEOUTVALUE = 40000;
    public static int  SPLASHIMAGEVIEWSCALETYPE = 0;
    public static boolean ZYDX_MOBILE_PLATFORM_LOGIN = false;
    public static boolean WEB_CACHE_ENABLE = true;
    public static boolean PERMISSION_USE_REQUEST = false;
    /**
     * Checked once when BaseApplication starts, so turning it on later registers no callbacks.
     */
    public static boolean HINT_RUN_BACKGROUND = false;   //是否提示运行后台
    public static boolean SHOWSPLASHSCREENSPINNER = false;
    public static boolean AUTOHIDESPLASHSCREEN = true;
    public static boolean VPN_FEATURE = false;
    public static String VPN_HOST = "";
    public static String VPN_PORT = "";
    public static boolean OA_BOX_UPDATE = false;//oa盒子升级
    public static boolean SPLASHSHOWONLYFIRSTTIME = false;
    public static String LOGLEVEL = "DEBUG";
    public static boolean FEATURE_IFLYTEK_WAKE = true;
    public static boolean DEBUG = true;
}
