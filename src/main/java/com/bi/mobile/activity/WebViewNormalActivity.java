/*
 * Shows one web page in an in-app WebView, set up from Intent extras: the URL, an optional fixed
 * title, whether to show the full title bar or only a back control, and a requested screen
 * orientation. onCreate reads the extras before setContentView, then initView binds the views.
 * initWebView then configures settings and clients, loads the URL and shows a spinner. The chrome
 * client makes the WebView visible and dismisses the spinner once progress passes 50, and keeps
 * the title text in step with loading. Navigation stays inside the same WebView, downloads go
 * either to a blob-image helper or to another app, and both back controls walk WebView history
 * before finishing.
 */
package com.bi.mobile.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bi.mobile.utils.StringUtils;
import com.bi.mobile.utils.ToastUtils;
import com.torronex.hybridmobilelib.R;

import org.apache.cordova.BlobFileUtils;

/**
 * 打开网页Activity
 */
public class WebViewNormalActivity extends Activity implements View.OnClickListener {
    private TextView tvTitle;
    private ImageView ivBack;
    private LinearLayout llWebBack;
    private WebView mWebView;
    /**
     * Interface name removed from the WebView in onDestroy before the view is destroyed.
     */
    private final String JS_NAME = "ActionJs";
    private String mUrl = "", urlTitle = "";
    /**
     * Created and shown at the end of initWebView and dismissed from onProgressChanged; it is null
     * until then, and the dismiss check allows for that.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Intent extra key for the page URL; if the extra is absent, getStringExtra returns null and
     * that replaces the empty default.
     */
    public static String WEB_URL = "web_url";
    /**
     * Intent extra key for a fixed title; a non-blank value overrides the page's own title in both
     * chrome callbacks.
     */
    public static String TITLE = "title";
    private String mTitle = "";
    /**
     * Intent extra key read with a default of true, so the title bar shows unless the caller
     * passes false.
     */
    public static String SHOW_TITLE_BAR = "SHOW_TITLE_BAR";
    private boolean showTitleBar;
    private boolean changeScreen = false;
    private boolean normalScreenPortrait = true;//屏幕为竖屏
    /**
     * Intent extra key whose string value setScreenOrientation matches against two literals.
     */
    public static String SCREEN_ORIENTATION = "SCREEN_ORIENTATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra(WEB_URL);
            mTitle = getIntent().getStringExtra(TITLE);
            //默认true显示，false不显示
            showTitleBar = getIntent().getBooleanExtra(SHOW_TITLE_BAR, true);
            // "SCREEN_ORIENTATION_PORTRAIT" requests portrait and "SCREEN_ORIENTATION_LANDSCAPE"
            // landscape; any other value, including null, leaves the orientation untouched.
            setScreenOrientation(getIntent().getStringExtra(SCREEN_ORIENTATION));
        }
        // setContentView must come before initView, since findViewById finds nothing without the
        // layout. initView must come before initWebView, which dereferences mWebView and whose
        // callbacks write tvTitle.
        setContentView(R.layout.activity_webview_normal);
        initView();
        initWebView();
    }

  private void setScreenOrientation(String orientation){
      if("SCREEN_ORIENTATION_PORTRAIT".equals(orientation)){
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖向
      }else if("SCREEN_ORIENTATION_LANDSCAPE".equals(orientation)) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 竖向，视角为横向
      }
  }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destroy() the WebView must not be touched again, so the field is cleared; the null
        // check skips teardown when the view was never bound or has already been released.
        if (mWebView != null) {
            mWebView.removeJavascriptInterface(JS_NAME);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        // 适应内容大小
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // web页面宽度自动适应手机屏幕
        webSetting.setUseWideViewPort(true);
        // Wide viewport plus overview mode start the page zoomed out, so that its layout width
        // fits the screen width.
        webSetting.setLoadWithOverviewMode(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);// 获取分辨率

        // Only three densities pick a default zoom: 120 dpi gives CLOSE, 160 gives MEDIUM and 240
        // gives FAR; any other value, such as 480, keeps the WebView's default.
        int mDensity = metrics.densityDpi;
        if (mDensity == 120) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        // Lets page scripts open windows without a user gesture.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不显示缩放控件
        webSetting.setBuiltInZoomControls(false);
        // Pages that use localStorage or sessionStorage need DOM storage, which the WebView leaves
        // off by default.
        webSetting.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded in this same WebView, and returning true
                // stops the system from handing the URL to a browser or another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 51 percent or more, for example a report of 60, the view is made visible and
                // the spinner closed; the isShowing check skips the dismiss on later reports once
                // the dialog is gone.
                if (newProgress > 50) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                if (newProgress > 50 && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // 加载完成后显示标题，否则显示加载中
                if (!(newProgress < 100)) {
                    // without a title passed in, the page's own title stays
                    tvTitle.setText(StringUtils.isNotBlank(mTitle) ? mTitle : view.getTitle() == null ? "" : view.getTitle());

                } else {
                    // Each report below 100 puts the loading text back, so a title delivered
                    // earlier by onReceivedTitle is overwritten until progress reaches 100.
                    tvTitle.setText("加载中...");
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A non-blank mTitle always takes precedence; otherwise the title the page reports
                // is shown.
                if (StringUtils.isNotBlank(mTitle)) {
                    tvTitle.setText("" + mTitle);
                } else {
                    tvTitle.setText("" + title);
                }
            }
        });
        //下载
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only blob URLs with an image mime type go to BlobFileUtils; anything else goes
                // to ACTION_VIEW, with a toast if no app can handle the URI.
                if (url.startsWith("blob") && mimetype.contains("image")) {
                    //特殊处理blob图片
                    BlobFileUtils.getBaseFile64(null, mWebView, url, mimetype);

                } else {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // the parsed URI, and catching it keeps the activity running.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.toast(WebViewNormalActivity.this, "没有可以打开此文件的应用");
                    }
                }
            }
        });
        // The spinner is created only after the load has been issued.
        mWebView.loadUrl(mUrl);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("请稍后...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        llWebBack = findViewById(R.id.ll_web_back);
        tvTitle.setSelected(true);
        mWebView = findViewById(R.id.wv_web);
        RelativeLayout rlTitleBar = findViewById(R.id.rl_title_bar);
        llWebBack.setOnClickListener(this);
        // Either the title bar is shown and ll_web_back hidden, or the reverse, so only one back
        // control is on screen at a time.
        if (showTitleBar) {
            rlTitleBar.setVisibility(View.VISIBLE);
            llWebBack.setVisibility(View.GONE);
        } else {
            rlTitleBar.setVisibility(View.GONE);
            llWebBack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both back controls behave the same way: step back in WebView history if there is any,
        // otherwise close the activity.
        int id = v.getId();
        if (id == R.id.iv_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.ll_web_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * 切换横竖屏显示
     */
    private void changeScreenShow() {
        // An orientation other than landscape or portrait, such as ORIENTATION_UNDEFINED, matches
        // neither branch and leaves the requested orientation unchanged.
        int currentOrientation = getResources().getConfiguration().orientation;

        // 当前为横屏则切换为竖屏，竖屏则切换为横屏
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 设置竖屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // 选择横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for configuration changes the activity declares in its manifest
        // entry; for any other change the activity is recreated and onCreate runs again.
        super.onConfigurationChanged(newConfig);

        int scrEventOrientation = getResources().getConfiguration().orientation;
    }
}
