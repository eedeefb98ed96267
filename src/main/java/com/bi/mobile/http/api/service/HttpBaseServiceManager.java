/*
 * Static entry point for the app's HTTP traffic. JSON posts and multipart uploads each build a
 * fresh Retrofit over the shared client settings, run on the RxJava io scheduler and deliver
 * results on the Android main thread through an HttpObserver that forwards to the HttpCallback.
 * Downloads skip Rx and instead build their own OkHttp client, whose network interceptor reports
 * progress to the DownloadCallback, and write the streamed body to disk on a worker thread. A
 * static map of Disposables lets callers register and cancel in-flight requests by key.
 */
package com.bi.mobile.http.api.service;

import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bi.mobile.http.api.Model.FileEntity;
import com.bi.mobile.http.api.Model.FileEntityContext;
import com.bi.mobile.http.api.config.BiConstant;
import com.bi.mobile.http.api.download.ProgressListener;
import com.bi.mobile.http.api.download.ProgressResponseBody;
import com.bi.mobile.utils.BiConfig;
import com.bi.mobile.utils.StringUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class HttpBaseServiceManager {
    public static final String TAG = "HttpBaseServiceManager";
    /**
     * Key-to-subscription registry shared by addRequest and cancelRequest; callers typically pass
     * the Disposable returned by doPost.
     */
    private static Map<String,Disposable> requests=new HashMap<>();

    public static void addRequest(String key,Disposable disposable){
        // A blank key is ignored, so that request is never tracked and cannot be cancelled by key.
        if(StringUtils.isBlank(key))return;
        //先检查是否已经有请求在执行
        cancelRequest(key);
        requests.put(key,disposable);
    }

    public static void cancelRequest(String key){
        if(requests.containsKey(key)){
            Disposable disposable=requests.get(key);
            // The entry is removed only after a live disposable is disposed; a null or
            // already-disposed entry stays in the map until addRequest replaces it.
            if(disposable!=null&&!disposable.isDisposed()){
                disposable.dispose();
                requests.remove(key);
            }
        }
    }

    /**
     * Plain GET of reqUrl resolved against the configured base URL; the body goes unparsed to
     * httpCallback.callback on the main thread.
     */
    protected static void getJsonData(String reqUrl,final HttpCallback httpCallback){
        Retrofit retrofit= getHttpService();
        HttpService httpService = retrofit.create(HttpService.class);
        Observable<ResponseBody> observable = httpService.getJsonData(reqUrl);
        observable.subscribeOn(Schedulers.io())//线程在io中()
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中
                .subscribe(new HttpObserver(httpCallback));//进行结果回调
    }

    /**
     * @param actionXml xml模板
     * @param jsonData  json格式数据
     */
    protected static Disposable doPost(String reqUrl,String actionXml, JSONObject jsonData, final HttpCallback httpCallback) {
        // The request body has the shape {"key":[actionXml],"postData":jsonData}, so the server
        // always receives the action keys as an array, even for a single key.
        JSONObject reqData = new JSONObject();
        JSONArray actionXmlList=new JSONArray();
        actionXmlList.add(actionXml);
        reqData.put("key", actionXmlList);
        reqData.put("postData", jsonData);
        // Logs the whole request body, including postData, at error level.
        Log.e("string",reqData.toString());
        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json"),reqData.toString());

        Retrofit retrofit= getHttpService();
        HttpService httpService = retrofit.create(HttpService.class);
        HttpObserver httpObserver=new HttpObserver(httpCallback);
        // The path is sent encoded, so slashes in reqUrl such as "api/commonhandle" stay as path
        // separators instead of being escaped.
        Observable<ResponseBody> observable=httpService.excute("ASP.NET_SessionId="+"", reqUrl, requestBody);
        observable.subscribeOn(Schedulers.io())//线程在io中()
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中
                .subscribe(httpObserver);

        // subscribe() calls onSubscribe before it returns, so the observer already holds the
        // Disposable here, ready for addRequest or dispose.
        return httpObserver.getDisposable();
    }

    /**
     * @param actionXml xml模板
     * @param jsonData  json格式数据
     */
    public static Disposable doPost(String actionXml, JSONObject jsonData, final HttpCallback httpCallback) {
        // Posts to BiConstant.API_URL under the base URL.
        return doPost(BiConstant.API_URL,actionXml,jsonData,httpCallback);
    }

    /**
     * @param keyList
     * @param jsonData json格式数据
     */
    protected static void doPost(String reqUrl,List<String> keyList, JSONObject jsonData, final HttpCallback httpCallback) {
        // Same body shape as the single-key overload, with every key from keyList in the "key"
        // array in list order; this variant returns no Disposable, so it cannot be cancelled.
        JSONObject reqData = new JSONObject();
        JSONArray actionXmlList=new JSONArray();
        for(String key:keyList){
            actionXmlList.add(key);
        }
        reqData.put("key", actionXmlList);
        reqData.put("postData", jsonData);

        RequestBody requestBody= RequestBody.create(MediaType.parse("application/json"),reqData.toString());

        Retrofit retrofit= getHttpService();
        HttpService httpService = retrofit.create(HttpService.class);
        Observable<ResponseBody> observable=httpService.excute("ASP.NET_SessionId="+"", reqUrl, requestBody);
        observable.subscribeOn(Schedulers.io())//线程在io中
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中
                .subscribe(new HttpObserver(httpCallback));//进行结果回调
    }

    /**
     * @param keyList
     * @param jsonData json格式数据
     */
    public static void doPost(List<String> keyList, JSONObject jsonData, final HttpCallback httpCallback) {
        // Posts to BiConstant.API_URL; an empty keyList sends "key" as an empty array.
        doPost(BiConstant.API_URL,keyList,jsonData,httpCallback);
    }

    /**
     * 构建多部Part
     * @param requestBodyMap
     * @param actionXml xml模板
     * @param httpCallback 回调
     */
    protected static void doUploadPost(Map<String,RequestBody> requestBodyMap, String actionXml,final HttpCallback httpCallback){
        Retrofit retrofit = getHttpService();
        HttpService httpService = retrofit.create(HttpService.class);
        // Adds or overwrites the ACTION_XML part in the caller's map, so the map passed in is
        // changed.
        requestBodyMap.put(HttpService.UPLOAD_WITH_XML_ACTION,getTextRequestBody(actionXml));
        Observable<ResponseBody> observable = httpService.uploadFileWithXml(requestBodyMap);
        observable.subscribeOn(Schedulers.io())//线程在io中()
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中
                .subscribe(new HttpObserver(httpCallback));//进行结果回调
    }
    /**
     * 上传文件
     * @param fileEntityContext 文件及参数
     * @param actionXml xml模板
     * @param httpCallback 回调
     */
    protected static void doUploadPost(FileEntityContext fileEntityContext, String actionXml,final HttpCallback httpCallback){

        // The part name holds the current millisecond time, e.g. FILES_1700000000000_KEY, so the
        // server has to find it by its FILES_/_KEY shape rather than by a fixed name.
        String fileActionXML="FILES_"+System.currentTimeMillis()+"_KEY";

        org.json.JSONArray json = new org.json.JSONArray();
        Map<String,RequestBody> requestBodyMap=new HashMap<>();
        requestBodyMap.put(HttpService.UPLOAD_WITH_XML_ACTION,getTextRequestBody(actionXml));

        Map<String,String> fileConParamMap=fileEntityContext.getParams();
        Set<String> cparamKeys=fileConParamMap.keySet();
        // Context parameters become plain-text parts named by their keys; a key equal to
        // "ACTION_XML" would replace the action part put in just before.
        for(String key:cparamKeys){
            requestBodyMap.put(key,getTextRequestBody(fileConParamMap.get(key)));
        }

        List<FileEntity> fileEntities=fileEntityContext.getFileEntities();
        // A context with no files added still sends the action part and an empty JSON array "[]".
        int filesSize=fileEntities==null?0:fileEntities.size();
        for(int i=0;i<filesSize;i++){
            FileEntity fileEntity=fileEntities.get(i);
            File file=fileEntity.getFile();
            //构建文件形式
            requestBodyMap.put(getImageKey(fileEntity.getFmtFileName()),getImageRequestBody(file));
            Map<String,String> params=fileEntity.getParams();
            boolean isCheck=false;
            org.json.JSONObject fileParams=null;
            Set<String> setKey=params.keySet();
            Iterator<String> iterator=setKey.iterator();
            // An object is created only when the entity has parameters, so files without any
            // parameters add no element and the array can be shorter than the file list; entities
            // added through FileEntityContext always carry FILE_INDEX and FILE_NAME.
            if(iterator.hasNext()){
                fileParams=new org.json.JSONObject();
                isCheck=true;
            }
            while(iterator.hasNext()){
                String key=iterator.next();
                String value=params.get(key);
                try {
                    // A JSONException for one key is printed and that key is skipped; the rest of
                    // the object is still sent.
                    fileParams.put(key,value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(isCheck){
                json.put(fileParams);
            }
        }
        //构建文件参数
        requestBodyMap.put(fileActionXML, getTextRequestBody(json.toString()));

        Retrofit retrofit = getHttpService();
        HttpService httpService = retrofit.create(HttpService.class);
        Observable<ResponseBody> observable = httpService.uploadFileWithXml(requestBodyMap);
        observable.subscribeOn(Schedulers.io())//线程在io中()
                .observeOn(AndroidSchedulers.mainThread())//回调在主线程中
                .subscribe(new HttpObserver(httpCallback));//进行结果回调
    }

    protected static RequestBody getTextRequestBody(String text){
        // Blank text, including null, becomes an empty plain-text part instead of failing in
        // RequestBody.create.
        if(StringUtils.isBlank(text)){
            text="";
        }
        return RequestBody.create(MediaType.parse("text/plain"),text);
    }

    protected static String getImageKey(String filename){
        // Part names pass unescaped into the header, so the quotes here close name="image" and
        // open filename=; a filename containing a quote would break the header.
        return "image\";filename=\""+filename;
    }

    protected static RequestBody getImageRequestBody(File file){
        // Every file is labelled image/png whatever its real type or suffix.
        return RequestBody.create(MediaType.parse("image/png"),file);
    }

    /**文件下载*/
    public static void fileDownLoad(DownloadCallback downloadCallback){
        // AsyncTask only builds the client and enqueues the call; the actual network and file I/O
        // run on OkHttp's threads and the extra Thread below.
        new AsyncTask<Object, Object, Void>() {
            @Override
            protected Void doInBackground(Object... objects) {
                final DownloadCallback callback = downloadCallback;
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addNetworkInterceptor(new Interceptor() {
                            @Override
                            public okhttp3.Response intercept(Chain chain) throws IOException {
                                // A network interceptor wraps each response body in
                                // ProgressResponseBody so that reading the stream drives
                                // callback.progress from the thread doing the reading.
                                okhttp3.Response originalResponse = chain.proceed(chain.request());
                                return originalResponse.newBuilder()
                                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                                            @Override
                                            public void onProgress(long progress, long total, boolean done) {
                                                callback.progress(progress, total, done);
                                            }
                                        }))
                                        .build();
                            }
                        }).build();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(callback.getApiEndPoint())
                        .client(httpClient)
                        .build();

                HttpService httpService = retrofit.create(HttpService.class);
                // For an absolute URL this is only its path and query, resolved against the
                // endpoint above.
                Call<ResponseBody> call = httpService.getFile(callback.getReqFileUrl());
                // 下载文件不能在主线程中，保存到文件中，回调也需要在子线程中
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        // On Android, Retrofit delivers onResponse on the main thread, so the body
                        // is written on a new thread; success and this path's fail callbacks
                        // therefore also run off the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Retrofit leaves body() null for non-2xx responses, so HTTP
                                    // errors end up here as DOWNLOAD_FILE_ERROR rather than as
                                    // onFailure.
                                    if(response!=null&&response.body()!=null){
                                        InputStream is = response.body().byteStream();
                                        File file = new File(callback.getSaveFilePath());
                                        if(!file.exists()){
                                            // Parent directories are only created when the target
                                            // does not exist yet; an existing file is truncated
                                            // and overwritten by the FileOutputStream.
                                            file.getParentFile().mkdirs();
                                        }
                                        FileOutputStream fos = new FileOutputStream(file);
                                        BufferedInputStream bis = new BufferedInputStream(is);
                                        // Copies in 1024-byte chunks; reading from the stream is
                                        // what moves the progress callback forward.
                                        byte[] buffer = new byte[1024];
                                        int len;
                                        while ((len = bis.read(buffer)) != -1) {
                                            fos.write(buffer, 0, len);
                                            fos.flush();
                                        }
                                        fos.close();
                                        bis.close();
                                        is.close();
                                        // Called only after all streams are closed, so the file is
                                        // complete when success receives it.
                                        callback.success(file);
                                    }else{
                                        HttpCallback.HttpError downloadError=new HttpCallback.HttpError("下载内容为空", DownloadCallback.DOWNLOAD_FILE_ERROR);
                                        callback.fail(downloadError);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // An I/O failure while writing is reported as
                                    // DOWNLOADING_ERROR with the exception message; streams opened
                                    // before the failure are not closed on this path.
                                    HttpCallback.HttpError downloadError=new HttpCallback.HttpError(e.getMessage(), DownloadCallback.DOWNLOADING_ERROR);
                                    callback.fail(downloadError);
                                }

                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        // Connection-level failures such as DNS errors, timeouts or a cancelled
                        // call arrive here as DOWNLOAD_REQ_ERROR; on Android this callback runs on
                        // the main thread.
                        HttpCallback.HttpError downloadError=new HttpCallback.HttpError(t.getMessage(), DownloadCallback.DOWNLOAD_REQ_ERROR);
                        callback.fail(downloadError);
                    }
                });
                return null;
            }
        }.execute();
    }

    /**文件下载
     * 请求地址为绝对地址
     * example http://192.168.10.102:8011/download/test.txt
     */
    public static void fileDownLoadByUrl(DownloadCallback downloadCallback){
        // Same download flow as fileDownLoad, except the full original URL is requested.
        new AsyncTask<Object, Object, Void>() {
            @Override
            protected Void doInBackground(Object... objects) {
                final DownloadCallback callback = downloadCallback;
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .addNetworkInterceptor(new Interceptor() {
                            @Override
                            public okhttp3.Response intercept(Chain chain) throws IOException {
                                okhttp3.Response originalResponse = chain.proceed(chain.request());
                                return originalResponse.newBuilder()
                                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressListener() {
                                            @Override
                                            public void onProgress(long progress, long total, boolean done) {
                                                callback.progress(progress, total, done);
                                            }
                                        }))
                                        .build();
                            }
                        }).build();

                // Retrofit still needs a valid base URL to build, even though the absolute @Url
                // below replaces it for this call.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(callback.getApiEndPoint())
                        .client(httpClient)
                        .build();

                HttpService httpService = retrofit.create(HttpService.class);
                // getDefaultReqFileUrl returns the URL unchanged, and an absolute @Url value
                // overrides the base URL's scheme, host and port.
                Call<ResponseBody> call = httpService.getFileByUrl(callback.getDefaultReqFileUrl());
                // 下载文件不能在主线程中，保存到文件中，回调也需要在子线程中
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if(response!=null&&response.body()!=null){
                                        InputStream is = response.body().byteStream();
                                        File file = new File(callback.getSaveFilePath());
                                        if(!file.exists()){
                                            file.getParentFile().mkdirs();
                                        }
                                        FileOutputStream fos = new FileOutputStream(file);
                                        BufferedInputStream bis = new BufferedInputStream(is);
                                        byte[] buffer = new byte[1024];
                                        int len;
                                        while ((len = bis.read(buffer)) != -1) {
                                            fos.write(buffer, 0, len);
                                            fos.flush();
                                        }
                                        fos.close();
                                        bis.close();
                                        is.close();
                                        callback.success(file);
                                    }else{
                                        HttpCallback.HttpError downloadError=new HttpCallback.HttpError("下载内容为空", DownloadCallback.DOWNLOAD_FILE_ERROR);
                                        callback.fail(downloadError);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    HttpCallback.HttpError downloadError=new HttpCallback.HttpError(e.getMessage(), DownloadCallback.DOWNLOADING_ERROR);
                                    callback.fail(downloadError);
                                }

                            }
                        }).start();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        HttpCallback.HttpError downloadError=new HttpCallback.HttpError(t.getMessage(), DownloadCallback.DOWNLOAD_REQ_ERROR);
                        callback.fail(downloadError);
                    }
                });
                return null;
            }
        }.execute();
    }

    /**
     * Builds a new Retrofit and client on every call, with Gson conversion and RxJava2
     * Observables, against BiConfig's base URL.
     */
    private static Retrofit getHttpService(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BiConfig.getInstance().getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit;
    }

    private static OkHttpClient getClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Timber.d(message);
            }
        });
        // BODY level logs full request and response bodies through Timber, which for uploads
        // includes file contents.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(interceptor);
        // The result of this build() is discarded; the settings stay on the builder and take
        // effect in the client built next.
        builder.retryOnConnectionFailure(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Clients built here retry on connection failure and time out after 30 seconds to connect
        // or between reads.
        OkHttpClient okHttpClient = builder.build();
        return okHttpClient;
    }

}
