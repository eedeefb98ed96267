/*
 * Static entry points that build request parameter maps and pass them either to inherited GET,
 * POST and upload helpers or to DownloadUtil for file downloads. Of these, only getPagerVersion
 * and getAppVersion add the shared parameters through setPublicParam before sending. No method
 * returns a result; outcomes reach the caller through the HttpCallback or DownloadListener passed
 * in.
 */
package com.bi.mobile.dream_http.service;

import com.alibaba.fastjson.JSONArray;
import com.bi.mobile.dream_http.HttpBaseManager;
import com.bi.mobile.dream_http.entity.HttpEntity;
import com.bi.mobile.dream_http.entity.appVersion.AppVersionData;
import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.utils.DownloadListener;
import com.bi.mobile.utils.DownloadUtil;
import com.bi.mobile.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpPhManager extends HttpBaseManager{

    public static String postTest = "test/post";

    public static String pagerVersionUrl = "mobile/api/resInfo";

    public static String webfilesUrl = "mobile/api/updateRes";

    public static String appVersionUrl = "mobile/api/appVersionInfo";

    public static String appfilesUrl = "mobile/api/downloadApp";


    /**
     * The page list goes out as one JSON string under "pageInfoList"; a null jsonArray throws
     * before any request is made.
     */
    public static void getPagerVersion(JSONArray jsonArray, HttpCallback<? extends HttpEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageInfoList", jsonArray.toString());
        setPublicParam(params);
        doGetByQueryMap(pagerVersionUrl, params, callback);
    }


    /**
     * Sends the same "pageInfoList" parameter as getPagerVersion but without setPublicParam; the
     * archive is saved under the name "webfile.zip".
     */
    public static void downloadWebFiles(JSONArray jsonArray, DownloadListener downloadListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageInfoList", jsonArray.toString());
        DownloadUtil.downloadFile(webfilesUrl, params, "webfile.zip", downloadListener);
    }

    public static void getAppVersion(String localAppVersion, HttpCallback<AppVersionData> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("versionCode", localAppVersion);
        setPublicParam(params);
        doGetByQueryMap(appVersionUrl, params, callback);

    }

    public static void downloadApk(String appVersionId, DownloadListener downloadListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appVersionId", appVersionId);
        DownloadUtil.downloadFile(appfilesUrl, params, "dafa.apk", downloadListener);
    }

    /**
     * downLoadUrl is a full address used in place of a path constant; the map keeps the
     * appVersionId key with no id, and the save name matches downloadApk, so both target the same
     * file name.
     */
    public static void downloadApkUrl(String downLoadUrl, DownloadListener downloadListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("appVersionId", "");
        DownloadUtil.downloadFile(downLoadUrl, params, "dafa.apk", downloadListener);
    }

    /**
     * The arguments are reordered for DownloadUtil, which takes url, file name, then params.
     */
    public static void downloadFile(Map<String, String> params, String url, String saveFileName, DownloadListener downloadListener) {
        DownloadUtil.normalDownloadFile(url, saveFileName, params, downloadListener);
    }

    public static void downloadFile(String downUrl, String saveApkFile, DownloadListener downloadListener) {
        DownloadUtil.normalDownloadFile(downUrl, saveApkFile, downloadListener);
    }

    public static void uploadFiles(String uploadUrl, File file, HttpCallback<? extends HttpEntity> callback) {
        Map<String, File> files = new HashMap<>();
        // The single file is sent under the form field "upFile".
        files.put("upFile", file);
        upload(uploadUrl, files, callback);
    }

    public static void uploadFiles(String uploadUrl, List<String> filePaths, HttpCallback<? extends HttpEntity> callback) {
        Map<String, File> files = new HashMap<>();
        // Blank paths and missing files are skipped; a null or empty list still reaches upload,
        // with an empty map.
        if (filePaths != null && filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                if (StringUtils.isNotBlank(filePaths.get(i))) {
                    File file = new File(filePaths.get(i));
                    // The key is computed by numeric addition before string conversion: timestamp
                    // 1000 and i 2 give "1002". With the clock steady or rising, i makes each key
                    // larger than the last, so keys within one call stay distinct.
                    Long timestamp = System.currentTimeMillis();
                    if (file.exists()) {
                        files.put(timestamp + i + "", file);
                    }
                }
            }
        }

        upload(uploadUrl, files, callback);
    }


    public static void uploadTapes(List<String> filePaths, JSONArray jsonArray, HttpCallback<? extends HttpEntity> callback) {
        uploadFilesHasParams(filePaths, "tapeList", jsonArray, callback);
    }

    /**
     * Files are keyed by name before the first dot, e.g. "a.b.mp3" becomes "a"; a name with no dot
     * is used whole. Files sharing that stem overwrite each other.
     */
    public static void uploadFilesHasParams(List<String> filePaths, String key, JSONArray jsonArray, HttpCallback<? extends HttpEntity> callback) {
        Map<String, Object> params = new HashMap<>();
        if (filePaths != null && filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                if (StringUtils.isNotBlank(filePaths.get(i))) {
                    File file = new File(filePaths.get(i));
                    if (file.exists()) {
                        String name = file.getName();
                        params.put(name.indexOf(".") < 0 ? name : name.substring(0, name.indexOf(".")), file);
                    }
                }
            }
        }
        // The array is stored as an object, not a string, and is put after the files, so a file
        // whose stem equals key is replaced by it.
        params.put(key, jsonArray);
        uploadByParams(params, callback);

    }











    /**
     * Posts the map unchanged to the postTest path, without the shared parameters.
     */
    public static void doPost(Map<String, Object> params, HttpCallback<? extends HttpEntity> callback) {
        doPostByMap(postTest, params, callback);
    }

    /**
     * getMsgForUrl and checkVersionConfig both take a full URL and a raw HttpCallback, and they
     * behave the same.
     */
    public static void getMsgForUrl(String url, HttpCallback callback) {
        doGetByUrl(url, callback);
    }

    public static void checkVersionConfig(String url, HttpCallback callback) {
        doGetByUrl(url, callback);
    }
}
