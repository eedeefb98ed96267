/*
 * Sends HTTP requests through the Retrofit service returned by HttpService.createHttpService() and
 * reports each outcome to an HttpCallback. Each public request method starts a new thread that
 * prepares the arguments, such as URL-encoding query values or wrapping form values and files as
 * request bodies, and then enqueues the call. The methods therefore return at once, and results
 * arrive only through the callback. Any HTTP response goes to callback with its body, while
 * anything Retrofit reports to onFailure is logged under TAG and passed to fail as an HttpError
 * carrying the throwable's message. Only doGetByQueryMap and doPostByMap send headers, and their
 * short overloads build those headers with getHeaders.
 */
package com.bi.mobile.dream_http;

import com.bi.mobile.app.BIApplication;
import com.bi.mobile.dream_http.entity.HttpEntity;
import com.bi.mobile.http.HttpService;
import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.utils.LogHelper;
import com.bi.mobile.utils.SharedPreferencesUtil;
import com.bi.mobile.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * http基本方法管理
 */
public class HttpBaseManager {


    /**
     * Log tag for every failure message the callbacks below write.
     */
    private static final String TAG = "HttpBaseManager";

    /**
     * Puts the app's package name under "packageName" in the given map, replacing any earlier
     * value, and ignores a null map. None of the request methods here add this key themselves, so
     * it is sent only when the caller runs this on its map before making the request.
     */
    public static void setPublicParam(Map<String, Object> paramMap) {
        if (paramMap != null) {
            paramMap.put("packageName", BIApplication.getInstance().getPackageName());
        }
    }

    /**
     * QueryMap实现GET请求
     */
    public static void doGetByQueryMap(String url, Map<String, Object> mapParam, final HttpCallback<? extends HttpEntity> httpCallback) {
        // Headers are read here on the calling thread, before the worker thread starts, so they
        // reflect the stored token and cookie at the moment of the call.
        doGetByQueryMap(getHeaders(), url, mapParam, httpCallback);
    }

