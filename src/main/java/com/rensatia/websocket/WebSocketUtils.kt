/*
 * Holds one process-wide WebSocketClient and its last URL. init builds the client and connect
 * opens it. Each failure schedules a retry ten seconds later, which runs only while the client is
 * neither connected nor canceled.
 */
package com.rensatia.websocket

import android.os.Handler
import android.os.Looper
import android.text.TextUtils

object WebSocketUtils {
    private var url: String? = null
    /**
     * Bound to the looper of the thread that first touches this object; the !! throws if that
     * thread has none.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private var client: WebSocketClient? = null
    private var isConnected: Boolean = false
    private var isCanceled = false
    var webSocketClientListener: WebSocketMessageListener? = null

    fun init() {
        client = WebSocketClient.Builder()
            .webSocketClientListener(object : WebSocketClientListener {
                override fun onMessage(message: String) {
                    webSocketClientListener?.onMessage(message)
                }

                override fun onConnect() {
                    isConnected = true
                }

                override fun disConnect() {
                    WebSocketUtils.isConnected = false
                    // A close, from either side, stops all later automatic reconnects until
                    // the next connect.
                    isCanceled = true
                }

                override fun onFailure(t: Throwable) {
                    isConnected = false
                    reConnect()
                }
            }).build()
    }

    private fun reConnect() {
        handler.postDelayed({
            // Rechecked when the delay ends, so a success or release in the meantime skips the
            // retry.
            if (!isConnected && !isCanceled) {
                connect()
            }
        }, 1000 * 10)
    }

    /**
     * init must run first or nothing connects. A null or empty url keeps the stored one, yet
     * isCanceled is still cleared.
     */
    fun connect(url: String? = WebSocketUtils.url) {
        if (!TextUtils.isEmpty(url)) {
            WebSocketUtils.url = url
        }
        isCanceled = false
        url?.let { client?.connect(url) }
    }

    fun sendMessage(message: String) {
        client?.sendMessage(message)
    }

    fun release() {
        client?.close()
        client?.cancel()
        isCanceled = true
    }
}
