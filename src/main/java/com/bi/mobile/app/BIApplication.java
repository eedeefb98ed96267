/*
 * Abstract Application base that runs app-wide startup in a fixed order in onCreate. It first
 * suppresses the hidden-API warning and records the singleton. It then loads an asset properties
 * file named from projectName, installs the crash handler, lets the subclass set the version-check
 * path, and opens the shared-preferences store. Third-party SDK setup in initThirdSDK runs at once
 * unless PRIVACY_FUNCTION_ENABLE is set, in which case it waits for a stored PRIVACY_HINT flag;
 * the method is public, so it can also be run later. Subclasses supply the debug flag, the
 * configuration and the push and analytics hooks, while static fields expose the instance, project
 * name, user id and connection manager.
 */
package com.bi.mobile.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.bi.mobile.config.PropertyUtil;
import com.bi.mobile.crash.CrashHandler;
import com.bi.mobile.plugins.rongim.DeviceIdUtil;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.DebugCfgHelper;
import com.bi.mobile.utils.DebugLogUtils;
import com.bi.mobile.utils.FileHelper;
import com.bi.mobile.utils.LogHelper;
import com.bi.mobile.utils.RetrofitTool;
import com.bi.mobile.utils.SharedPreferencesUtil;
import com.torronex.hybridmobilelib.ConnectionListening;
import com.torronex.hybridmobilelib.IConnectionManager;
import com.facebook.stetho.Stetho;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * <p>
 * app 初始化配置
 */

public abstract class BIApplication extends Application {

    /**
     * 推送是否开启
     */
    public static boolean isLifePush = false;
    /**
     * Raw path stored by setVersionServerFile(String); the getter returns whatever DebugCfgHelper
     * makes of it.
     */
    private String versionServerFile = "";
    public static boolean IFlytekWake = false;
    public static boolean IFlytekRtasr = false;

    /**
     * Assigned at the start of onCreate, so getInstance returns null before the application has
     * been created.
     */
    private static BIApplication biApplication;
    public static String projectName = "";//项目名称
    public static String USER_ID = "";
    /**
     * Filled with a no-op implementation by initVPN only while it is still null, so an
     * implementation assigned earlier is kept.
     */
    public static IConnectionManager mConnectionManager;

    /**
     * Builds a new SimpleDateFormat on each call, so callers on different threads share no
     * formatter state; the pattern runs from year down to milliseconds.
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒SSS", Locale.getDefault())
                .format(System.currentTimeMillis());

    }

    /**
     * 设置版本比较接口地址
     */
    public abstract void setVersionServerFile();

    public static String tag = "BIApplication time";

    public static BIApplication getInstance() {
        return biApplication;
    }


    public String getVersionServerFile() {
        // DebugCfgHelper receives the stored path and its result is what callers get.
        return DebugCfgHelper.getInstance().getVersionServerFile(versionServerFile);
    }

    public void setVersionServerFile(String versionServerFile) {
        this.versionServerFile = versionServerFile;
    }

    private static final String TAG = "BIApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        closeAndroidPDialog();
        // The instance is recorded before any setup below, so getInstance is already non-null
        // while that setup runs.
        biApplication = this;
        initProperties();
        //全局异常捕获
        CrashHandler.getInstance().init(this);
        setVersionServerFile();
        // The named store is opened here, before getData reads PRIVACY_HINT from it just below.
        initSharedPreferences();
//非隐私功能直接调用，隐私功能是否需要用户同意
        if (!BiConfigFeature.PRIVACY_FUNCTION_ENABLE) {
            initThirdSDK();
        } else {
            // A missing key yields the default false, so without a stored true the SDK setup is
            // skipped during this start.
            boolean privacyHint = (boolean) SharedPreferencesUtil.getData("PRIVACY_HINT", false);
            if (privacyHint) {
                initThirdSDK();
            }
        }
    }

    public abstract boolean isDebug();

    public void initThirdSDK() {
        // The debug flag is pushed into BiConfig first because initOkhttp reads it to choose the
        // HTTP log level, and initConfig runs before initOkhttp because the Retrofit base URL also
        // comes from BiConfig.
        BiConfig.getInstance().isDebug(isDebug());
        //第三方配置
        initConfig();
//okHttp
        initOkhttp();
        //友盟
        initUmeng();
//        //极光推送
        initJpush();
//        百度地图
        initBaiduMap();

        // Starts X5 engine setup, which also registers the download and install listeners.
        initTencentWV();
//        //网络
        Stetho.initializeWithDefaults(this);
//        //微信和百度分享
        initUmShare();
        //vpn服务
        initVPN();
//        //打印app信息
        printAppVersion(this);
    }

    public abstract void initConfig();

    private void initBaiduMap() {
        // Privacy agreement is declared before initialize; an initialization failure is only
        // printed, so startup continues without the map SDK.
        SDKInitializer.setAgreePrivacy(this, true);
        // 在使用 SDK 各组间之前初始化 context 信息
        try {
            SDKInitializer.initialize(this);
        } catch (BaiduMapSDKException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty by default; subclasses override it to set up sharing.
     */
    public void initUmShare() {
    }

    public abstract void initJpush();

    public abstract void initUmeng();

    /**
     * 打印App的版本信息
     *
     * @param context
     */
    private void printAppVersion(Context context) {
        // The values go into a HashMap, so the logged lines follow hash iteration order rather
        // than the order of the put calls; each line reads key:value.
        String vModel = DeviceIdUtil.getMobileModel();
        String vBrand = Build.BRAND;
        String vRelease = Build.VERSION.RELEASE;
        Map<String, String> map = new HashMap<>();
        map.put("VersionName", DeviceIdUtil.getVersionName(context));
        map.put("VersionCode", DeviceIdUtil.getVersionCode(context));
        map.put("Brand", vBrand);
        map.put("Model", vModel);
//硬件信息
        map.put("ARM", DeviceIdUtil.getAbiList());
        map.put("SystemVersion", vRelease);
//        腾讯浏览器加载框架信息
        map.put("x5-version", "" + QbSdk.getTbsVersion(context));
        Set<Map.Entry<String, String>> set = map.entrySet();
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> entry : set) {
            buffer.append(entry.getKey()).append(":").append(entry.getValue()).append("\n");
        }
        LogHelper.i(TAG, buffer.toString(), context);
    }

    private void initSharedPreferences() {
        // Creates the shared preferences helper under this fixed store name, which later getData
        // calls read from.
        SharedPreferencesUtil.getInstance(this, "bi_sharepreferences");
    }


    /**
     * 初始化腾讯X5引擎
     */
    private void initTencentWV() {
        // These TBS settings, the mobile-data download permission and the listener are all set
        // before initX5Environment starts the engine.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        /* 设置允许移动网络下进行内核下载 */
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
                DebugLogUtils.e("-TEST", "onViewInitFinished:" + isX5Core);
//然后去下载腾讯的浏览器引擎
                if (isX5Core == false) {
                    // When the X5 core did not load, its download is started; the listener below
                    // logs the download and install result codes.
                    TbsDownloader.startDownload(getApplicationContext());
                }
            }

            @Override
            public void onCoreInitFinished() {
                DebugLogUtils.e("-TEST", "onCoreInitFinished:");
            }
        };

