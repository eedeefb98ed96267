/*
 * Callback that reports whether a connection attempt ended connected.
 */
package com.torronex.hybridmobilelib;

/**
 * VPN 连接结果
 */
public interface ConnectionListening {
    void onConnection(boolean connected);
}
