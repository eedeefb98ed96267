/*
 * Implements a Cordova action that downloads a remote file into the app's data directory. execute
 * routes only the "download" action to download. download reads remoteFileAddr and target, splits
 * target at its last slash into a subdirectory and a file name, and rejects any path that resolves
 * outside the data directory. It then issues a GET through OkHttpUtils with an MFileCallback
 * writing to that directory and name. Success reports status "1"; every failure goes through
 * showError with status "0".
 */
package com.bi.mobile.plugins.file;

import com.bi.mobile.utils.FileHelper;
import com.bi.mobile.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class FilePlugin extends BaseCordovaPlugin {

    @Override
    public void execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        if ("download".equals(action)) {
            download(args, callbackContext);
        }
    }


    public void download(JSONObject args, final CallbackContext callbackContext){

        String path ,fileName ;
        path = FileHelper.getAppDataPath(cordova.getActivity());
        String basePath = path;

        // The default name is the current time in milliseconds, used when target is blank.
        fileName = System.currentTimeMillis() + "";
        String url = null;
        try {
            url = args.getString("remoteFileAddr");
            String target = args.getString("target");

            if (StringUtils.isNotBlank(target)) {
                // Example: target "docs/a.pdf" gives index 5, so path gains "docs/" and fileName
                // becomes "a.pdf". With no slash, index is 0, path is unchanged and the whole
                // target is the name.
                int index = target.lastIndexOf("/") + 1;
                path += target.substring(0, index);
                fileName = target.substring(index);
            }

            File file = new File(path + fileName);
            // This check runs before anything is created on disk, so a target such as "../x" never
            // makes directories outside the base.
            if (!isInsideBase(basePath, file)) {
                showError(callbackContext, "invalid target path");
                return;
            }
            if (file.exists()) {
                file.getParentFile().delete();
            } else {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    showError(callbackContext, e.getMessage());
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            showError(callbackContext, e.getMessage());
            e.printStackTrace();
            return;
        }

        OkHttpUtils.get().url(url).build().execute(new MFileCallback(path, fileName) {
            @Override
            public void success(File response) {
                JSONObject result = new JSONObject();
                try {
                    result.put("status", "1");
                    result.put("message", "文件下载成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackContext.success(result);
            }

            @Override
            public void error(Call call, Exception exception) {

                showError(callbackContext, exception.getMessage());
            }
        });
    }

    /**
     * Both paths are resolved canonically, which collapses "..", before the prefix test. The
     * appended separator stops a sibling such as "/data/app2" matching base "/data/app". Any
     * IOException counts as outside.
     */
    private static boolean isInsideBase(String basePath, File file) {
        try {
            String base = new File(basePath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shared by validation, JSON, file-creation and network failures, which all report status "0"
     * with the given message.
     */
    public void showError(CallbackContext callbackContext, String error) {
        JSONObject result = new JSONObject();
        try {
            result.put("status", "0");
            result.put("message", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackContext.error(result);
    }
}
