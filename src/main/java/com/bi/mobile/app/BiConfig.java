package com.bi.mobile.app;

import android.graphics.Color;

/**
 * Settings are mutable statics, so these values are only defaults that any code can change at run
 * time. Times are in milliseconds: SPLASHSCREENDELAY 10000 is 10 seconds. The download dialog
 * reads com.bi.mobile.utils.BiConfig, a separate class.
 */
public class BiConfig {
    public static boolean DEBUG = true;

    /**
     * 日志级别
     */
    public static String LOGLEVEL = "DEBUG";

    /**
     * WebView 引擎类名
     */
    public static String webView = "org.apache.cordova.x5engine.X5WebViewEngine";

    /**
     * AUTOHIDESPLASHSCREEN 是否自动隐藏欢迎屏幕
     * "true" 自动隐藏
     * "false" 手动隐藏
     */
    public static boolean AUTOHIDESPLASHSCREEN = true;

    /**
     * SPLASHIMAGEVIEWSCALETYPE 欢迎屏幕拉伸方式
     */
    public static int SPLASHIMAGEVIEWSCALETYPE = 0;

    /**
     * SPLASHSCREEN 启动页图片资源名
     */
    public static String SPLASHSCREEN = "qidongye";

    /**
     * SPLASHSHOWONLYFIRSTTIME 启动广告只在第一次启动显示
     * "false" 每次启动都显示启动广告
     * "true" 只在第一次安装启动时显示
     */
    public static boolean SPLASHSHOWONLYFIRSTTIME = false;

    /**
     * SPLASHSCREENDELAY 欢迎屏幕超时时间
     * 单位全部都是毫秒，3000=3秒
     */
    public static int SPLASHSCREENDELAY = 10000;

    /**
     * DELAYHIDESPLASHSCREEN 延迟隐藏闪屏页时间
     */
    public static int DELAYHIDESPLASHSCREEN = 0;

    //要为应用程序设置的背景颜色
    public static int BACKGROUNDCOLOR = Color.WHITE;

    //显示加载指示符
    public static boolean SHOWSPLASHSCREENSPINNER = false;

    //状态栏背景颜色
    public static String STATUSBARBACKGROUNDCOLOR = "#000000";

    //用来设置 app 请求的 useragent
    public static String APPUSERAGENT = "Android ExampleSoft";

    /**
     * SPLASHSCREEN_GIF gif
     */
    public static String SPLASHSCREEN_GIF = "";

    /**
     * 加载URL的超时时间
     */
    public static int LOADURLTIMEOUTVALUE = 40000;
}
