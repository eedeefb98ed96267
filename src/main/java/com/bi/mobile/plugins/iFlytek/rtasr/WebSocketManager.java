/*
 * Single shared connection to a real-time transcription websocket. init builds a signed handshake
 * URL and opens the socket, then forwards the open, text message, close and failure events to a
 * WebSocketCallBack. sendMessage pushes binary frames, and close ends the session. The stored
 * socket is shared state, so sendMessage does nothing before init and after close.
 */
package com.bi.mobile.plugins.iFlytek.rtasr;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * 实时转写的 websocket：握手参数 appid、ts、signa（HmacSHA1(MD5(appid+ts), apiKey) 的 Base64）
 */
public class WebSocketManager {
    /**
     * 转写服务地址，默认为 Constant.BASE_URL
     */
    public static String baseUrl = Constant.BASE_URL;
    /**
     * Created eagerly; every caller shares this instance and its one OkHttpClient.
     */
    private static final WebSocketManager INSTANCE = new WebSocketManager();
    private final OkHttpClient client = new OkHttpClient();
    private WebSocket webSocket;

    public static WebSocketManager getInstance() {
        return INSTANCE;
    }

    /**
     * If building the signature throws, onConnectFailed is reported and no socket is opened.
     */
    public void init(final WebSocketCallBack callBack) {
        String url;
        try {
            url = baseUrl + "?appid=" + Constant.APPID + "&" + handshakeParams(Constant.APPID, Constant.API_KEY);
        } catch (Exception e) {
            callBack.onConnectFailed();
            return;
        }
        // The socket is stored as soon as the request is made, before onOpen arrives.
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                callBack.onConnectSuccess();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                callBack.onMessage(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Reported only after the close handshake completes. A broken connection reports
                // through onFailure instead, so the callback gets onConnectFailed rather than
                // onClose.
                callBack.onClose();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                callBack.onConnectFailed();
            }
        });
    }

    /**
     * ts is the Unix time in seconds. The MD5 of appId+ts, written as 32 lowercase hex characters,
     * is signed with HmacSHA1 keyed by apiKey. The result is Base64 encoded without line breaks,
     * then URL-encoded because Base64 can contain +, / and =.
     */
    static String handshakeParams(String appId, String apiKey) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis() / 1000L);
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        StringBuilder baseString = new StringBuilder();
        for (byte b : md5.digest((appId + ts).getBytes("UTF-8"))) {
            // Lowercase hex is what gets signed; changing the case changes signa.
            baseString.append(String.format("%02x", b & 0xFF));
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(apiKey.getBytes("UTF-8"), "HmacSHA1"));
        String signa = Base64.encodeToString(mac.doFinal(baseString.toString().getBytes("UTF-8")), Base64.NO_WRAP);
        return "ts=" + ts + "&signa=" + URLEncoder.encode(signa, "UTF-8");
    }

    public void sendMessage(ByteString bytes) {
        if (webSocket != null) {
            webSocket.send(bytes);
        }
    }

    public void close() {
        if (webSocket != null) {
            // 1000 is the normal-closure status code. Clearing the field makes later sendMessage
            // and close calls do nothing until the next init.
            webSocket.close(1000, "close");
            webSocket = null;
        }
    }
}
