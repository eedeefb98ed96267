/*
 * Hosts a full-screen web page that plays video. onCreate binds the web view and the full-screen
 * container, then init reads the URL extra and webSet configures the view and loads the page. Page
 * navigations show a spinner through MyHandler, and the page's start and stop script functions are
 * called when a page finishes and when the activity pauses. MyWebChromeClient moves full-screen
 * video into a separate container in landscape, and the Back key or onHideCustomView returns it in
 * portrait. The page can call download through the "fuShengVideo" bridge, and the spinner dialog
 * is a static field shared by every instance.
 */
package com.bi.mobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.utils.DownloadListener;
import com.bi.mobile.utils.JSONHelper;
import com.bi.mobile.utils.ToastUtils;
import com.torronex.hybridmobilelib.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FuShengVideoWebViewActivity extends Activity {

    /**
     * Intent extra key whose string value init reads as the page URL; callers put the URL under
     * this key when starting the activity.
     */
    public static String WEB_URL = "web_url";

    String url;
    private MyHandler mHandler;
    /**
     * Message codes handled by MyHandler: 1 shows the spinner and 2 dismisses it.
     */
    static final int PROGRESS_DIALOG_SHOW = 1;
    static final int PROGRESS_DIALOG_DISMISS = 2;
    /**
     * Static, so it outlives any one instance; MyHandler reads it directly and ignores every
     * message once onDestroy has nulled it.
     */
    private static ProgressDialog mProgressDialog;

    private MyWebChromeClient myWebChromeClient;
    /**
     * Full-screen video view handed over by the web view; it is non-null exactly while video is
     * full screen, which inCustomView and onKeyDown rely on.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    WebView mWebView;
    FrameLayout videoFullView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // must request (NO_TITLE)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fusheng_webview);
        // initView must run before init, because webSet inside init configures mWebView and loads
        // the URL.
        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posted to the web view, where this javascript: URL calls the page's stop function while
        // the activity is hidden.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:dreamSoftToFuShengVideoStop()");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog = null;
        }
        // Drops queued show or dismiss messages so none reach the dialog after destruction.
        mHandler.removeCallbacksAndMessages(null);
        videoFullView.removeAllViews();
        mWebView.stopLoading();
        // The clients are detached before destroy, so late callbacks from the stopped load no
        // longer run this activity's code.
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.destroy();
        mWebView = null;
    }

    private void init() {
        url = getIntent().getStringExtra(WEB_URL);
        mHandler = new MyHandler(this);
        // Each new instance replaces the shared static dialog with one bound to itself.
        mProgressDialog = new ProgressDialog(this);
        webSet();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void webSet() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true); //支持JS交互
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        myWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(myWebChromeClient);
        mWebView.setWebViewClient(new MyWebViewClient());
        // Exposes this activity to page scripts as window.fuShengVideo; on API 17 and up, only
        // methods marked @JavascriptInterface (here download) are callable.
        mWebView.addJavascriptInterface(this, "fuShengVideo");
        // Remote debugging of the page is enabled only for debuggable builds on KitKat or later,
        // where this API exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.loadUrl(url);
    }

    private void initView() {
        videoFullView = findViewById(R.id.video_fullView);
        mWebView = findViewById(R.id.fusheng_webview);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //判断是否按下返回键
            // With video full screen, Back leaves full screen and consumes the key; otherwise it
            // finishes the activity. Any other key returns false and is left unhandled here.
            if (inCustomView()) {
                hideCustomView();
                return true;
            } else {
                finish();
            }
        }
        return false;
    }
    
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    /**
     * Delegates to the chrome client, which returns early if nothing is full screen, then forces
     * portrait either way.
     */
    public void hideCustomView() {
        myWebChromeClient.onHideCustomView();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            mHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Posting defers the start call until after this callback returns, so it runs against
            // the finished page.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:dreamSoftToFuShengVideoStart()");
                }
            });
            mHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
        }
    }

    /**
     * Called from page script with a JSON string carrying "url" and "name". It runs on the web
     * view's bridge thread rather than the UI thread, so UI work goes through toastOnUi and
     * mHandler.
     */
    @JavascriptInterface
    public void download(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // the file lands in the app's file folder, under a name that stays inside it
            java.io.File folder = new java.io.File(com.bi.mobile.utils.BiConfig.getInstance().getFilePath()).getCanonicalFile();
            // Resolves folder/name canonically and accepts the name only if its parent is the
            // folder itself. For example, "a.mp4" resolves to folder/a.mp4 and passes. "../a.mp4"
            // has the folder's parent as its parent and "sub/a.mp4" has folder/sub, so both are
            // rejected with a toast.
            if (!folder.equals(new java.io.File(folder, JSONHelper.getString(jsonObject, "name", "")).getCanonicalFile().getParentFile())) {
                ToastUtils.toastOnUi(FuShengVideoWebViewActivity.this, "文件名不合法");
                return;
            }
            // The listener pairs a spinner show on start with a dismiss on either finish or
            // failure; on finish, the toast shows the string passed to onFinish.
            HttpPhManager.downloadFile(JSONHelper.getString(jsonObject, "url", ""), JSONHelper.getString(jsonObject, "name", ""), new DownloadListener() {
                @Override
                public void onStart() {
                    mHandler.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
                }

                @Override
                public void onProgress(int currentProgress) {

                }

                @Override
                public void onFinish(String url) {
                    mHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                    ToastUtils.toastOnUi(FuShengVideoWebViewActivity.this, url);
                }

                @Override
                public void inProgress(int progress, long currentSize, long totalSize) {

                }

                @Override
                public void onFailure(String errorMsg) {
                    mHandler.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
                    ToastUtils.toastOnUi(FuShengVideoWebViewActivity.this, "失败");
                }
            });
        } catch (Exception e) {
            // A JSON parse or path resolution failure is only logged, and the page gets nothing
            // back.
            e.printStackTrace();
        }

    }

    /**
     * Moves the web view's full-screen video into videoFullView and back, tracking it in
     * xCustomView and xCustomViewCallback.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The orientation and web view visibility change before the check below, so they apply
            // even when the request is declined.
            FuShengVideoWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mWebView.setVisibility(View.INVISIBLE);

            // 如果一个视图已经存在，那么立刻终止
            if (xCustomView != null) {
                // A second view is declined by reporting it hidden at once, and the first stays in
                // the container.
                callback.onCustomViewHidden();
                return;
            }

            videoFullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            videoFullView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {

            // Returning when nothing is full screen lets hideCustomView call this unconditionally.
            if (xCustomView == null)// 不是全屏播放状态
                return;

            // Hide the custom view.
            FuShengVideoWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //非全屏下设置成portrait
            xCustomView.setVisibility(View.GONE);

            // Remove the custom view from its container.
            videoFullView.removeView(xCustomView);
            xCustomView = null;
            videoFullView.setVisibility(View.GONE);
            // Reports the dismissal back to the web view through the callback it supplied in
            // onShowCustomView.
            xCustomViewCallback.onCustomViewHidden();

            mWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static with a weak reference, so queued messages hold no strong link to the activity;
     * messages are ignored once the activity is collected or the shared dialog is nulled.
     */
    private static class MyHandler extends Handler {
        WeakReference<Activity> mReference;

        public MyHandler(Activity reference) {
            mReference = new WeakReference<Activity>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mReference == null || mReference.get() == null || mProgressDialog == null) {
                return;
            }
            switch (msg.what) {
                case (PROGRESS_DIALOG_SHOW):
                    // Message and style are applied again on each show because the same shared
                    // dialog may be reused.
                    mProgressDialog.setMessage("请稍后...");
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.show();
                    break;
                case (PROGRESS_DIALOG_DISMISS):
                    mProgressDialog.dismiss();
                    break;
            }
        }
    }
}
