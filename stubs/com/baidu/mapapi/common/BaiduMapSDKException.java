// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: its start-up failure.
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends Exception {
    public BaiduMapSDKException(String message) {
        super(message);
    }
}
