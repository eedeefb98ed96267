// Stand-in for the WeChat Work JS extension API (com.tencent.wwl.jsfunext.api), not served by any registry: told when the host goes away.
package com.tencent.wwl.jsfunext.api;

public interface ExtUIFragmentLifecycleCallback {
    void onDestroy();
}
