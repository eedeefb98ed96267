/*
 * Events a WebSocket client reports: connect success or failure, close, and each incoming text
 * message.
 */
package com.bi.mobile.plugins.iFlytek.rtasr;

public interface WebSocketCallBack {

    void onConnectSuccess();

    void onConnectFailed();

    void onClose();

    void onMessage(String message);

}
