/*
 * Runs three network calls through Retrofit, each started from a new thread that only enqueues the
 * call and then ends. Outcomes reach the caller's HttpCallback: success with an HttpModel, or
 * error with an HttpError carrying a message, which is sometimes the HTTP status text. getVersion
 * and doPost use the shared service from HttpService, while uploadFile builds its own Retrofit and
 * OkHttp client for each call.
 */
package com.bi.mobile.http;

import com.bi.mobile.app.BIApplication;
import com.bi.mobile.http.i.IHttpService;
import com.bi.mobile.models.HttpModel;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.LogHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpServiceManager {
    private static final String TAG = "HttpServiceManager";

    public interface HttpCallback {
        void success(HttpModel model);

        void error(HttpError error);
    }

    public static class HttpError {
        private static final int ERROR = 0;
        private static final int TIMEOUT = 1;
        private static final int OTHER = 2;
        private String errorMsg;
        /**
         * The one-argument constructor leaves this at 0, which is also the value of ERROR.
         */
        private int errorCode;

        public HttpError(String errorMsg, int errorCode) {
            this.errorMsg = errorMsg;
            this.errorCode = errorCode;
        }
        public HttpError(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return this.errorMsg;
        }

        public int getErrorCode() {
            return this.errorCode;
        }
    }

    public static void getVersion(final HttpCallback httpCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The version file name from the application object is the request argument; it is
                // read on the worker thread just before enqueueing.
                String version = BIApplication.getInstance().getVersionServerFile();

                HttpService.createHttpService().getVersion(version).enqueue(new Callback<HttpModel>() {
                    @Override
                    public void onResponse(Call<HttpModel> call, Response<HttpModel> response) {
                        // A non-2xx response is an error. A null callback throws here, unlike
                        // onFailure.
                        if (!response.isSuccessful()) {
                            httpCallback.error(new HttpError("HTTP " + response.code()));
                            return;
                        }
                        // For a 2xx response with an empty body, such as 204, Retrofit yields null
                        // and success receives null.
                        HttpModel data = response.body();
                        httpCallback.success(data);
                    }

                    @Override
                    public void onFailure(Call<HttpModel> call, Throwable t) {
                        // A Throwable may carry no message, so msg, the log line and the HttpError
                        // text can all be null.
                        String msg = t.getMessage();
                        LogHelper.e(TAG, msg);
                        // Logging happens before this check, so failures are logged even when
                        // there is no callback.
                        if (httpCallback == null) {
                            return;
                        }
                        HttpError error = new HttpError(msg);
                        httpCallback.error(error);
                    }
                });
            }
        }).start();
    }

    /**
     * Follows the same flow as getVersion, but a null callback is tolerated in both onResponse and
     * onFailure.
     */
    private static void doPost(final String param, final HttpCallback httpCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpService.createHttpService().doPost(param).enqueue(new Callback<HttpModel>() {
                    @Override
                    public void onResponse(Call<HttpModel> call, Response<HttpModel> response) {
                        // The body is read before the status check but is used only on 2xx; with a
                        // null callback the response is dropped silently.
                        HttpModel data = response.body();
                        if (httpCallback != null) {
                            if (!response.isSuccessful()) {
                                httpCallback.error(new HttpError("HTTP " + response.code()));
                                return;
                            }
                            httpCallback.success(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<HttpModel> call, Throwable t) {
                        String msg = t.getMessage();
                        LogHelper.e(TAG, msg);
                        if (httpCallback == null) {
                            return;
                        }
                        HttpError error = new HttpError(msg);
                        httpCallback.error(error);
                    }
                });
            }
        }).start();
    }

    public static void uploadFile(final String requestPath, final File file, final HttpCallback httpCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Retrofit rejects a base URL whose path does not end in "/", and that exception
                // is thrown on this thread instead of reaching httpCallback.
                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(BiConfig.getInstance().getBaseUrl());
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        LogHelper.d("upload", message);
                    }
                });
                // At level NONE the interceptor writes nothing, so the LogHelper.d logger above is
                // not invoked.
                logging.setLevel(HttpLoggingInterceptor.Level.NONE);
                // Because a fresh client is built for each upload, settings on the shared Retrofit
                // from RetrofitTool do not apply here.
                OkHttpClient client = new OkHttpClient.Builder()
                        .addInterceptor(logging)
                        .build();
                Retrofit retrofit = builder.client(client).build();
                IHttpService service = retrofit.create(IHttpService.class);

                // The file is sent as raw bytes in a multipart part named "file", using the file's
                // own name as the filename.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                service.uploadFileWithUrl(requestPath, body).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // A 2xx response counts as success and the body is discarded; an error
                        // status is an error.
                        if (!response.isSuccessful()) {
                            httpCallback.error(new HttpError("HTTP " + response.code()));
                            return;
                        }
                        httpCallback.success(new HttpModel());
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Any transport failure, such as no connection or a timeout, becomes an
                        // HttpError with only the message, so errorCode stays 0.
                        httpCallback.error(new HttpError(t.getMessage()));
                    }
                });
            }
        }).start();

    }
}
