/*
 * Declares the Retrofit endpoints that HttpBaseServiceManager uses. These are JSON posts to an
 * encoded relative path, streamed downloads by relative path or absolute URL, a plain GET for
 * JSON, and a multipart upload to a fixed path whose part names come from the map keys. Observable
 * methods need the RxJava2 adapter, and the Call methods are used with a bare Retrofit.
 */
package com.bi.mobile.http.api.service;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpService {
    /**
     * Relative path of the multipart upload, resolved against the base URL of the Retrofit in use.
     */
    public final String UPLOAD_POST="doMobileUpload";
    /**
     * Part name under which doUploadPost sends the action XML text.
     */
    public final String UPLOAD_WITH_XML_ACTION="ACTION_XML";//xml

    /**
     * 公用处理
     *
     */
    @POST("{path}?")
    Observable<ResponseBody> excute(@Header("Cookie") String sessionId, @Path(value="path",encoded=true) String url, @Body RequestBody body);

    /**
     * 文件下载
     * @param fileUrl 文件地址
     */
    @Streaming
    @GET("{path}")
    Call<ResponseBody> getFile(@Path(value="path",encoded=true) String fileUrl);
    /**
     * 文件下载
     * @param fileAbsUrl 文件地址,包含host,port以及host/port
     */
    @Streaming
    @GET
    Call<ResponseBody> getFileByUrl(@Url String fileAbsUrl);

    /**
     * 获取json数据
     * @param reqUrl 请求地址
     */
    @GET("{path}")
    Observable<ResponseBody> getJsonData(@Path(value="path",encoded=true) String reqUrl);
    /**
     *上传文件与XML
     */
    @Multipart
    @POST(UPLOAD_POST)
    Observable<ResponseBody> uploadFileWithXml(@PartMap Map<String, RequestBody> params);
}
