/*
 * Wraps an OkHttp WebSocket in a client built through Builder. The constructor applies timeouts
 * and makes an OkHttpClient when none is given. connect opens a socket with one shared internal
 * listener, which stores the live socket, passes text, open, close and failure events to the
 * WebSocketClientListener, and clears the socket when it ends. sendMessage, close and cancel act
 * only on that stored socket.
 */
package com.rensatia.websocket

import android.text.TextUtils
import android.util.Log

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

/**
 * The no-argument primary constructor is private, so instances come only from Builder.build.
 */
class WebSocketClient private constructor() {

    private val TAG = "WebSocketClient"

    companion object {
        /**
         * OkHttp treats a ping interval of zero as no pings, so by default no keep-alive pings are
         * sent; the other three values are seconds.
         */
        private const val TIME_PING = 0L
        private const val TIME_READ_TIMEOUT = 10L
        private const val TIME_WRITE_TIMEOUT = 10L
        private const val TIME_CONNECT_TIMEOUT = 10L
    }

    /**
     * Request and webSocket are copied from the builder, but nothing in Builder sets them, so both
     * start null until connect runs.
     */
    private constructor(builder: Builder) : this() {
        // Property initializers, including those written below this constructor, run first in the
        // delegated primary constructor, so these assignments replace their defaults.
        pingInterval = builder.pingInterval
        readTimeout = builder.readTimeout
        writeTimeout = builder.writeTimeout
        connectTimeout = builder.connectTimeout
        retryOnConnectionFailure = builder.retryOnConnectionFailure
        okHttpClient = builder.okHttpClient
        request = builder.request
        webSocket = builder.webSocket
        webSocketClientListener = builder.webSocketClientListener

        // A client built here reads every duration as seconds; for example, the defaults give
        // 10-second read, write and connect timeouts.
        if (okHttpClient == null) {
            okHttpClient = OkHttpClient.Builder()
                .pingInterval(pingInterval, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(retryOnConnectionFailure)
                .build()
        }
    }

    private var pingInterval: Long = 0L
    private var readTimeout: Long = TIME_READ_TIMEOUT
    private var writeTimeout: Long = TIME_WRITE_TIMEOUT
    private var connectTimeout: Long = TIME_CONNECT_TIMEOUT
    private var retryOnConnectionFailure: Boolean = true
    private var okHttpClient: OkHttpClient? = null
    private var request: Request? = null
    private var webSocket: WebSocket? = null
    private var webSocketClientListener: WebSocketClientListener? = null

    /**
     * One listener object serves every socket this client opens, so the close and failure paths
     * compare the socket they get with the stored one by identity.
     */
    private val webSocketListener = object : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            // Stores the socket whose opening handshake succeeded, then reports the connection.
            this@WebSocketClient.webSocket = webSocket
            webSocketClientListener?.onConnect()
            logTest("webSocket onOpen")
        }

        // Binary frames are only logged, because WebSocketClientListener has no method for them.
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            logTest("webSocket onMessage bytes")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            webSocketClientListener?.onMessage(text)
            logTest("webSocket onMessage text $text")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            logTest("webSocket onClosing")
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // Clearing the socket on both close and failure makes later sends return false instead
            // of writing to a dead socket; a socket that a later connect replaced stays.
            if (this@WebSocketClient.webSocket === webSocket) this@WebSocketClient.webSocket = null
            webSocketClientListener?.disConnect()
            logTest("webSocket onClosed")
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (this@WebSocketClient.webSocket === webSocket) this@WebSocketClient.webSocket = null
            webSocketClientListener?.onFailure(t)
            logTest("webSocket onFailure ${t.message}")
        }
    }

    /**
     * OkHttp's URL parser accepts ws and wss as well as http and https, and throws
     * IllegalArgumentException for an unparsable URL, which propagates out of connect.
     */
    private fun getRequest(url: String): Request {
        val request = Request.Builder().url(url).build()
        return request
    }

    fun connect(url: String) {
        // An empty URL returns before anything changes, leaving any existing socket and request in
        // place.
        if (TextUtils.isEmpty(url)) {
            return
        }
        this.request = getRequest(url)
        request?.let { request ->
            okHttpClient?.let { okHttpClient ->
                // kept from the start, so close and cancel reach a connection still opening
                webSocket = okHttpClient.newWebSocket(request, webSocketListener)
            }
        }
        Log.e("-TEST", "connect")
    }

    /**
     * Returns false when no socket is open or opening, otherwise OkHttp's send result, which is false
     * if the socket is closing or its outgoing queue is full (a socket still opening queues it).
     */
    fun sendMessage(message: String) =
        if (webSocket == null) {
            false
        } else {
            webSocket!!.send(message)
        }


    /**
     * Drops the connection at once without a close handshake, and OkHttp discards any messages
     * still queued.
     */
    fun cancel() {
        webSocket?.cancel()
    }

    /**
     * Sends close code 1000, normal closure, with a fixed reason text. The result is false when no
     * socket is stored, and otherwise OkHttp's result. The stored socket stays set until onClosed
     * or onFailure clears it.
     */
    fun close(): Boolean =
        if (webSocket == null) {
            false
        } else {
            webSocket!!.close(1000, "正常关闭连接")
        }

    /**
     * Collects settings for build; each setter returns this builder, and durations are in seconds.
     */
    class Builder {
        internal var pingInterval: Long = TIME_PING
        internal var readTimeout: Long = TIME_READ_TIMEOUT
        internal var writeTimeout: Long = TIME_WRITE_TIMEOUT
        internal var connectTimeout: Long = TIME_CONNECT_TIMEOUT
        internal var retryOnConnectionFailure: Boolean = true
        internal var okHttpClient: OkHttpClient? = null
        internal var request: Request? = null
        internal var webSocket: WebSocket? = null
        internal var webSocketClientListener: WebSocketClientListener? = null

        fun pingInterval(pingInterval: Long) = apply { this.pingInterval = pingInterval }
        fun readTimeout(readTimeout: Long) = apply { this.readTimeout = readTimeout }
        fun writeTimeout(writeTimeout: Long) = apply { this.writeTimeout = writeTimeout }
        fun connectTimeout(connectTimeout: Long) = apply { this.connectTimeout = connectTimeout }
        fun retryOnConnectionFailure(retryOnConnectionFailure: Boolean) =
            apply { this.retryOnConnectionFailure = retryOnConnectionFailure }

        fun webSocketClientListener(webSocketClientListener: WebSocketClientListener) =
            apply { this.webSocketClientListener = webSocketClientListener }

        fun build() = WebSocketClient(this)
    }

    fun logTest(content: String) {
    }
}
