/*
 * Base Cordova activity that hosts the hybrid web page and starts it in stages: onCreate reads
 * Cordova config, resolves splash drawables, builds the web view and checks permissions, and the
 * permission outcome is posted as a HANDLER_SUCCESS message. Its handler runs the version chain,
 * where checkVersion either calls appInit directly, unpacks an offline package first, or goes
 * through checkApkVersion and checkPagerVersion before calling appInit, which subclasses
 * implement. Photo capture and gallery picks go through the TakePhoto library to an
 * MPhotoCallback, and image-picker results go to an ImagePickerCallback. Push data from the launch
 * intent or an EventBus event waits in mEventBusModel until onResume or a finished page load
 * passes it to the page.
 */
package com.bi.mobile.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bi.mobile.app.BIApplication;
import com.bi.mobile.app.BiConfigFeature;
import com.bi.mobile.config.StringHelper;
import com.bi.mobile.dao.manager.VersionManager;
import com.bi.mobile.models.Version;
import com.bi.mobile.offline.CompleteCallback;
import com.bi.mobile.offline.OfflineHelper;
import com.bi.mobile.plugins.imageVideoPicker.ImagePickerCallback;
import com.bi.mobile.plugins.offLine.PageContextFactory;
import com.bi.mobile.plugins.phone.MPhotoCallback;
import com.bi.mobile.plugins.record.RecordPlugin;
import com.bi.mobile.utils.AssetsCopyer;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.FileHelper;
import com.bi.mobile.utils.ImageUtils;
import com.bi.mobile.utils.JSONHelper;
import com.bi.mobile.utils.StringUtils;
import com.bi.mobile.utils.SystemUtil;
import com.bi.mobile.utils.ToastUtils;
import com.bi.mobile.utils.VersionInfoUtil;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.torronex.hybridmobilelib.R;
import com.torronex.hybridmobilelib.jpush.EventBusModel;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.apache.cordova.splashscreen.SplashScreen;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Subclasses supply appInit, which receives the Boolean carried by HANDLER_SUCCESS: true after
 * granted permissions, false after a denied REQ_PERMISSION request, then passed on unchanged as
 * con through the version checks.
 */
public abstract class BaseActivity extends CordovaActivity implements TakePhoto.TakeResultListener, InvokeListener {
    private ImagePickerCallback imagePickerCallback;
    /**
     * Read from VersionManager in initData, before any version check runs.
     */
    public Version version;
    /**
     * Message code for the main handler that pushes pushData into the page.
     */
    public static final int PUSH_MESSAGE = 231;
    /**
     * Message code for myHandler that removes the splash screen after a page finishes loading.
     */
    public static final int HANDLER_NUM_3 = 103;
    /**
     * Message code whose obj is a Boolean permission result; handling it starts the version check
     * chain.
     */
    private static final int HANDLER_SUCCESS = 20000;
    private static final int REQ_PERMISSION = 100001;
    /**
     * Shared across instances; only used when it is a RecordPlugin (camera permission results) or
     * a SplashScreen (delayed splash removal).
     */
    public static CordovaPlugin mCordovaPlugin;
    /**
     * 最近加载完成的页面地址（reload 时重新加载）
     */
    public static String currentUrl;
    /**
     * 承载页面的布局（录像预览等叠加在页面上）
     */
    public RelativeLayout mRelativeLayout;
    /**
     * Pending push payload, set from the launch intent ("IS_DEAD") or an "IS_LIFE" event; onResume
     * and loadPageFinish each deliver it and clear it, so whichever runs first sends it once.
     */
    private EventBusModel mEventBusModel;
    /**
     * Created in onCreate before any page can finish loading, because loadPageFinish posts to it.
     */
    private MyHandler myHandler;
    public static final String LOCAL_ZIP_VERSION_MD5 = "local_zip_version_md5";

    /**
     * 不队首页启动页进行处理，设置该参数
     */
    public static boolean showSplash = true;
    CordovaPreferences preferences;
    /**
     * Splash drawable resource id, 0 when no drawable of the configured name exists.
     */
    int drawableId;
    /**
     * GIF splash resource id; stays 0 when no GIF name is configured or it cannot be resolved.
     */
    int drawableGifId;
    ImageView imageView;

