/*
 * Callbacks that WebSocketClient makes for text messages, opening, closing and connection failure.
 */
package com.rensatia.websocket

interface WebSocketClientListener {

    fun onMessage(message: String)

    fun onConnect()

    fun disConnect()

    fun onFailure(t: Throwable)
}
