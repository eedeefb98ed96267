/*
 * Cordova plugin that uploads the local files named in a JavaScript request and reports the
 * server's answer back to JavaScript. execute first checks the storage write permission on API 23
 * and above; if it is missing, it requests it and fails this call, so the caller has to retry. The
 * upload action collects the path of each fileArray entry and passes it to upload. upload forwards
 * the paths to HttpPhManager.uploadFiles and turns the response into a success or an error on the
 * stored callback.
 */
package com.bi.mobile.plugins.upload;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.bi.mobile.dream_http.entity.upload.UploadBackEntity;
import com.bi.mobile.dream_http.entity.upload.UploadResult;
import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.http.api.service.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadPlugin extends BaseCordovaPlugin {

    /**
     * Kept in a field so the asynchronous HTTP callbacks can reply to the request that started the
     * upload.
     */
    CallbackContext callbackContext;

    @Override
    public void execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        if (Build.VERSION.SDK_INT >= 23) {
            if (cordova.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                cordova.getActivity().requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        102349);
                callbackContext.error("请同意访问权限");
                return;
            }
        }

        switch (action) {
            case "upload":
                // getJSONArray throws JSONException when fileArray is absent, and the exception
                // propagates out of execute.
                JSONArray jsonArray = args.getJSONArray("fileArray");
                // Empty unless args carries a url entry.
                String url = "";
                if (args.has("url")) {
                    url = args.getString("url");
                }

                if (jsonArray != null && jsonArray.length() > 0) {
                    List<String> files = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array entry must be an object with a path string; otherwise
                        // JSONException is thrown.
                        files.add(jsonArray.getJSONObject(i).getString("path"));
                    }
                    upload(url, files);
                } else {
                    callbackContext.error("文件不存在");
                }
                break;
            default:
                callbackContext.error(error().setMessage("无效方法[" + action + "]"));
        }
    }

    private void upload(String url, List<String> files) {
        HttpPhManager.uploadFiles(url, files, new HttpCallback<UploadBackEntity>() {

            @Override
            public void success(UploadBackEntity response) {
                // There are three outcomes: a non-empty data list returns a JSON array of each
                // result's object, success without data returns a plain message, and a null or
                // unsuccessful response returns an error.
                if (response != null && response.isSuccess()) {
                    List<UploadResult> uploadResults = response.getData();
                    if (uploadResults != null && uploadResults.size() > 0) {
                        JSONArray jsonArray = new JSONArray();

                        for (int i = 0; i < uploadResults.size(); i++) {
                            jsonArray.put(uploadResults.get(i).getJsonObject());
                        }
                        callbackContext.success(jsonArray);
                    } else {
                        callbackContext.success("上传成功");
                    }
                } else {
                    callbackContext.error("上传失败");
                }
            }

            @Override
            public void fail(HttpError error) {
                // A transport failure passes the error's own message to JavaScript.
                callbackContext.error(error.getErrorMsg());
            }
        });
    }
}