    /**
     * 最大选择图片数量默认9张
     */
    private int limitSelect = 9;
    /*********************************takePhoto*******************************************/
    TakePhoto takePhoto;
    /**
     * Held only while TakePhoto waits for a permission answer, so onRequestPermissionsResult can
     * resume the pending call.
     */
    InvokeParam invokeParam;
    /**
     * Receives every takeSuccess, takeFail and takeCancel; when null those results are dropped.
     */
    private MPhotoCallback mPhotoCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Creates the TakePhoto instance lazily and lets it restore what onSaveInstanceState
        // stored for it.
        getTakePhoto().onCreate(savedInstanceState);
        //screenshotProtection
        if (BiConfigFeature.FLAG_SECURE) {
            // FLAG_SECURE makes the system block screenshots and screen recording of this window.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        super.onCreate(savedInstanceState);

        // Unregistered in onDestroy; getEvent is the subscriber method.
        EventBus.getDefault().register(this);
        myHandler = new MyHandler(this);
        // Must run before checkPermission, because initData assigns the handler that
        // checkPermission posts to; the field is null until then.
        initData();
        Bundle b = getIntent().getExtras();
        //要求后台启动时，将任务移到后台
        if (null != b && b.getBoolean("cdvStartInBackground", false)) {
            // moveTaskToBack(true) sends the whole task to the background even when this activity
            // is not the task root.
            moveTaskToBack(true);
        }

        checkPermission();

    }