//设置一个回调，在返回下载的进度，以及下载成功与安装成功的结果。

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {

                DebugLogUtils.e("-TEST", "onDownloadFinish:" + i);
            }

            @Override
            public void onInstallFinish(int i) {

                DebugLogUtils.e("-TEST", "onInstallFinish:" + i);
            }

            @Override
            public void onDownloadProgress(int i) {

            }
        });
// x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }


    /**
     * 初始化okhttp，retrofit
     */
    public void initOkhttp() {
        // Every OkHttp log message is routed through LogHelper under the HttpRequest tag.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogHelper.d("HttpRequest", message);
            }

        });
        if (BiConfig.getInstance().isDebug()) {
            // BODY logs request and response headers and bodies in debug builds, while NONE turns
            // logging off.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        // One client with 10-second connect and read timeouts is shared by OkHttpUtils and the
        // Retrofit builder.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS).build();
        OkHttpUtils.initClient(mOkHttpClient);
        new RetrofitTool.Builder()
                .baseUrl(BiConfig.getInstance().getBaseUrl())
                .client(mOkHttpClient)
                .build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded before any other
        // startup code needs them.
        MultiDex.install(this);
    }


    public void initDatabase(String databaseName) {
        // Only the part before the first dot names the raw resource: "dsfa.db" splits into "dsfa"
        // and "db", so raw "dsfa" is copied to the database path of "dsfa.db"; a name without a
        // dot uses the whole name for both.
        String[] databaseNames = databaseName.split("\\.");
        String databaseNameNoScale = databaseNames[0];
        FileHelper.copyRawFile(getApplicationContext(), getApplicationContext().getDatabasePath(databaseName).getAbsolutePath(), databaseNameNoScale);
    }


    public void initProperties() {
        projectName = "gzwlxy";
        // Lowercasing with Locale.ROOT keeps the file name the same whatever the device language;
        // the file opened is config_ followed by the project name and .properties.
        projectName = projectName.toLowerCase(Locale.ROOT);
        String fileName = "config_" + projectName + ".properties";
        Context context = getApplicationContext();
        PropertyUtil.initAssetProperties(context, fileName);
    }

    /**
     * 默认空实现的VPN连接管理
     */
    private void initVPN() {
        // The placeholder reports no connection from getConnectState, and every other method does
        // nothing.
        if (mConnectionManager == null) {
            mConnectionManager = new IConnectionManager() {
                @Override
                public void destroy(Context context) {

                }

                @Override
                public void init(Application app) {

                }

                @Override
                public void setting(Context context, boolean connectState, ConnectionListening
                        connectionListening) {

                }

                @Override
                public void close(Context context, ConnectionListening connectionListening) {

                }

                @Override
                public boolean getConnectState() {
                    return false;
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent retData) {

                }
            };
        }
    }

    /**
     * 通过反射关闭 Android 9.0 上访问隐藏API时的警告弹窗
     */
    private static void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gets the current ActivityThread through its static accessor and sets its
        // mHiddenApiWarningShown field to true; any reflection failure is printed and ignored, so
        // startup goes on.
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = aClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
