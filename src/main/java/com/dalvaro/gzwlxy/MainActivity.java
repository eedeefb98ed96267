package com.dalvaro.gzwlxy;

import com.bi.mobile.activity.BaseActivity;
import com.bi.mobile.utils.BiConfig;

import java.io.File;

/**
 * 主页面：离线方式下优先加载已更新到本地的 www/index.html，否则加载 config.xml 的起始页
 */
public class MainActivity extends BaseActivity {

    @Override
    public void appInit(boolean isOffLine) {
        File local = new File(BiConfig.getInstance().getWebFilePath(), "www" + File.separator + "index.html");
        // Every loading type except "online" prefers the local copy when it exists. isOffLine is
        // not consulted.
        if (!"online".equals(BiConfig.getInstance().getLoadingType()) && local.exists()) {
            loadUrl("file://" + local.getAbsolutePath());
        } else {
            loadUrl(launchUrl);
        }
    }
}