    /**
     * 加载x5内核框架
     */
    protected void loadX5() {
        // Only the stock SystemWebViewEngine triggers the prompt; the dialog cannot be cancelled,
        // so its button is the only way to close it.
        if (appView != null && appView.getEngine() instanceof SystemWebViewEngine) {
            new AlertDialog.Builder(this)
                    .setTitle("系统消息")
                    .setMessage("浏览器内核未优化成功,为了您的使用体验,请点击'安装线上内核'")
                    .setCancelable(false)
                    .setPositiveButton(
                            "确定",
                            new DialogInterface.OnClickListener() {// 设置确定按钮及监听器
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Loads a fixed page into the web view in place of the current
                                    // one.
                                    appView.loadUrl("http://debugtbs.qq.com");
                                }

                            }).create().show();
        }
    }

    /**
     * bi config init
     */
    private void initData() {
        if (!Config.isInitialized()) {
            // Cordova's Config.init parses the app's config.xml; preferences below come from
            // there.
            Config.init(this);
        }
        version = VersionManager.getInstance().getVersion();

        //引导页
        preferences = Config.getPreferences();
        // Falls back to the name "screen" when the preference is absent.
        String splashScreenName = preferences.getString("SplashScreen", "screen");

        String splashScreenGIFName = BiConfigFeature.SPLASHSCREEN_GIF;

        if (splashScreenName != null) {
            // getIdentifier returns 0 when no match exists, so the lookup tries the activity
            // class's package first and then the application package; for example a drawable
            // defined only under the app package gives 0 on the first try and its id on the
            // second.
            drawableId = getResources().getIdentifier(splashScreenName, "drawable", getClass().getPackage().getName());
            if (drawableId == 0) {
                drawableId = getResources().getIdentifier(splashScreenName, "drawable", getPackageName());
            }
            // Published as a preference so other readers of SplashDrawableId get the resolved id
            // rather than the name.
            preferences.set("SplashDrawableId", drawableId);
        }
        if (StringUtils.isNotBlank(splashScreenGIFName)) {
            // Same two-package lookup as the static splash, applied to the configured GIF name.
            drawableGifId = getResources().getIdentifier(splashScreenGIFName, "drawable", getClass().getPackage().getName());
            if (drawableGifId == 0) {
                drawableGifId = getResources().getIdentifier(splashScreenGIFName, "drawable", getPackageName());
            }

            preferences.set("SplashDrawableGIFId", drawableGifId);
        }

        //处理版本检查和推送消息
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_SUCCESS:
                        // When the VPN feature is on and no connection exists, version checking is
                        // left to initVpn, which does nothing here unless a subclass overrides it.
                        if (BiConfigFeature.VPN_FEATURE && !BIApplication.mConnectionManager.getConnectState()) {
                            //如果当前未连接VPN，那么先连接vpn,检测vpn网
                            initVpn();
                        } else {
                            // msg.obj is the Boolean set by the permission paths; isFirstUse is
                            // always false from here.
                            checkVersion((Boolean) msg.obj, false);
                        }
                        break;
                    case PUSH_MESSAGE:
                        Log.i("加载通知", "extrasString:" + pushData);
                        if (StringHelper.isNotNullAndEmpty(pushData)) {
                            // JSONObject.quote turns the payload into a quoted, escaped JavaScript
                            // string literal, so quotes or newlines in it cannot break the
                            // javascript: URL.
                            appView.loadUrl("javascript:setJpushTitle(" + JSONObject.quote(pushData) + ")");
                        }
                        // Cleared after each delivery so a later PUSH_MESSAGE without new data
                        // sends nothing.
                        pushData = "";
                        break;
                }
            }
        };
        // Cordova's init builds appView and calls the overridden createViews, so appView and
        // mRelativeLayout exist from here on.
        init();
        Intent intent = getIntent();
        //全局点击通知进入应用
        String intentPushData = intent.getStringExtra("PUSH_DATA");

        if (StringUtils.isNotBlank(intentPushData)) {
            // Not delivered yet; the page is not loaded, so onResume or loadPageFinish sends it
            // later.
            mEventBusModel = new EventBusModel("IS_DEAD", intentPushData);
        }

    }

    private void initView() {

        imageView = findViewById(R.id.bg);

        // A resolved GIF takes precedence: the static image is hidden and only shown when
        // drawableGifId is 0.
        if (drawableGifId == 0) {
            imageView.setImageResource(drawableId);
        } else {
            imageView.setVisibility(View.GONE);
        }


    }

    private void initLaunchUrl() {
        // indexOf == 0 means launchUrl starts with "http", which also matches "https"; such URLs
        // are left as they are and any other value is replaced by files-dir/www/index.html.
        if (launchUrl.indexOf("http") == 0) {

        } else {
            launchUrl = new StringBuffer("file://")
                    .append(getFilesDir().getAbsolutePath())
                    .append(File.separator)
                    .append("www")
                    .append(File.separator)
                    .append("index.html").toString();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Delivers a push that arrived while the activity was stopped or before it resumed.
        if (mEventBusModel != null) {
            pushData = mEventBusModel.getValue();
            mEventBusModel = null;
            handler.sendEmptyMessage(PUSH_MESSAGE);
        }

    }


    Handler handler = null;
    /**
     * Shared Message filled with HANDLER_SUCCESS and a Boolean by checkPermission and
     * onRequestPermissionsResult.
     */
    Message msg = new Message();
    private String lastUrl = "";
    /**
     * Handoff slot between whoever posts PUSH_MESSAGE and the handler that reads it.
     */
    private String pushData = "";

    @Override
    public void onDestroy() {

        if (handler != null) {
            // Drops queued PUSH_MESSAGE and HANDLER_SUCCESS messages so none runs after the
            // activity is torn down.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        super.onDestroy();
        // Unregistered after super.onDestroy, so events can still arrive during Cordova's own
        // teardown.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 初始化数据库
     * raw中存放database.sqlite文件,把它复制到应用的数据库路径
     */
    public void initDatabase() {


        final String dbName = "database.sqlite";
        // Default database file name used when no name is given.
        initDatabase(dbName);
    }

    public void initDatabase(String dbName) {
        // Keeps the text before the first dot as the raw resource name: "database.sqlite" gives
        // "database", and "a.b.sqlite" gives "a".
        String dtName = dbName.split("\\.")[0];
        // The copy goes to the app's database path under the full file name, while the source is
        // the raw resource named without extension.
        FileHelper.copyRawFile(getApplicationContext(), getApplicationContext().getDatabasePath(dbName).getAbsolutePath(), dtName);
    }

    /**
     * 从Assets文件夹拷贝文件到本地
     */
    public void initWebFiles(final String sourcePath, final boolean isAsset) {
        final String localPath = BiConfig.getInstance().getWebFilePath();

        //判断路径是否存在
        boolean isFileExist = (new java.io.File(localPath)).exists();
        if (isFileExist) {
            //存在，there is no problem
            return;
        }

        AssetsCopyer.getInstance(getApplicationContext(), isAsset)
                .copyAssetsToSD(sourcePath, localPath)
                //拷贝结果回调
                .setFileOperateCallback(new AssetsCopyer.FileOperateCallback() {
                    @Override
                    public void onSuccess() {
                        //拷贝成功
                        Log.e("AtyNetTest", "CopyAssetsonSuccess: ------------------");
                    }

                    @Override
                    public void onFailed(String error) {
                        //拷贝失败
                        // a partly filled folder would pass for a finished copy at the next start
                        deleteFolder(new java.io.File(localPath));
                    }
                });

    }

    private static void deleteFolder(java.io.File file) {
        // listFiles returns null for plain files, which ends the recursion; children are deleted
        // first because File.delete fails on a non-empty directory.
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteFolder(child);
            }
        }
        file.delete();
    }

    /**
     * 检查权限
     */
    public void checkPermission() {

        // Below API 23, or when PERMISSION_USE_REQUEST is set, no prompt is shown and the version
        // chain starts at once with true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !BiConfigFeature.PERMISSION_USE_REQUEST) {
            // Storage read and write plus phone state are requested together; all must be granted
            // for the success path.
            Permissions permissions = Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
                @Override
                public void onAllPermissionOk(Permission[] allPermissions) {
                    // Only reached when every listed permission is granted.
                    msg.what = HANDLER_SUCCESS;
                    msg.obj = true;
                    handler.sendMessage(msg);
                }

                @Override
                public void onPermissionDenied(Permission[] refusedPermissions) {
                    // Any refusal closes the activity, so appInit never runs on this path.
                    ToastUtils.toast(BaseActivity.this, "权限获取失败");
                    BaseActivity.this.finish();
                }
            });
        } else {
            msg.what = HANDLER_SUCCESS;
            msg.obj = true;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result goes to TakePhoto's PermissionManager first, which uses the stored
        // invokeParam to resume a capture that was waiting for permission.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(BaseActivity.this, type, invokeParam, this);
        switch (requestCode) {
            //用户权限
            case REQ_PERMISSION:
                // Only the first grant result is checked; a denial still starts the version chain,
                // passing false instead of true.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    msg.what = HANDLER_SUCCESS;
                    msg.obj = true;
                    handler.sendMessage(msg);
                } else {
                    msg.what = HANDLER_SUCCESS;
                    msg.obj = false;
                    handler.sendMessage(msg);
                }
                break;
            //相机权限
            case RecordPlugin.REQ_PERMISSION:
                // Camera permission answers go to the recording plugin only when the shared plugin
                // is a RecordPlugin.
                if (mCordovaPlugin != null && mCordovaPlugin instanceof RecordPlugin) {
                    ((RecordPlugin) mCordovaPlugin).reqPermissionCamera(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                }
                break;
        }
    }

    /**
     * 初始化
     *
     * @param isOffLine
     */
    public abstract void appInit(boolean isOffLine);

    public void setMPhotoPluginCallback(MPhotoCallback mPhotoCallback) {
        this.mPhotoCallback = mPhotoCallback;
    }

    /******************************************************************************************************************************
     * 相机
     *******************************************************************************************************************************/

    public void showPhoto() {
        // Item 0 starts the camera and item 1 the gallery with the current limit; cancel needs no
        // handling.
        new AlertView("选择操作", null, "取消", null,
                new String[]{"拍照", "从相册中选择"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        doCapture();
                        break;
                    case 1:
                        doGallery(limitSelect);
                        break;
                }
            }
        }).show();
    }

    public void showPhoto(final String compress) {
        // Same sheet as showPhoto(), but passes the compress flag through to capture and gallery.
        new AlertView("选择操作", null, "取消", null,
                new String[]{"拍照", "从相册中选择"},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        doCapture(compress);
                        break;
                    case 1:
                        doGallery(compress, limitSelect);
                        break;
                }
            }
        }).show();
    }

    /**
     * 拍照上限
     *
     * @param limitSelect
     */
    protected void setLimitSelectCount(int limitSelect) {
        this.limitSelect = limitSelect;
    }

    public void doCapture() {
        //进入相机拍照
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/dsf_" + System.currentTimeMillis() + getSuffix());
        Uri imageUri = Uri.fromFile(file);
        // Capture always compresses here, to at most 100 KB.
        configCompress(true, true, 100);
        getTakePhoto().onPickFromCapture(imageUri);
    }

    public void doCapture(String compress) {
        //进入相机拍照
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/dsf_" + System.currentTimeMillis() + getSuffix());
        Uri imageUri = Uri.fromFile(file);
        // Only the string "1" turns compression off; null or any other value keeps it on.
        boolean necessary = "1".equals(compress) ? false : true;
        configCompress(necessary, true, 100);
        getTakePhoto().onPickFromCapture(imageUri);
    }

    public void doGallery(int limitCount) {
        getTakePhoto().onPickMultiple(limitCount);
        configCompress(true, true, 100);
    }

    public void doGallery(String compress, int limitCount) {
        // Multi-select is capped by limitCount, 9 by default when called through limitSelect.
        getTakePhoto().onPickMultiple(limitCount);
        boolean necessary = "1".equals(compress) ? false : true;
        configCompress(necessary, true, 100);
    }

    public void doGallery() {
        doGallery(limitSelect);
    }

    /**
     * Always ".png" for captured files.
     */
    private String getSuffix() {
        return ".png";
    }

    private void configCompress(boolean necessary, boolean faster, int size) {
        if (!necessary) {
            // Passing false turns compression off for later results; no config is needed then.
            getTakePhoto().onEnableCompress(null, false);
            return;
        }
        // size is in kilobytes: 100 becomes 102400 bytes.
        int maxSize = size * 1024;
        CompressConfig config;
        // Every caller here passes faster=true, which uses the built-in compressor capped at 800
        // pixels and keeps the raw file.
        if (faster) {
            config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(800).enableReserveRaw(true).create();
        } else {
            LubanOptions option = new LubanOptions.Builder()
                    .setMaxHeight(800)
                    .setMaxWidth(800)
                    .setMaxSize(maxSize)
                    .create();
            // Luban path limits both sides to 800 pixels with the same byte cap.
            config = CompressConfig.ofLuban(option);
            //使用LubanCompress,显示原图
            config.enableReserveRaw(true);
        }
        getTakePhoto().onEnableCompress(config, true);
    }

    /**
     * @param invokeParam
     * @return
     * @see PermissionManager.TPermissionType：权限类型 支持三种：GRANTED已通过 、DENIED被拒绝、WAIT等待授权
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Called by the TakePhoto proxy before each action; GRANTED lets it run, and WAIT keeps
        // the call so the permission answer can resume it.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    //保存状态
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores TakePhoto state so onCreate can restore it after the activity is recreated.
        getTakePhoto().onSaveInstanceState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes 1008 and 1003 go to TakePhoto, and 1001 and 1002 to the image-picker
        // callback; other codes fall through to the checks below.
        if (requestCode == 1008 || requestCode == 1003) {
            getTakePhoto().onActivityResult(requestCode, resultCode, data);

        }
        if (requestCode == 1001 || requestCode == 1002) {
            imagePickCallback(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 1:
                // On API 26+ request code 1 checks the install-unknown-apps permission, sending
                // the user to settings when it is missing or installing dafa.apk from the APK
                // folder when it exists; below API 26 nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean b = getPackageManager().canRequestPackageInstalls();
                    if (!b) {
                        // 跳转到授权页面
                        ToastUtils.toast(this, "未授权安装");
                        SystemUtil.startInstallPermissionSettingActivity(this);
                    } else {
                        String path = BiConfig.getInstance().getApkFilePath();
                        File filePath = new File(path, "dafa.apk");
                        if (filePath.exists()) {
                            SystemUtil.installApk(this, filePath);
                        }
                    }
                }
            default:
                break;
        }

        // Request code 161 carries a file path and name; size stays 0 when the file is missing.
        if (requestCode == 161 && data != null) {
            String path = data.getStringExtra("PATH");
            String fileName = data.getStringExtra("NAME");

            File file = new File(path);
            long size = 0;
            if (file.exists()) {
                size = file.length();
            }
            String bitmapToStringResult = ImageUtils.bitmapToString(path);


            // A failed conversion only shows a toast; the JSON is still sent to the page.
            if (null == bitmapToStringResult) {
                ToastUtils.toast(this, "图片转码失败");
            }

            JSONObject userinfo = new JSONObject();
            JSONHelper.put(userinfo, "file", bitmapToStringResult);
            JSONHelper.put(userinfo, "suffix", "jpeg");
            JSONHelper.put(userinfo, "name", fileName);
            JSONHelper.put(userinfo, "size", size);

            // JSONObject's string form is a valid JavaScript object literal, so it can be passed
            // straight into the call.
            appView.loadUrl("javascript:pluginCameraResult(" + userinfo + ")");

        }
        // Called last so Cordova still routes the result to its plugins.
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void setImagePickerPluginCallback(ImagePickerCallback imagePickerCallback) {
        this.imagePickerCallback = imagePickerCallback;
    }

    public void imagePickCallback(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with null data returns silently; other result codes besides cancel are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }

            // The list may be null when the result carries no "selectItems" extra.
            ArrayList<String> list = data.getStringArrayListExtra("selectItems");
            if (imagePickerCallback != null) {
                imagePickerCallback.takeSuccess(list);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (imagePickerCallback != null) {
                imagePickerCallback.takeCancel();
            }
        }
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            //必须，取消当前资源的绑定，否则在多次调用getTakePhoto的时候，会出现内存泄露问题。
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            TakePhotoOptions.Builder cut = new TakePhotoOptions.Builder();
            // Uses the library's own gallery instead of the system picker.
            cut.setWithOwnGallery(true);
            takePhoto.setTakePhotoOptions(cut.create());
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        if (mPhotoCallback != null) {
            mPhotoCallback.takeSuccess(result);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if (mPhotoCallback != null) {
            mPhotoCallback.takeFail(result, msg);
        }
    }

    @Override
    public void takeCancel() {
        if (mPhotoCallback != null) {
            mPhotoCallback.takeCancel();
        }
    }

    /********************************************************************************************************************
     * 更新版本
     ******************************************************************************************************************/

    protected void checkVersion(final boolean con, final boolean isFirstUse) {
        // When version checks are off, the app starts at once.
        if (BiConfig.getInstance().isNoCheckVersion()) {
            appInit(con);
        } else if (BiConfig.getInstance().getLoadingType().equals("oaOffline")) {
            String oaPath = BiConfig.getInstance().getOaOfflinePath();
            FileHelper.mkdirs(new String[]{oaPath});
            FileHelper.unOaZip(this, new FileHelper.UnZipListener() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onFail(String s) {
                    // the start goes on with what is there, and says why the package was not taken
                    ToastUtils.toast(BaseActivity.this, s);
                    appInit(con);
                }

                @Override
                public void onSuccess(String successMsg) {
                    OfflineHelper.execute(BaseActivity.this, new CompleteCallback() {
                        @Override
                        public void onComplete() {
                            appInit(con);
                        }
                    });
                }
            });

        } else {
            // Every other loading type goes through the APK check.
            checkApkVersion(con, isFirstUse, false);
        }
    }

    protected void checkApkVersion(final boolean con, final boolean isFirstUse, boolean isCheckUpdate) {

        VersionInfoUtil.checkApkVersion(this, new VersionInfoUtil.VersionCallback() {
            @Override
            public void onCallback(int errCode) {


                // With isCheckUpdate set only the APK check runs, and the chain stops without
                // starting the app; errCode is not read here.
                if (isCheckUpdate) {
                    return;
                }

                // Online mode skips the page package check and starts directly.
                if (BiConfig.getInstance().getLoadingType().equals("online")) {
                    appInit(con);
                } else {
                    checkPagerVersion(con, isFirstUse);
                }
            }
        });
    }

    /**
     * 检测是否有最新版本，如果有返回，显示最新数据
     *
     * @param con
     * @param isFirstUse
     */
    private void checkPagerVersion(final boolean con, final boolean isFirstUse) {
        VersionInfoUtil.checkPagerVersion(BaseActivity.this, new VersionInfoUtil.VersionCallback() {
            @Override
            public void onCallback(int errCode) {
                // Codes 1, 2 and 3 can reach appInit; 4, 5 and 6 only show a toast, so the app is
                // not started.
                switch (errCode) {
                    case 1:
                        ToastUtils.toast(BaseActivity.this, "有数据并更新完成");
                        // After a successful update the page context is rebuilt before appInit so
                        // it picks up the new data.
                        PageContextFactory.newInstance().init();
                        appInit(con);
                        break;
                    case 3:
                        if (!BiConfigFeature.HTTP_IGNORE_TOAST) {
                            ToastUtils.toast(BaseActivity.this, "版本信息获取失败");
                        }
                        // With isFirstUse true, codes 2 and 3 do not start the app.
                        if (!isFirstUse) {
                            appInit(con);
                        }
                        break;
                    case 2:
                        ToastUtils.toast(BaseActivity.this, "无更新数据");
                        if (!isFirstUse) {
                            //不是在首次使用的时候执行，直接初始化
                            appInit(con);
                        }
                        break;
                    case 5:
                        ToastUtils.toast(BaseActivity.this, "SQL语句执行失败");
                        break;
                    case 6:
                        ToastUtils.toast(BaseActivity.this, "保存版本信息到数据库失败");
                        break;
                    case 4:
                        ToastUtils.toast(BaseActivity.this, "下载或解压失败");
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Runs on the main thread; only "IS_LIFE" events are kept, and a newer one replaces a pending
     * one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(EventBusModel event) {
        if (event.getName().equals("IS_LIFE")) {

            mEventBusModel = event;
        }
    }

    /**
     * Empty hook: when the VPN feature is on and not connected, nothing further happens unless a
     * subclass overrides it.
     */
    protected void initVpn() {

    }

    @Override
    protected void createViews() {
        // Wraps the web view in a RelativeLayout so other views, such as a recording preview, can
        // sit over the page.
        mRelativeLayout = new RelativeLayout(this);
        appView.getView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRelativeLayout.addView(appView.getView());
        setContentView(mRelativeLayout);
        // Gives the web view focus so touch and key input reach the page at once.
        appView.getView().requestFocusFromTouch();
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Cordova sends "onPageFinished" with the URL as data; other messages go straight to
        // super.
        if ("onPageFinished".equals(id)) {
            currentUrl = String.valueOf(data);
            loadPageFinish(currentUrl);
        }
        return super.onMessage(id, data);
    }

    /**
     * 加载结束的时候执行
     *
     * @param url
     */
    protected void loadPageFinish(String url) {
        // Sends a push still pending after the page has loaded.
        if (mEventBusModel != null) {
            pushData = mEventBusModel.getValue();
            handler.sendEmptyMessage(PUSH_MESSAGE);
            mEventBusModel = null;
        }
        lastUrl = url;
        if (BiConfigFeature.FEATURE_SPLASHSCREEN_HIDE) {
            // The delay is in milliseconds; the message removes the splash only if the shared
            // plugin is a SplashScreen.
            myHandler.sendEmptyMessageDelayed(HANDLER_NUM_3, BiConfigFeature.FEATURE_SPLASHSCREEN_HIDE_TIME);
        }
    }

    private static class MyHandler extends Handler {
        /**
         * Weak reference so a delayed message does not keep a destroyed activity alive.
         */
        private final WeakReference<Activity> mWeakReference;

        public MyHandler(Activity activity) {
            mWeakReference = new WeakReference<Activity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Activity activity = mWeakReference.get();
            // The activity was collected before the delay ran, so there is nothing to update.
            if (activity == null) {
                return;
            }
            if (msg.what == HANDLER_NUM_3 && mCordovaPlugin != null && mCordovaPlugin instanceof SplashScreen) {
                ((SplashScreen) mCordovaPlugin).removeSplashScreen(false);
            }

        }
    }

    /**
     * progress bar
     */
    ProgressDialog mProgressDialog;

    public void showVPNLoadingView() {
        // Created once and reused on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("正在登录VPN，请稍后...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // Skipped when already showing, so repeated calls show one dialog.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissVPNLoadingView() {
        // Safe to call before any show, since the null check covers that case.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
