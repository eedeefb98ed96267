/*
 * Connection settings for the real-time transcription service; BASE_URL prefixes HOST with the
 * secure WebSocket scheme.
 */
package com.bi.mobile.plugins.iFlytek.rtasr;

public class Constant {

    public static final String APPID = "YOUR_APPID";
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String HOST = "rtasr.xfyun.cn/v1/ws";
    public static final String BASE_URL = "wss://" + HOST;

}
