/*
 * Contract for a connection manager. It is set up with the Application, connects or closes with a
 * listener for the outcome, reports its state, and receives the activity results it started.
 */
package com.torronex.hybridmobilelib;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * VPN 连接管理
 */
public interface IConnectionManager {
    void destroy(Context context);

    void init(Application app);

    void setting(Context context, boolean connectState, ConnectionListening connectionListening);

    void close(Context context, ConnectionListening connectionListening);

    boolean getConnectState();

    void onActivityResult(int requestCode, int resultCode, Intent retData);
}
