// Stand-in for the WeChat Work JS extension API (com.tencent.wwl.jsfunext.api), not served by any registry: the answer of a function.
package com.tencent.wwl.jsfunext.api;

import java.util.Map;

public interface ExtFuncCallback {
    void onSuccess(Map<String, String> map);

    void onCancel(Map<String, String> map);

    void onFail(Map<String, String> map);
}
