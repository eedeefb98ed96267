/*
 * Base Application for app modules. It fixes the version-check path, supplies empty push, share
 * and analytics hooks and reports debug as false. In initConfig it stores the subclass base URL
 * and loading type in BiConfig and copies the bundled database. onCreate runs the whole
 * BIApplication startup first, then may register a lifecycle counter that toasts when the app goes
 * to the background, and reads the app name that toast uses.
 */
package com.bi.mobile.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.bi.mobile.utils.BiConfig;
import com.rensatia.utils.NotificationUtils;
import com.bi.mobile.utils.ToastUtils;

/**
 * 一般在子app的编写一个Application继承次类
 */
public abstract class BaseApplication extends BIApplication {
    /**
     * Started minus stopped activities, changed only by the lifecycle callbacks registered below.
     */
    private int currentActivityNum = 0;
    protected String appName = "";


    @Override
    public void setVersionServerFile() {
        this.setVersionServerFile("nbs/login/userlogin/upDateMsg");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        //后台返回提示
        addActivityLifecycle();
        appName = NotificationUtils.INSTANCE.getAppName(this);
    }

    @Override
    public void initConfig() {
        BiConfig biConfig = BiConfig.getInstance();
        // The base URL set here is later read by initOkhttp for Retrofit, so subclasses must
        // return it from getBaseUrl.
        biConfig.setBaseUrl(getBaseUrl())
                .setLoadingType(loadingType());
        // Copies raw "dsfa" to the database file "dsfa.db" through initDatabase.
        initDatabase("dsfa.db");
    }

    abstract public String loadingType();

    abstract public String getBaseUrl();

    private void addActivityLifecycle() {
        // The flag defaults to false, and it is read only here, once at startup.
        if (!BiConfigFeature.HINT_RUN_BACKGROUND) {
            return;
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivityNum++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Activity A starts (1) and opens B, and B starts (2) before A stops (1), so no
                // toast appears; pressing Home stops B (0) and the toast shows.
                currentActivityNum--;
                // an activity recreated for a rotation starts again at once: no toast for it
                if (currentActivityNum <= 0 && !activity.isChangingConfigurations()) {
                    ToastUtils.toast(BaseApplication.this, Toast.LENGTH_LONG, appName + "已进入后台运行");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 基础app不需要云推送（子app可重写该方法，实现一些对应的推送需求，比如OA消息）
     */
    @Override
    public void initJpush() {
    }

    @Override
    public void initUmShare() {
    }

    @Override
    public void initUmeng() {
    }

    @Override
    public boolean isDebug() {
        // False here makes initOkhttp set HTTP logging to NONE.
        return false;
    }

}
