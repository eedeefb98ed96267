package com.bi.mobile.http.api.service;

import com.bi.mobile.utils.BiConfig;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * A request URL starting with "http" is absolute and split into protocol, host, port and path;
 * otherwise it is relative to the configured base URL.
 */
public abstract class DownloadCallback<T> extends HttpCallback{
    private String saveFilePath;
    private String reqFileUrl;
    public static final int DOWNLOADING_ERROR=20001;
    public static final int DOWNLOAD_FILE_ERROR=20002;
    public static final int DOWNLOAD_REQ_ERROR=20003;

    Map<String,String> urlMap=null;

    public DownloadCallback(String reqFileUrl,String saveFilePath){
        this.reqFileUrl=reqFileUrl;
        this.saveFilePath=saveFilePath;
        // Must run after reqFileUrl is set, since isAbsUrl reads it; a null URL throws here.
        if(isAbsUrl()){
            initUrlMap();
        }
    }
    /**
     * downloading notify
     * @param progress
     * @param total
     * @param done
     */
    public abstract void progress(long progress, long total, boolean done);

    /**
     * download success
     * @param file
     */
    public abstract void success(File file);

    /**
     * Not on response,after response should execute success(File) and fail(HttpError);
      * @param data response of file request
     */
    @Override
    public void success(Object data) {

    }
    public String getDefaultReqFileUrl(){
        return this.reqFileUrl;
    }
    /**
     * For an absolute URL this is only the path and query part, to be resolved against getApiEndPoint().
     */
    public String getReqFileUrl(){
        if(isAbsUrl()){
            return urlMap.get("path");
        }
        return this.reqFileUrl;
    }
    public String getSaveFilePath(){
        return saveFilePath;
    }

    public String getApiEndPoint(){
        if(isAbsUrl()){
            String result=urlMap.get("protocol")+"://"+urlMap.get("host");
            if(!"-1".equals(urlMap.get("port"))){
                result+=":"+urlMap.get("port")+"/";
            }else{
                result+="/";
            }
            return result;
        }
        return BiConfig.getInstance().getBaseUrl();
    }

    /**
     * init reqFileUrl Prefix(http/https),host,port,file path
     * example http://192.168.10.102:8011/download/test.txt
     * split to:
     *      host:192.168.10.102
     *      port:8011
     *      path:/download/test.txt
     *      protocol:http
     */
    private void initUrlMap(){
        urlMap=new HashMap<>();
        URL url=null;
        String host=null;
        int port=0;
        String path=null;
        String protocol=null;
        try {
            url=new URL(reqFileUrl);
            host=url.getHost();
            port=url.getPort();
            path=url.getFile();
            protocol=url.getProtocol();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }finally {
            urlMap.put("host",host);
            urlMap.put("port",port+"");
            urlMap.put("protocol",protocol);
            urlMap.put("path",path);
        }
    }

    /**
     * Download file request url is absolute or relative
     * @return whether request url is absolute
     */
    private boolean isAbsUrl(){
        // Also matches "https"; leading spaces are ignored but the stored URL keeps them.
        return reqFileUrl.trim().indexOf("http")==0;
    }
}
