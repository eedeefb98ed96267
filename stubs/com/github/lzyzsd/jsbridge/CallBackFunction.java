// Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served by any registry: the answer to a page call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
