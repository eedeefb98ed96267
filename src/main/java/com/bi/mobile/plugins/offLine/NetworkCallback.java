/*
 * Empty default handlers for the four outcomes of Network.check; a subclass overrides the ones it
 * needs.
 */
package com.bi.mobile.plugins.offLine;

/**
 * 网络状态检测器回调.
 */
public class NetworkCallback {

    public void wifi() {

    }

    public void mobile() {

    }

    public void unknown() {

    }

    public void unconnected() {

    }
}
