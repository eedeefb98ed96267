// Stand-in for the WeChat Work JS extension API (com.tencent.wwl.jsfunext.api), not served by any registry: a supplier of extension functions, found through ServiceLoader.
package com.tencent.wwl.jsfunext.api;

import java.util.List;

public interface IJsExtFuncRegister {
    String supplierPrefix();

    List<IJsExtFuncApi> registerJsFunc();
}
