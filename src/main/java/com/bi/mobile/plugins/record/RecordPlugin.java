/*
 * Bridges JavaScript calls to audio recording, playback, upload and deletion, and to video
 * recording and photo capture. execute stores the latest CallbackContext in a shared field and
 * runs the method switch on the UI thread. Permission callbacks, record-stop listeners and upload
 * callbacks all answer through that field when they fire, so a newer call takes over the context
 * an older pending operation replies to. Audio work goes to the RecordPluginUtils singleton, and
 * records are looked up by id through RecordManager, which keeps each file path. Video recording
 * waits on a permission result that reaches this plugin through the public reqPermissionCamera,
 * and pluginInitialize places this instance in a static field of BaseActivity.
 */
package com.bi.mobile.plugins.record;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bi.mobile.activity.CameraActivity;
import com.bi.mobile.dao.manager.RecordManager;
import com.bi.mobile.dream_http.entity.upload.UploadBackEntity;
import com.bi.mobile.dream_http.entity.upload.UploadResult;
import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.utils.JSONHelper;
import com.bi.mobile.utils.ToastUtils;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.util.List;

import org.apache.cordova.CallbackContext;
import com.bi.mobile.activity.BaseActivity;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginResult;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordPlugin extends BaseCordovaPlugin {

    /**
     * Overwritten by every execute call; every asynchronous callback below reads it when it fires,
     * not when the operation started.
     */
    CallbackContext callbackContext;
    private VideoRecordManager videoRecordManager;
    /**
     * Kept from videoRecordStart so that recordStart can still pass the parameters to
     * VideoRecordManager after an asynchronous permission grant.
     */
    private JSONObject videoParams = null;

    /**
     * Request code for the four-permission request in videoRecord, so a grant result carrying it
     * can be matched to video recording.
     */
    public static final int REQ_PERMISSION = 121;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // Static registration lets code holding BaseActivity reach this plugin; the most recently
        // initialized instance replaces any earlier one.
        BaseActivity.mCordovaPlugin = this;
    }

    @Override
    public void execute(final String method, final JSONObject data, final CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (method) {
                    case "recordLimit":
                        RecordPluginUtils.getInstance().startRecordByLimit(cordova.getActivity());
                        break;
                    case "recordStop":
                        // stopRecord returns null when no recording file exists; an OK result with
                        // a null string still fires the JS success callback, with no data.
                        JSONObject jsonObject = RecordPluginUtils.getInstance().stopRecord();
                        if (jsonObject == null) {
                            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, (String) null));
                        } else {
                            callbackContext.success(jsonObject);
                        }
                        break;
                    case "recordPlay":
                        startPlay(data);
                        break;
                    case "recordPlayStop":
                        RecordPluginUtils.getInstance().stopPlay();
                        break;
                    case "recordStart":
                        startRecordNoDialog();
                        break;
                    case "recordStartHasDialog":
                        startRecordNow();
                        break;
                    case "recordDeleteLoccal":
                        // Deletion sends no result back to JS, whether or not the id existed.
                        String recordId = getString(data, "recordId");
                        deleteRecordById(recordId);
                        break;
                    case "recordUpload":
                        String id = getString(data, "recordId");
                        // deleteFile defaults to false and url to an empty string; recordId has no
                        // default.
                        boolean delete = getBoolean(data, "deleteFile", false);
                        String url = getString(data, "url", "");
                        RecordInfo record = RecordManager.getInstance().getRecordById(id);
                        // An unknown id ends in the file-missing error before any upload is
                        // attempted.
                        if (record == null) {
                            callbackContext.error("文件不存在");
                            break;
                        }
                        upload(url, id, record.getFilePath(), delete);
                        break;
                    case "videoRecordStart":
                        // Stored before the permission check because recordStart may only run
                        // after the user answers the permission prompt.
                        videoParams = data;
                        videoRecord();
                        break;
                    case "videoRecordStop":
                        cordova.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (videoRecordManager != null) {
                                    videoRecordManager.stopRecord(callbackContext);
                                }
                            }
                        });
                        break;
                    case "takePhoto":
                        openCamera(data);
                        break;
                    default:
                        // error() comes from the base plugin and builds an error object whose
                        // message names the rejected method.
                        callbackContext.error(error().setMessage("无效方法[" + method + "]"));
                        break;
                }
            }
        });
    }

    /**
     * Requests RECORD_AUDIO through SoulPermission. On grant it starts a dialog-backed recording
     * with a seconds counter, and the listener turns a null result into a failure. On denial with
     * API 23 or higher it also asks the activity directly under code 10022, then replies with an
     * error at once, whatever the user later chooses.
     */
    private void startRecordNow() {
        SoulPermission
                .getInstance()
                .checkAndRequestPermissions(
                        Permissions.build(
                                Manifest.permission.RECORD_AUDIO
                        ),
                        new CheckRequestPermissionsListener() {

                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                RecordPluginUtils.getInstance().startRecordNow(cordova.getActivity(), new RecordPluginUtils.StopRecordListener() {
                                    @Override
                                    public void stopRecord(JSONObject jsonObject) {
                                        if (jsonObject != null) {
                                            callbackContext.success(jsonObject);
                                        } else {
                                            callbackContext.error("录音失败");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    String[] permissionReq = {Manifest.permission.RECORD_AUDIO};
                                    cordova.getActivity().requestPermissions(permissionReq,10022);
                                }
                                callbackContext.error("录音权限申请未打开");
                            }
                        }
                );
    }

    /**
     * Same permission flow as startRecordNow, but recording starts without the dialog or the
     * elapsed-seconds timer.
     */
    private void startRecordNoDialog() {
        SoulPermission
                .getInstance()
                .checkAndRequestPermissions(
                        Permissions.build(
                                Manifest.permission.RECORD_AUDIO
                        ),
                        new CheckRequestPermissionsListener() {

                            @Override
                            public void onAllPermissionOk(Permission[] allPermissions) {
                                RecordPluginUtils.getInstance().startRecordNoDialog(cordova.getActivity(), new RecordPluginUtils.StopRecordListener() {
                                    @Override
                                    public void stopRecord(JSONObject jsonObject) {
                                        if (jsonObject != null) {
                                            callbackContext.success(jsonObject);
                                        } else {
                                            callbackContext.error("录音失败");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onPermissionDenied(Permission[] refusedPermissions) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    String[] permissionReq = {Manifest.permission.RECORD_AUDIO};
                                    cordova.getActivity().requestPermissions(permissionReq,10022);
                                }
                                callbackContext.error("录音权限申请未打开");
                            }
                        }
                );
    }

    /**
     * TIME defaults to 5, COUNT_DOWN to true and SHOW_BUTTON to false. Below API 23 there are no
     * runtime permissions, so the camera opens directly. No success result is sent from here.
     */
    public void openCamera(JSONObject params) {

        final int time = JSONHelper.getInt(params, "TIME", 5);

        final boolean countDown = JSONHelper.getBoolean(params, "COUNT_DOWN", true);

        final boolean showButton = JSONHelper.getBoolean(params, "SHOW_BUTTON", false);

        if (Build.VERSION.SDK_INT >= 23) { // Android 6.0才去申请
            SoulPermission
                    .getInstance()
                    .checkAndRequestPermissions(
                            Permissions.build(
                                     Manifest.permission.CAMERA
                            ),
                            new CheckRequestPermissionsListener() {

                                @Override
                                public void onAllPermissionOk(Permission[] allPermissions) {
                                        CameraActivity.openCamera(cordova.getActivity(), time, countDown, showButton);
                                }

                                @Override
                                public void onPermissionDenied(Permission[] refusedPermissions) {
                                        // Denial is reported twice: a toast for the user and an
                                        // error for the JS caller.
                                        showToast("相机权限申请失败");
                                        callbackContext.error("相机权限申请失败");
                                }
                            }
                    );
        } else {
            CameraActivity.openCamera(cordova.getActivity(), time, countDown, showButton);
        }
    }

    /**
     * flag carries the outcome of the video permission request: true continues with the stored
     * videoParams, false ends the pending call with an error.
     */
    public void reqPermissionCamera(boolean flag) {
        if (flag) {
            recordStart();
        }else{
            callbackContext.error("权限申请失败");
        }
    }

    private void recordStart() {
        // The host activity must be both a CordovaActivity and a BaseActivity for these casts;
        // mRelativeLayout is handed to the recorder as its container.
        final CordovaActivity activity = (CordovaActivity) cordova.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the reference that videoRecordStop and onDestroy act on.
                videoRecordManager = new VideoRecordManager(activity, ((BaseActivity) activity).mRelativeLayout, videoParams);
                videoRecordManager.startRecord();
            }
        });
    }

    /**
     * Checks storage read and write, audio and camera permissions. If any one is missing, it
     * requests all four under REQ_PERMISSION and returns with no result; recording continues only
     * through reqPermissionCamera. Exceptions are only printed, so the JS call gets no reply in
     * that case.
     */
    private void videoRecord() {
        try {
            CordovaActivity activity = (CordovaActivity) cordova.getActivity();
            if (Build.VERSION.SDK_INT >= 23) {
                // 判断 是否 具有 权限
                if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 缺少权限, 请求权限
                    String[] permissionReq = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                    activity.requestPermissions(permissionReq, REQ_PERMISSION);
                } else {
                    // 已经有了权限
                    recordStart();
                }
            } else {
                recordStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the file when it still exists, then the database entry; the entry is removed even if
     * the file was already gone.
     */
    private void deleteRecordById(String id) {
        RecordInfo record = RecordManager.getInstance().getRecordById(id);
        // an unknown or already deleted id has nothing to delete
        if (record == null) {
            return;
        }
        String path = record.getFilePath();
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        RecordManager.getInstance().deleteById(id);
    }

    /**
     * recordId is required; a missing key throws JSONException and its message becomes the error.
     * No success result is sent, because playback starts later when load's ready callback posts
     * message 2 to the handler.
     */
    public void startPlay(JSONObject params) {
        String id;
        try {
            id = params.getString("recordId");
            RecordInfo record = RecordManager.getInstance().getRecordById(id);
            File file = new File(record == null ? "" : record.getFilePath());
            if (file.exists()) {
                RecordPluginUtils.getInstance().load(record.getFilePath());
            } else {
                callbackContext.error("文件不存在");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Uploads one file. A successful response with results replies with a JSON array built from
     * each result's getJsonObject; a successful response with no results replies with a plain
     * success string. The local record is deleted only after a successful upload and after the
     * reply is sent; a failed or unsuccessful upload keeps it.
     */
    private void upload(String url, final String recordId, String path, final boolean deleteFile) {
        File file = new File(path);
        if (!file.exists()) {
            callbackContext.error("文件不存在");
            return;
        }
        HttpPhManager.uploadFiles(url, file, new HttpCallback<UploadBackEntity>() {
            @Override
            public void success(UploadBackEntity uploadBackEntity) {
                if (uploadBackEntity != null && uploadBackEntity.isSuccess()) {
                    List<UploadResult> results = uploadBackEntity.getData();
                    if (results != null && results.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < results.size(); i++) {
                            jsonArray.put(results.get(i).getJsonObject());
                        }
                        callbackContext.success(jsonArray);
                    } else {
                        callbackContext.success("上传成功");
                    }
                    if (deleteFile) {
                        deleteRecordById(recordId);
                    }
                } else {
                    callbackContext.error("上传失败");
                }
            }

            @Override
            public void fail(HttpError httpError) {
                callbackContext.error(httpError.getErrorMsg());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the singleton's handler, timers and media; the singleton itself survives, and
        // startRecord rebuilds the handler on the next recording.
        RecordPluginUtils.getInstance().onDestroy();
        if (videoRecordManager != null) {
            videoRecordManager.onDestroy();
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread, including permission callbacks.
     */
    private void showToast(final String msg){
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toast(cordova.getActivity(),msg);
            }
        });
    }
}