    /**
     * QueryMap实现GET请求
     */
    public static void doGetByQueryMap(final Map<String, String> headers, final String url, final Map<String, Object> mapParam, final HttpCallback<? extends HttpEntity> httpCallback) {
        // The work runs on a new thread, and this method returns before the map is encoded, so the
        // caller must not change mapParam after calling.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each non-null value is replaced in place by its UTF-8 form-URL-encoded string,
                // so "a b&c" becomes "a+b%26c" and the integer 5 becomes "5"; null values stay as
                // they are. The caller's own map is changed, so reusing it for a second request
                // encodes the values again, turning "%26" into "%2526". Replacing the value of an
                // existing key does not change the map's structure, so calling put while iterating
                // keySet does not throw ConcurrentModificationException.
                if (mapParam != null) {
                    Set<String> keySet = mapParam.keySet();

                    for (String key : keySet) {
                        Object param = mapParam.get(key);
                        if (param != null) {
                            try {
                                mapParam.put(key, URLEncoder.encode(param.toString(), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // A null mapParam is passed to the service unchanged.
                Call<ResponseBody> call = HttpService.createHttpService().doGetByQueryMap(headers, url, mapParam);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // For a non-2xx status, Retrofit's body() returns null, so callback
                        // receives null and the HTTP error does not reach fail.
                        ResponseBody result = response.body();
                        if (httpCallback != null) {
                            httpCallback.callback(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // getMessage() can be null for a throwable created without a message; the
                        // value is logged and wrapped as it is.
                        String msg = t.getMessage();
                        LogHelper.e(TAG, msg);
                        if (httpCallback != null) {
                            HttpCallback.HttpError httpError = new HttpCallback.HttpError(msg);
                            httpCallback.fail(httpError);
                        }
                    }
                });
            }
        }).start();

    }

    public static void doPostByMap(String url, Map<String, Object> mapParam, final HttpCallback<? extends HttpEntity> httpCallback) {
        doPostByMap(getHeaders(), url, mapParam, httpCallback);
    }

    /**
     * mapParams must not be null, because keySet is called inside the worker thread. There a null
     * map throws before any call is made, and neither callback method runs.
     */
    public static void doPostByMap(final Map<String, String> headers, final String url, final Map<String, Object> mapParams, final HttpCallback<? extends HttpEntity> httpCallback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, RequestBody> params = new HashMap<>();
                Set<String> keys = mapParams.keySet();
                for (String key : keys) {
                    // Each value becomes a text body with the multipart/form-data media type via
                    // toString(), so 12 becomes "12". A null value is sent as an empty string
                    // rather than dropped. Unlike the GET path, values are not URL-encoded here.
                    params.put(key, RequestBody.create(MediaType.parse("multipart/form-data"), mapParams.get(key) == null ? "" : mapParams.get(key).toString()));
                }
                Call<ResponseBody> call = HttpService.createHttpService().doPostByMap(headers, url, params);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody result = response.body();
                        if (httpCallback != null) {
                            httpCallback.callback(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        String msg = t.getMessage();
                        LogHelper.e(TAG, msg);
                        if (httpCallback != null) {
                            HttpCallback.HttpError httpError = new HttpCallback.HttpError(msg);
                            httpCallback.fail(httpError);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 文件上传接口
     */
    public static void upload(String url, final Map<String, File> mapParam, final HttpCallback<? extends HttpEntity> httpCallback) {
        // Each entry must map to a non-null File. The key becomes the form field name and
        // File.getName() the file name of the part, so key "img" with /sdcard/a.png gives field
        // "img" with file name "a.png". No headers from getHeaders are sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MultipartBody.Part> list = new ArrayList<>();
                Set<String> keys = mapParam.keySet();
                for (String key : keys) {
                    // The file contents are read when OkHttp writes the request, not at this
                    // point.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), mapParam.get(key));
                    MultipartBody.Part multipartBody = MultipartBody.Part.createFormData(key, mapParam.get(key).getName(), requestBody);
                    list.add(multipartBody);
                }
                Call<ResponseBody> call;
                // A url that StringUtils.isBlank accepts selects the service's upload method that
                // takes no url; any other url is passed to the upload method that takes it.
                if (StringUtils.isBlank(url)) {
                    call = HttpService.createHttpService().upload(list);
                } else {
                    call = HttpService.createHttpService().upload(url, list);
                }
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody result = response.body();
                        if (httpCallback != null) {
                            httpCallback.callback(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        String msg = t.getMessage();
                        LogHelper.e(TAG, msg);
                        if (httpCallback != null) {
                            HttpCallback.HttpError httpError = new HttpCallback.HttpError(msg);
                            httpCallback.fail(httpError);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 文件上传接口
     */
    public static void uploadByParams(final Map<String, Object> mapParam, final HttpCallback<? extends HttpEntity> httpCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Mixes file and text parts in one request. File values become file parts named by
                // their key, with File.getName() as the file name; any other value becomes a plain
                // form field holding its toString(), with null sent as "". For example, {"photo":
                // File("x/p.jpg"), "id": 7} yields a file part "photo" named "p.jpg" and a field
                // id=7. The request goes through uploadHasParams with no url and no headers.
                List<MultipartBody.Part> list = new ArrayList<>();
                Set<String> keys = mapParam.keySet();
                for (String key : keys) {
                    Object object = mapParam.get(key);
                    // instanceof is false for null, so a null value falls to the text branch and
                    // is sent as an empty field instead of failing.
                    if (object instanceof File) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("application/otcet-stream"), (File) mapParam.get(key));
                        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData(key, ((File) mapParam.get(key)).getName(), requestBody);
                        list.add(multipartBody);
                    } else {
                        list.add(MultipartBody.Part.createFormData(key, mapParam.get(key) == null ? "" : mapParam.get(key).toString()));
                    }
                }
                Call<ResponseBody> call = HttpService.createHttpService().uploadHasParams(list);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody result = response.body();
                        if (httpCallback != null) {
                            httpCallback.callback(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        String msg = t.getMessage();
                        LogHelper.e(TAG, msg);
                        if (httpCallback != null) {
                            HttpCallback.HttpError httpError = new HttpCallback.HttpError(msg);
                            httpCallback.fail(httpError);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Requests the url exactly as given, with no headers and no query encoding.
     */
    public static void doGetByUrl(final String url, final HttpCallback<? extends HttpEntity> httpCallback) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Call<ResponseBody> call = HttpService.createHttpService().doGetByUrl(url);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ResponseBody result = response.body();
                        if (httpCallback != null) {
                            httpCallback.callback(result);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        String msg = t.getMessage();
                        LogHelper.e(TAG, msg);
                        if (httpCallback != null) {
                            HttpCallback.HttpError httpError = new HttpCallback.HttpError(msg);
                            httpCallback.fail(httpError);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 获取请求的Headers
     */
    private static Map<String, String> getHeaders() {
        // A new map is built on every call, so changes to one request's headers never reach
        // another. Each header is added only when its stored value is not blank, so with no saved
        // token the request carries no authorization_token header at all rather than an empty one.
        Map<String, String> headers = new HashMap<>();
        // The stored value is cast to String, so this preference must have been saved as a String.
        String token = (String) SharedPreferencesUtil.getData("authorization_token", "");
        if (!StringUtils.isBlank(token)) {
            headers.put("authorization_token", token);
        }
        String cookie = (String) SharedPreferencesUtil.getData("Cookie", "");
        if (!StringUtils.isBlank(cookie)) {
            headers.put("Cookie", cookie);
        }
        return headers;
    }

}
