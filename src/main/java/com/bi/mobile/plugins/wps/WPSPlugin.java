/*
 * Downloads documents into the app's file folder, opens them in the WPS office app, and uploads
 * saved copies back to a server. The fields hold state across calls: downAndOpen and upload
 * overwrite them from each call's parameters, keep earlier values when a key is absent, and
 * openFile(String) and the save receiver read them later. A broadcast receiver registered at
 * initialization listens for the WPS after-save broadcast. For a file inside the folder, opened in
 * an editable mode with uploading enabled, it posts the file to saveUrl. File names are checked
 * against the folder's canonical path before a file is opened or uploaded.
 */
package com.bi.mobile.plugins.wps;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bi.mobile.http.HttpServiceManager;
import com.bi.mobile.models.HttpModel;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.DebugLogUtils;
import com.bi.mobile.utils.DownloadListener;
import com.bi.mobile.utils.DownloadUtil;
import com.bi.mobile.utils.StringUtils;
import com.bi.mobile.utils.ToastUtils;
import com.bi.mobile.wps.util.WPSUtil;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class WPSPlugin extends CordovaPlugin {
    private String saveUrl;//保存地址
    private boolean uploadFile;//打开文件后，是否要上传文件
    private String fileName;//文件名称，带后缀名
    private String openMode;//文件是否可编辑打开（ReadOnly 不可编辑）
    private String userName;//阅读模式下显示的用户名称
    private boolean enterReviseMode;//是否进入修订模式
    private boolean autoPlay = false;
    private boolean readLocalFirst = false;//是否优先读取本地文件
    private boolean showReviewingPaneRightDefault; //是否显示右侧审阅窗格
    /**
     * Created and dismissed only on the UI thread by showLoading and dismiss.
     */
    private SweetAlertDialog loadingDialog;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // Registering here lets saves be caught for any file opened later; the null check in
        // registerReceiver prevents a second registration.
        registerReceiver();
    }

    @Override
    public boolean execute(String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        // On API 23 and above, a missing write permission fails the call with an error after
        // asking for it, and the caller must call again once it is granted. Returning true tells
        // Cordova the action was handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (cordova.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                cordova.getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102349);
                callbackContext.error("请同意访问权限");
                return true;
            }
        }
        if ("downAndOpen".equals(action)) {
            return downloadAndOpen(args, callbackContext);
        } else if ("upload".equals(action)) {
            // optString keeps the current field value when the key is missing. For example, after
            // downAndOpen with fileName "a.docx", an upload with only saveUrl sends a.docx.
            JSONObject params = new JSONObject(args.getString(0));
            saveUrl = params.optString("saveUrl", saveUrl);
            fileName = params.optString("fileName", fileName);
            // A name that resolves outside the folder becomes an empty path, which upload rejects
            // with an error.
            upload(isInFileFolder(fileName) ? BiConfig.getInstance().getFilePath() + "/" + fileName : "", args, callbackContext);
        } else if ("openFile".equals(action)) {
            openFile(args, callbackContext);
        }
        // Unknown actions also return true but send no callback.
        return true;
    }


    /**
     * 下载并打开
     **/
    private boolean downloadAndOpen(CordovaArgs args, final CallbackContext callbackContext) {
        try {
            JSONObject params = new JSONObject(args.getString(0));
            // getString throws when downUrl is missing, and the catch then returns false, which
            // Cordova treats as an unrecognised action.
            final String downUrl = params.getString("downUrl");
            if (params.has("saveUrl")) {
                saveUrl = params.getString("saveUrl");
            }

            if (params.has("fileName")) {
                fileName = params.getString("fileName");
            }

            if (params.has("openMode")) {
                openMode = params.getString("openMode");
            }

            if (params.has("userName")) {
                userName = params.getString("userName");
            }

            // Required: a missing openWithWPS key throws in the same way.
            final boolean openWithWPS = params.getBoolean("openWithWPS");

            if (params.has("uploadFile")) {
                uploadFile = params.getBoolean("uploadFile");
            }

            if (params.has("enterReviseMode")) {
                enterReviseMode = params.getBoolean("enterReviseMode");
            }

            if (params.has("autoPlay")) {
                autoPlay = params.getBoolean("autoPlay");
            }

            if (params.has("readLocalFirst")) {
                readLocalFirst = params.getBoolean("readLocalFirst");
            }

            if (params.has("showReviewingPaneRightDefault")) {
                showReviewingPaneRightDefault = params.getBoolean("showReviewingPaneRightDefault");
            }
            if (StringUtils.isBlank(downUrl)) {
                callbackContext.error("无效下载路径");
                toast("无效下载路径");
                return false;
            }


            // For example, "../x.doc" resolves outside the folder and is rejected here, before any
            // download writes it.
            if (StringUtils.isBlank(fileName) || !isInFileFolder(fileName)) {
                callbackContext.error("无效文件名称");
                toast("无效文件名称");
                return false;
            }

            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With readLocalFirst, an existing local copy is opened without downloading,
                    // and success is sent whether or not WPS actually started.
                    if (readLocalFirst) {
                        //先读取本地
                        String filePath = BiConfig.getInstance().getFilePath() + "/" + fileName;

                        File file = new File(filePath);
                        if (file.exists()) {
                            //本地有文件，直接打开
                            openFile(filePath);
                            callbackContext.success("调用成功");
                            return;
                        }
                    }

                    showLoading();
                    //下载文件
                    DownloadUtil.normalDownloadFile(downUrl, fileName, new DownloadListener() {
                        @Override
                        public void onProgress(int currentLength) {
                            DebugLogUtils.e("-TEST", "currentLength:" + currentLength);
                        }

                        @Override
                        public void inProgress(int progress, long current, long total) {

                            DebugLogUtils.e("-TEST", "inProgress   totalSize:" + total + "  currentLength" + progress + "  currentSize:" + current);
                        }

                        @Override
                        public void onFinish(String localPath) {
                            // Success goes to JavaScript before the file is opened. The path is
                            // rebuilt from the folder and fileName rather than taken from
                            // localPath.
                            dismiss();
                            callbackContext.success("下载成功");

                            String filePath = BiConfig.getInstance().getFilePath() + "/" + fileName;
                            // The file stays downloaded and only its location is shown.
                            if (!openWithWPS) {
                                toast("文件已下载到：" + filePath);
                                return;
                            }
                            //使用WPS打开文件
                            openFile(filePath);

                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure(String error) {
                            dismiss();
                            // JavaScript gets the raw error, possibly blank; only the toast falls
                            // back to the default text.
                            callbackContext.error(error);
                            if (StringUtils.isBlank(error)) {
                                error = "下载失败";
                            }
                            toast(error);
                        }
                    });
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 上传文件
     **/
    private boolean upload(String path, CordovaArgs args, final CallbackContext callbackContext) {
        // A blank path comes from the upload action when the name escaped the folder.
        if (StringUtils.isBlank(path)) {
            // callbackContext is null when the save receiver triggers the upload, so results
            // appear only as toasts.
            if (callbackContext != null) {
                callbackContext.error("无效文件名称");
            }
            return false;
        }

        try {
            if (StringUtils.isBlank(saveUrl)) {
                if (callbackContext != null) {
                    callbackContext.error("无效保存路径");
                }
                toast("无效保存路径");
                return false;
            }

            File save = new File(path);
            showLoading();
            // Runs asynchronously, so true means the request started, not that the upload
            // finished.
            HttpServiceManager.uploadFile(saveUrl, save, new HttpServiceManager.HttpCallback() {
                @Override
                public void success(HttpModel httpModel) {
                    DebugLogUtils.e("-TEST", "success");
                    dismiss();
                    if (callbackContext != null) {
                        callbackContext.success("文件上传成功");
                    }
                    toast("文件上传成功");
                }

                @Override
                public void error(HttpServiceManager.HttpError e) {
                    DebugLogUtils.e("-TEST", "error");
                    dismiss();
                    if (callbackContext != null) {
                        callbackContext.error("文件保存失败");
                    }
                    toast("文件保存失败");
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads fileName from the first argument and opens it with the openMode and flags left by the
     * last downAndOpen. A name outside the folder returns silently, and neither outcome is
     * reported through callbackContext.
     */
    public void openFile(final CordovaArgs args, final CallbackContext callbackContext) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject params = new JSONObject(args.getString(0));
                    final String fileName = params.getString("fileName");
                    if (!isInFileFolder(fileName)) {
                        return;
                    }
                    String filePath = BiConfig.getInstance().getFilePath() + "/" + fileName;
                    openFile(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Canonical paths resolve ".." and symbolic links. With base "/data/files/", the name
     * "../secret" resolves to "/data/secret" and fails. An empty name resolves to "/data/files",
     * which lacks the trailing separator and also fails.
     */
    private boolean isInFileFolder(String name) {
        try {
            String base = BiConfig.getInstance().getFilePath() + "/";
            String dirPath = new File(base).getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/files2/x" from passing as
            // inside "/data/files".
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            String targetPath = new File(base + name).getCanonicalPath();
            return targetPath.startsWith(dirPath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the WPS intent from the current plugin state and returns false when no intent is
     * produced or no installed app can handle it.
     */
    private boolean openFile(String filePath) {
        Intent intent = WPSUtil.getOpenIntent(cordova.getActivity(),
                filePath,
                openMode,/*ReadOnly 不可编辑打开 */
                enterReviseMode,
                showReviewingPaneRightDefault,
                autoPlay,
                userName
        );
        if (intent == null) {
            return false;
        }
        try {
            cordova.getActivity().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private BroadcastReceiver broadcastReceiver;

    private void registerReceiver() {
        if (broadcastReceiver == null) {
            final IntentFilter filter = new IntentFilter("cn.wps.moffice.broadcast.AfterSaved");
            broadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // WPS reports the saved file's full path in this extra.
                    String currentPath = intent.getStringExtra("CurrentPath");
                    // only a saved file of the app's file folder goes to the server
                    String base = BiConfig.getInstance().getFilePath() + "/";
                    // The prefix test and the substring are needed so the remaining part can be
                    // re-checked canonically. For example, "/data/files/../x" starts with base but
                    // fails the folder check.
                    if (currentPath == null || !currentPath.startsWith(base) || !isInFileFolder(currentPath.substring(base.length()))) {
                        return;
                    }
                    // An upload needs openMode set and not ReadOnly, uploadFile true and saveUrl
                    // non-blank. A blank openMode therefore means no upload.
                    if (!StringUtils.isBlank(openMode) && !"ReadOnly".equals(openMode)) {
                        //ReadOnly 不可编辑打开，不需要提交文件到服务器
                        if (!StringUtils.isBlank(currentPath) && uploadFile && !StringUtils.isBlank(saveUrl)) {
                            //保存文件到服务器
                            upload(currentPath, null, null);
                        }

                    }
                }
            };
            // sent by the WPS app: from Android 13 a receiver for another app's broadcast says so
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                cordova.getActivity().registerReceiver(broadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                cordova.getActivity().registerReceiver(broadcastReceiver, filter);
            }
        }

    }

    /**
     * Posts to the UI thread, so download and upload callbacks can call it from any thread.
     */
    public void toast(final String content) {
        try {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.toast(cordova.getActivity(), content);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void showLoading() {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A second showLoading while the dialog is visible reuses it, so overlapping
                    // download and upload share one dialog.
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
     * Closes the shared dialog, so with overlapping operations the first one to finish closes it
     * for both.
     */
    private void dismiss() {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
