/*
 * Serves JavaScript calls from a Cordova web view: execute matches an action name and hands the
 * JSON arguments to a handler for downloads, phone calls, launching other apps or in-app web
 * pages, version info, screen orientation, logout and exit. Most handlers answer through the
 * CallbackContext and post UI work to the activity's UI thread. execute stores the latest activity
 * and callback in fields that openWindow and openFuShengVideoWebViewActivity reply through.
 * Downloads go through HttpPhManager with a listener that reports progress to either a
 * notification or a progress dialog, and the downloading flag, handler and loadingDialog fields
 * are shared between start, progress and finish.
 */
package com.bi.mobile.plugins.iaction;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bi.mobile.activity.BaseActivity;
import com.bi.mobile.activity.FuShengVideoWebViewActivity;
import com.bi.mobile.activity.WebViewNormalActivity;
import com.bi.mobile.app.BIApplication;
import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.DownloadSaveImg;
import com.bi.mobile.utils.DownloadListener;
import com.bi.mobile.utils.DownloadNotifyUtil;
import com.bi.mobile.utils.FileOpenUtils;
import com.bi.mobile.utils.FileUtils;
import com.bi.mobile.utils.MimeTypeUtils;
import com.bi.mobile.utils.NetStatusUtils;
import com.bi.mobile.utils.SharedPreferencesUtil;
import com.bi.mobile.utils.StringUtils;
import com.bi.mobile.utils.SystemUtils;
import com.bi.mobile.utils.ToastUtils;
import com.tencent.smtt.sdk.CookieManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.BlobFileUtils;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class IActionPlugins extends BaseCordovaPlugin {
    /**
     * Set again on every execute call, so handlers and listeners that run later use the activity
     * from the most recent call.
     */
    Activity activity;
    /**
     * Created by showLoading, retitled by progress and closed by dismiss; a dialog that is already
     * showing is reused instead of stacked.
     */
    private SweetAlertDialog loadingDialog;
    /**
     * Blocks a second notification-mode download while one runs; set in downloadFile and cleared
     * in onFinish or onFailure. Dialog-mode downloads neither check nor set it.
     */
    private boolean downloading = false;
    /**
     * Created lazily on the main looper for dialog-mode downloads so progress messages from the
     * listener update the dialog on the UI thread; cleared again in onFinish.
     */
    private Handler handler;
    /**
     * Holds the callback of the latest execute call, and openWindow and
     * openFuShengVideoWebViewActivity answer through it rather than through a parameter.
     */
    CallbackContext callbackContext;
    /**
     * Request code passed to startActivityForResult so the result of the in-app web page comes
     * back to this plugin.
     */
    public static final int REQ_WEB = 10010;

    @Override
    public void execute(String action, JSONObject params, CallbackContext callbackContext) throws JSONException {
        // Stored before dispatch because some handlers reply through the field rather than through
        // their parameter.
        this.callbackContext=callbackContext;
        activity = cordova.getActivity();

        if ("downloadPhoto".equals(action)) {
            downloadPhoto(params, callbackContext);
        } else if ("downloadFile".equals(action)){
            downloadFile(params,callbackContext);
        }else if ("callPhone".equals(action)){
            callPhone(params, callbackContext);
        }else if ("openApp".equals(action)) {
            openApp(params, callbackContext);
        } else if ("openHuaweiWhiteboard".equals(action)) {
            openHuaweiWhiteboard(params, callbackContext);
        } else if ("getVersionNameAndCode".equals(action)){
            getVersionNameAndCode(params, callbackContext);
        } else if ("checkNet".equals(action)){
            // Only calls checkIp with a fixed host; no callback is sent for this action.
            NetStatusUtils.checkIp("www.baidu.com");
        } else if ("openWebPage".equals(action)){
            openWebPage(params, callbackContext);
        }else if ("openFuShengVideoWebViewActivity".equals(action)){
            openFuShengVideoWebViewActivity(params, callbackContext);
        }else if ("unbindTrusfort".equals(action)){
            unbindTrusfort();
        }else if ("saveBase64Image".equals(action)){
            saveBase64Image(params, callbackContext);
        }else if ("reload".equals(action)){
            reloadWeb(params, callbackContext);
        }else if ("setScreenirection".equals(action)){
            setScreenOrientation(params, callbackContext);
        }else if ("openSystemWeb".equals(action)){
            // The URL is read from the arguments and, if blank, openSystemWebPage returns without
            // opening anything.
            String url =getString(params,"url");
            openSystemWebPage(cordova.getActivity(),url);
        }else if ("h5Log".equals(action)){

        }else if ("exitApp".equals(action)){
            // An action name matching no branch falls through and nothing is sent back to the
            // caller.
            exitApp();
        }
    }

    /**
     * Runs on the UI thread because setRequestedOrientation changes the activity's window.
     */
    private void setScreenOrientation(final JSONObject params, final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    try {
                        String screenType =params.getString("screenType");
                        // "1" requests portrait and "2" landscape; any other value leaves the
                        // orientation alone but still reports success.
                        if ("1".equals(screenType)) {
                            ((BaseActivity) webView.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if ("2".equals(screenType)) {
                            ((BaseActivity) webView.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                        // A web view context that is not a BaseActivity makes the cast throw, and
                        // the catch below reports it as an error instead.
                        callbackContext.success("切换成功");

                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackContext.error(e.toString());
                    }
                }
            }
        });

    }

    private void reloadWeb(JSONObject params, CallbackContext callbackContext) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reloads the URL held in BaseActivity.currentUrl rather than a URL from the
                // arguments, and sends no callback.
                webView.loadUrl(BaseActivity.currentUrl);
            }
        });
    }

    private void downloadPhoto(final JSONObject params, final CallbackContext callbackContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int i = cordova.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 权限是否已经 授权 GRANTED---授权 DENIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                cordova.getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102349);
                // The call fails at once after asking for permission, so the page must call
                // downloadPhoto again once the user has granted it.
                callbackContext.error("请同意访问权限");
                return;
            }
        }

        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    try {
                        String url =params.getString("url");
                        // success is sent as soon as downloadImg returns; a missing "url" throws
                        // JSONException and is reported through error instead.
                        DownloadSaveImg.downloadImg(activity, url);
                        callbackContext.success();
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackContext.error(e.toString());
                    }
                }
            }
        });
    }

    private void downloadFile(final JSONObject params, final CallbackContext callbackContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int i = cordova.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 权限是否已经 授权 GRANTED---授权 DENIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                cordova.getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102349);
                // Same early failure as in downloadPhoto: the permission dialog is shown and the
                // page must retry the download itself.
                callbackContext.error("请同意访问权限");
                return;
            }
        }
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null){
                    try {
                        String url = params.getString("url");
                        String title = params.getString("title");
                        // Optional fields fall back to defaults: alterType to "notify" and isOpen
                        // to false; url and title are required and throw if absent.
                        String alterType = params.has("alterType")?params.getString("alterType"):"notify";
                        boolean isOpen = params.has("isOpen")?params.getBoolean("isOpen"):false;
                        String cookie = getString(params,"cookie","");
                        String type = getString(params,"type","");
                        // Calls the public overload, which validates the title, chooses the
                        // progress UI and sends success or error from the download listener.
                        downloadFile(url,title,alterType,cookie,type,isOpen,callbackContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackContext.error(e.toString());
                    }
                }
            }
        });
    }

    private void callPhone(final JSONObject params, final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    String phoneNumber;
                    try {
                        phoneNumber = params.getString("phoneNumber");
                        String callType = params.getString("callType");
                        if (StringUtils.isNotBlank(phoneNumber)) {
                            // callType "1" only opens the dialer with the number filled in; any
                            // other value places the call directly, which needs the call
                            // permission.
                            if (StringUtils.isNotBlank(callType) && callType.equals("1")) {
                                callPhoneToPanel(phoneNumber);
                            } else {
                                callPhone(phoneNumber);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Only a missing or invalid phoneNumber or callType reaches this error; a
                        // blank number is skipped silently.
                        callbackContext.error(e.toString());
                    }
                }
            }
        });
    }

    /**
     *打开系统自带app
     * @param params
     * @param callbackContext
     */
    private void openApp(final JSONObject params, final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    // appUrl is used as a package name, and appDownUrl is the fallback page opened
                    // when no launch intent exists for that package.
                    String appUrl = getString(params, "appUrl");
                    String appDownUrl = getString(params, "appDownUrl");
                    JSONObject param = getJSONObject(params, "param");
                    if (StringUtils.isNotBlank(appUrl)) {
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(appUrl);
                        if (intent != null) {
                            // Every value in "param" is copied into the launch intent as a string
                            // extra via getParamBundle.
                            intent.putExtras(getParamBundle(param));
                            activity.startActivity(intent);
                        } else {
                            openSystemWebPage(activity, appDownUrl);
                        }
                        // Success is reported both when the app starts and when the browser
                        // fallback is opened.
                        callbackContext.success();
                    } else {
                        callbackContext.error("appUrl不能为空");
                    }
                }
            }
        });
    }

    private void openHuaweiWhiteboard(final JSONObject params, final CallbackContext callbackContext){
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    try {
                        // The device model decides the path: one model only shows a toast telling
                        // the user how to open the board, and any model besides the two checked
                        // here does nothing and gets no callback.
                        if ("maxhub".equals(SystemUtils.getDeviceModel())){
                            ToastUtils.toast(cordova.getActivity(),"请从屏幕下方上滑打开白板");
                            return;
                        }
                        if ("IdeaHub".equals(SystemUtils.getDeviceModel())){
                            String packageName = params.getString("packageName");
                            String activityName = params.getString("activityName");
                            // Launches a fixed whiteboard activity in another package in a new
                            // task, passing the caller's packageName and activityName as extras
                            // for it to open.
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("EXTRA_WB_FLAG_SHOW_ANIMATE", true);
                            intent.setClassName("com.huawei.cp", "com.huawei.cp.whiteboard.WhiteboardActivity");
                            intent.putExtra("com.huawei.cp.android.START_ACTIVITY_CHECK", true);
                            intent.putExtra("EXTRA_WB_FLAG_OPEN_PACKAGE", packageName);
                            intent.putExtra("EXTRA_WB_FLAG_OPEN_CLASS", activityName);
                            activity.startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackContext.error(e.toString());
                    }
                }
            }
        });
    }

    private void getVersionNameAndCode(JSONObject params, CallbackContext callbackContext) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(activity.getPackageName(), 1);
            String versionName = pi.versionName;
            int version = pi.versionCode;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("versionName", versionName);
            jsonObject.put("versionCode", version);
            // The version JSON is sent as a string, so the page has to parse it to read
            // versionName and versionCode.
            callbackContext.success(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.toString());
        }
    }

    /**
     *将base64图片存入相册
     * @param params
     * @param callbackContext
     */
    private void saveBase64Image(JSONObject params, CallbackContext callbackContext) {
        String base64 = getString(params, "base64");
        String fileName = getString(params, "fileName");
        String mimetype = getString(params, "mimetype");
        // The boolean returned by BlobFileUtils.saveBase64 alone decides between success and the
        // save-failed error.
        if (BlobFileUtils.saveBase64(cordova.getActivity(),fileName, base64, mimetype)) {
            callbackContext.success();
        } else {
            callbackContext.error("图片保存失败");
        }
    }

    private void openWebPage(JSONObject params, CallbackContext callbackContext) {
        try {
            String url = params.getString("url");
            // Optional values default to an empty title, a visible title bar and an empty
            // orientation string; only "url" is required.
            String title = params.has("title") ? params.getString("title") : "";
            boolean showTitleBar = params.has("showTitleBar") ? params.getBoolean("showTitleBar") : true;
            String orientation = params.has("orientation") ? params.getString("orientation") : "";

            openWindow(url, title, showTitleBar, orientation);
        } catch (JSONException e) {
            // A missing url is only logged here, so the caller gets no callback on that failure.
            e.printStackTrace();
        }
    }

    private void openFuShengVideoWebViewActivity(JSONObject params, CallbackContext callbackContext) {
        try {
            String url = params.getString("url");
            openFuShengVideoWebViewActivity(url);
        } catch (JSONException e) {
            // As in openWebPage, a missing url is only logged and no callback is sent.
            e.printStackTrace();
        }
    }

    private void unbindTrusfort() {
        // Logs out in order: closes the connection, clears session and stored cookies, clears the
        // web view cache on the UI thread, and blanks the saved credentials.
        BIApplication.mConnectionManager.close(cordova.getActivity(),null);
        CookieManager.getInstance().removeSessionCookie();
        CookieManager.getInstance().removeAllCookie();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.clearCache();
            }
        });
        SharedPreferencesUtil.putData("sdp_password", "");
        SharedPreferencesUtil.putData("sdp_name", "");
        try {
            // The login activity is loaded by class name; if that class is absent the exception is
            // only logged and the current activity stays open.
            Class<?> loginActivity = Class.forName("com.dalvaro.mobileplatform.VPNLoginActivity");
            Intent intent = new Intent();
            intent.setClass(cordova.getActivity(), loginActivity);
            cordova.getActivity().startActivity(intent);
            // Finishing the current activity after starting the login screen removes it from the
            // back stack.
            cordova.getActivity().finish();
        }catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void callPhone(String phoneNumber){
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (Build.VERSION.SDK_INT >= 23) {
            // Without the call permission the method requests it and returns without dialing, so
            // the user has to trigger the call again after granting it.
            if (ActivityCompat.checkSelfPermission(cordova.getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 11111);
                return;
            }
        }
        activity.startActivity(intent);

    }

    public void callPhoneToPanel(String phoneNumber){
        // ACTION_DIAL only fills in the dialer and needs no call permission, unlike ACTION_CALL in
        // callPhone.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        activity.startActivity(intent);
    }

    /**
     * 打开系统自带浏览器
     * @param context
     * @param url
     */
    private void openSystemWebPage(Context context, String url) {
        // A blank URL returns silently, so openApp's fallback does nothing when appDownUrl is
        // empty.
        if (StringUtils.isBlank(url) || Uri.parse(url) == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }


    /**
   * @Description:JSONObject转Bundle @param jsonObject
   */
    private Bundle getParamBundle(JSONObject jsonObject) {
        // Each key's value is stored with putString, so numbers and booleans in the JSON reach the
        // target app as strings.
        Iterator<String> iterator = jsonObject.keys();
        Bundle result = new Bundle();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = getString(jsonObject, key);
            result.putString(key, value);
        }
        return result;
    }

    public void downloadFile(String url, String title, String alterType, String cookie, String type, boolean isOpen, final CallbackContext callbackContext) {
        // isInsideFolder rejects titles that resolve outside the download folder, such as "../x";
        // the callback is null-checked because this public overload may be called without one.
        if (title == null || !isInsideFolder(BiConfig.getInstance().getFilePath(), title)) {
            if (callbackContext != null) {
                callbackContext.error("文件名不合法");
            }
            return;
        }
        final  DownloadNotifyUtil downloadNotifyUtil = new DownloadNotifyUtil();
        final String targetPath;
        // The cast keeps only the low 32 bits of the millisecond clock, so the id can be negative;
        // it only needs to differ between downloads.
        final int notifyId = (int) System.currentTimeMillis();
        if (isOpen) {
            // targetPath is only set when isOpen is true; the folder is created first so the
            // existence check and a later save have somewhere to go.
            targetPath = BiConfig.getInstance().getFilePath() + File.separator + title;
            FileUtils.createOrExistsDir(BiConfig.getInstance().getFilePath());
            File targetFile = new File(targetPath);
            if (FileUtils.isFileExists(targetFile)) {
                // With isOpen, a file already saved under that title is opened and no download
                // starts; no callback is sent on this path.
                FileOpenUtils.openFile(targetFile, cordova.getActivity());
                return;
            }
        }
        if ("notify".equals(alterType)) {
            // Only one notification-mode download may run at a time; a second request shows a
            // toast and returns without any callback.
            if (downloading) {
                ToastUtils.toastOnUi(cordova.getActivity(), "已有下载任务进行中，请稍后再试！");
                return;
            }
            downloading = true;
            downloadNotifyUtil.showNotification(activity,"1", "下载文件通道", notifyId, title);
        } else {
            if (handler == null) {
                handler = new Handler(cordova.getActivity().getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        //下载状态
                        if (msg.what == 10001) {
                            Bundle data = msg.getData();
                            long currentSize = data.getLong("currentSize");
                            long totalSize = data.getLong("totalSize");
                            // Example: currentSize 512 and totalSize 2048 give 0.25, which
                            // progress shows as 25.00.
                            progress((float) (currentSize * 1.0 / totalSize));
                        }
                    }
                };
            }
            // Modes other than "notify" show a modal, non-cancelable progress dialog instead of a
            // notification.
            showLoading();
        }
        Map<String, String> params = null;
        if (StringUtils.isNotBlank(cookie)) {
            params = new HashMap<>();
            // A non-blank cookie is sent as a Cookie header, which selects the HttpPhManager
            // overload that takes headers.
            params.put("Cookie", cookie);
        }
        DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onFinish(String savedPath) {
                Log.i("showNotifi", savedPath + "");
                // The saved path is returned to the page before cleanup, for both progress modes.
                callbackContext.success(savedPath);
                if ("notify".equals(alterType)) {
                    downloading = false;
                    // The notification is set to 100 here because inProgress never sends 100
                    // itself.
                    downloadNotifyUtil.update(100, savedPath);
                } else {
                    dismiss();
                    if (handler != null) {
                        // Pending progress messages are dropped so a late one cannot retitle a
                        // closed dialog, and the handler is rebuilt for the next download.
                        handler.removeCallbacksAndMessages(null);
                        handler = null;
                    }
                }
                File file = new File(savedPath);
                if (isOpen && FileUtils.isFileExists(file)) {
                    FileOpenUtils.openFile(file, cordova.getActivity());
                }

                // 最后通知图库更新
                if ("media".equals(type) || isPicture(savedPath)) {
                    MediaScannerConnection.scanFile(cordova.getActivity(), new String[]{savedPath}, new String[]{MimeTypeUtils.INSTANCE.getMimeType(savedPath)}, null);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int currentLength) {

            }

            @Override
            public void inProgress(int progress, long total, long length) {
                if ("notify".equals(alterType)) {
                    // A reported percentage of 0 is recomputed from the byte counts; for example
                    // total 300 and length 1200 give 300*100/1200 = 25.
                    if (progress == 0) {
                        progress = (int) (total * 100 / length);
                    }
                    // Values of 100 or more are skipped so the final update comes only from
                    // onFinish together with the saved path.
                    if (progress < 100) {
                        downloadNotifyUtil.update(progress);
                    }

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // No progress is posted once the activity is finishing or destroyed, so
                        // the handler does not act on a dead window.
                        if ((activity.isDestroyed() || activity.isFinishing())) {
                            return;
                        }
                    }
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 10001;
                        Bundle bundle = new Bundle();
                        // total is stored as the current size and length as the total size,
                        // matching how handleMessage divides them.
                        bundle.putLong("currentSize", total);
                        bundle.putLong("totalSize", length);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(String errorInfo) {
                callbackContext.error(errorInfo);
                if ("notify".equals(alterType)) {
                    downloading = false;
                    // The notification receives -1 and an empty path on failure, and the
                    // downloading flag is released so a new download can start.
                    downloadNotifyUtil.update(-1, "");
                } else {
                    // In dialog mode the dialog is closed, but the handler stays in the field and
                    // is reused by the next download.
                    dismiss();
                }
            }
        };
        if (params != null) {
            HttpPhManager.downloadFile(params, url, title, downloadListener);
        } else {
            HttpPhManager.downloadFile(url, title, downloadListener);
        }
    }

    private void showLoading() {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Returning while a dialog is showing keeps a second download from stacking
                    // another one on top.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        return;
                    }
                    loadingDialog = new SweetAlertDialog(cordova.getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    loadingDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    loadingDialog.setTitleText("Loading");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * @param progress
     * @Description :更新sweetAlertdialog的展示
     */
    public void progress(float progress) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // A negative value shows a plain "downloading" title; otherwise the fraction is shown
            // as a percentage with two decimals, e.g. 0.4567 shows 45.67%.
            if (progress < 0) {
                loadingDialog.setTitleText("文件下载中...");
            } else {
                loadingDialog.setTitleText("下载进度：" + String.format("%.2f", progress * 100) + "%");
            }
        }
    }

    /**
     * @Description :sweetAlertdialog的消失
     */
    private void dismiss() {
        // Posted to the UI thread because the listener callbacks that call dismiss may run on
        // another thread.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

  public void openWindow(final String url, final String title, boolean showTitleBar, final String orientation) {
    Intent intent = new Intent(cordova.getActivity(), WebViewNormalActivity.class);
    intent.putExtra(WebViewNormalActivity.WEB_URL, url);
    intent.putExtra(WebViewNormalActivity.TITLE, title);
    intent.putExtra(WebViewNormalActivity.SCREEN_ORIENTATION, orientation);
    intent.putExtra(WebViewNormalActivity.SHOW_TITLE_BAR, showTitleBar);
    // Started through cordova so onActivityResult reaches this plugin with REQ_WEB; success is
    // sent right away, not when the page closes.
    cordova.startActivityForResult(this, intent, REQ_WEB);
    callbackContext.success();
  }

  public void openFuShengVideoWebViewActivity(final String url) {
        Intent intent = new Intent(activity, FuShengVideoWebViewActivity.class);
        intent.putExtra(FuShengVideoWebViewActivity.WEB_URL, url);
        activity.startActivity(intent);
        // Replies through the field set by the latest execute call, not through a parameter.
        callbackContext.success();
    }

    public void exitApp() {
        // Kills the current process outright; activities are not finished first.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private boolean isInsideFolder(String folder, String name) {
        try {
            // Canonical paths resolve "..", "." and symbolic links, so the check works on the real
            // location. A null folder becomes the current directory.
            File base = new File(folder == null ? "" : folder).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // Walks up from the target's parent; e.g. base /data/files with name "a/b.pdf" reaches
            // /data/files and passes, "../x" resolves to /data/x and fails, and an empty name
            // resolves to base itself and fails.
            for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
                if (f.equals(base)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder, so the download is
            // refused.
            return false;
        }
    }

    private boolean isPicture(String filePath){
        // A case-sensitive suffix check with no dot: "photo.JPG" is not matched, while any name
        // ending in "png" is.
        return filePath.endsWith("jpg") || filePath.endsWith("gif") || filePath.endsWith("png") || filePath.endsWith("jpeg");
    }
}
