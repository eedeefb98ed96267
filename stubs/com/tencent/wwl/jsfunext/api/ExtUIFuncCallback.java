// Stand-in for the WeChat Work JS extension API (com.tencent.wwl.jsfunext.api), not served by any registry: what a function with a screen may ask of the host.
package com.tencent.wwl.jsfunext.api;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.Map;

public interface ExtUIFuncCallback {
    void onSuccess(Map<String, String> map);

    void addView(View view, RelativeLayout.LayoutParams layoutParams);

    void removeView(View view);

    void registerFragmentLifecycleCallbacks(ExtUIFragmentLifecycleCallback callback);

    void unregisterFragmentLifecycleCallbacks(ExtUIFragmentLifecycleCallback callback);
}
