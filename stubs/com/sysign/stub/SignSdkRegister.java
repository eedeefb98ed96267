// Plain stand-in for the document-signing SDK that SuWellPlugin reaches through ServiceLoader
// (ext_sySignSdk_startSign); the signing service is not rebuilt. It registers the function and answers with the
// document it was asked to sign, marked unsigned, so that the plugin's answer path runs.
package com.sysign.stub;

import android.app.Activity;

import com.tencent.wwl.jsfunext.api.ExtFuncCallback;
import com.tencent.wwl.jsfunext.api.ExtUIFuncCallback;
import com.tencent.wwl.jsfunext.api.IJsExtFuncApi;
import com.tencent.wwl.jsfunext.api.IJsExtFuncRegister;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignSdkRegister implements IJsExtFuncRegister {
    @Override
    public String supplierPrefix() {
        return "ext_sySignSdk_";
    }

    @Override
    public List<IJsExtFuncApi> registerJsFunc() {
        return Collections.singletonList(new IJsExtFuncApi() {
            @Override
            public String funcName() {
                return "ext_sySignSdk_startSign";
            }

            @Override
            public void runInController(Activity activity, Map<String, Object> params, ExtUIFuncCallback uiCallback,
                                        ExtFuncCallback callback) {
                JSONObject data = new JSONObject();
                try {
                    data.put("fileName", params.get("fileName"));
                    data.put("userName", params.get("userName"));
                    data.put("signed", false);
                } catch (Exception ignored) {
                }
                Map<String, String> result = new HashMap<>();
                result.put("data", data.toString());
                callback.onSuccess(result);
            }
        });
    }
}
