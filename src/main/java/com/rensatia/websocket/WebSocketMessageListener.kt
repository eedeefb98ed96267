/*
 * Receives the text messages that WebSocketUtils forwards from its client.
 */
package com.rensatia.websocket

interface WebSocketMessageListener {
    fun onMessage(message: String)
}
