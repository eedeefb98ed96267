/*
 * Declares the app's HTTP calls as a Retrofit interface: Retrofit generates the implementation,
 * and each method returns an unexecuted Call. Methods with a path in their annotation resolve
 * against the Retrofit base URL, while those taking @Url use the caller's full address. The calls
 * fall into a form post converted to HttpModel, multipart uploads, GETs with header and query
 * maps, and streaming downloads whose raw ResponseBody the caller must read.
 */
package com.bi.mobile.http.i;

import com.bi.mobile.models.HttpModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 服务接口
 */

public interface IHttpService {

    /**
     * Relative path that doPost posts to, resolved against the base URL.
     */
    String POST = "doMobilePost";
    /**
     * Form field name that carries the whole request payload string in doPost.
     */
    String KEY = "dreamsoft";

    @FormUrlEncoded
    @POST(POST)
    Call<HttpModel> doPost(@Field(KEY) String data);

    /**
     * 提交文件
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFileWithUrl(@Url String url, @Part MultipartBody.Part file);

    /**
     * encoded = true inserts path without escaping, so a value such as a/b keeps its slash as a
     * path separator; each map entry becomes one part named by its key.
     */
    @Multipart
    @POST("{path}")
    Call<ResponseBody> doPostByMap(@Path(value = "path", encoded = true) String path, @PartMap() Map<String, RequestBody> params);

    @Multipart
    @POST("{path}")
    Call<ResponseBody> doPostByMap(@HeaderMap Map<String, String> headers, @Path(value = "path", encoded = true) String path, @PartMap() Map<String, RequestBody> params);

    /**
     * Query values are sent as given, without further escaping, so the caller must encode them
     * beforehand.
     */
    @GET("{path}")
    Call<ResponseBody> doGetByQueryMap(@Path(value = "path", encoded = true) String path, @QueryMap(encoded = true) Map<String, Object> maps);

    @GET("{path}")
    Call<ResponseBody> doGetByQueryMap(@HeaderMap Map<String, String> headers, @Path(value = "path", encoded = true) String path, @QueryMap(encoded = true) Map<String, Object> maps);

    @Multipart
    @POST
    Call<ResponseBody> upload(@Url String url, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("file/upload")
    Call<ResponseBody> upload(@Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("tape/upload")
    Call<ResponseBody> uploadHasParams(@Part List<MultipartBody.Part> partList);

    /**
     * 没有body的纯GET
     */
    @GET
    Call<ResponseBody> doGetByUrl(@Url String url);

    /**
     * 下载
     */
    @Headers("Accept-Encoding:identity")
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url, @QueryMap(encoded = true) Map<String, Object> maps);

    @GET
    @Streaming
    Call<ResponseBody> normalDownloadFile(@Url String url);

    @GET("{versionPath}")
    Call<HttpModel> getVersion(@Path(value = "versionPath", encoded = true) String versionPath);

    @GET
    @Streaming
    Call<ResponseBody> normalDownloadFile(@HeaderMap Map<String, String> headers, @Url String url);

}
