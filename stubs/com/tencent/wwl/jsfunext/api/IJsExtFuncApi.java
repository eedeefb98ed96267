// Stand-in for the WeChat Work JS extension API (com.tencent.wwl.jsfunext.api), not served by any registry: one extension function.
package com.tencent.wwl.jsfunext.api;

import android.app.Activity;

import java.util.Map;

public interface IJsExtFuncApi {
    String funcName();

    void runInController(Activity activity, Map<String, Object> params, ExtUIFuncCallback uiCallback, ExtFuncCallback callback);
}
