/*
 * Checks the non-media plugins the page reaches through MainActivity's PluginManager: network
 * type, toast, versions, reload and orientation, web and system pages, saving base64 images,
 * bridge access rules, refused storage permission, sign-out, top popup, and WeChat pay. setUp
 * resets AppHost, starts MainActivity, waits for its page, and keeps the Cordova WebView. Several
 * tests read that WebView's last loaded URL to see what a plugin pushed to the page. exec idles
 * the main looper after every call, so answers, toasts and started intents are in place before the
 * checks. getNextStartedActivity takes started intents off a queue in order, so each check reads
 * the intent its own call produced.
 */
package com.dalvaro.gzwlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.bi.mobile.activity.BaseActivity;
import com.bi.mobile.activity.WebViewActivity;
import com.bi.mobile.activity.WebViewNormalActivity;
import com.bi.mobile.plugins.wxPay.PayUtils;
import com.dalvaro.gzwlxy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torronex.hybridmobilelib.jpush.EventBusModel;

import org.apache.cordova.Bridge;
import org.apache.cordova.splashscreen.SplashScreen;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Plugins reached through the running MainActivity's PluginManager, as the page's bridge calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
    private MainActivity main;
    /**
     * This WebView's shadow records every loadUrl, including the javascript: URLs plugins use to
     * answer the page.
     */
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        main = AppHost.startMain();
        AppHost.waitForPage(main);
        webView = (WebView) Bridge.appView(main).getView();
    }

    private Bridge.Capture exec(String service, String action, String params) throws Exception {
        Bridge.Capture capture = Bridge.exec(main, service, action, new JSONObject(params));
        ShadowLooper.idleMainLooper();
        return capture;
    }

    @Test
    public void netPluginAnswersTheConnectionType() throws Exception {
        Bridge.Capture result = exec("NetPlugins", "getMobileNetType", "{}");
        assertTrue(result.ok());
        assertTrue(((JSONObject) result.value()).has("netType"));
        // An action the plugin does not know is answered as an error whose JSON has success set to
        // false.
        Bridge.Capture unknown = exec("NetPlugins", "nothing", "{}");
        assertFalse(unknown.ok());
        assertEquals(false, ((JSONObject) unknown.value()).getBoolean("success"));
    }

    @Test
    public void toastAndAppVersion() throws Exception {
        assertTrue(exec("ToastPlugin", "show", "{\"text\":\"hi\"}").ok());
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        JSONObject version = (JSONObject) exec("RareloopAppVersion", "getAppVersion", "{}").value();
        // Version "1.0" and build 1 are the package's version name and code, the same ones checked
        // in versionNameAndCode.
        assertEquals("1.0", version.getString("version"));
        assertEquals(1, version.getInt("build"));
    }

    @Test
    public void pageFinishedDeliversPushDataAndHidesTheSplash() throws Exception {
        SplashScreen splash = (SplashScreen) Bridge.appView(main).getPluginManager().getPlugin("SplashScreen");
        // The splash is still showing after the page first loads.
        assertTrue(splash.isShowing());
        // The push data is posted before pageFinished, so the page gets it only once it has
        // finished loading.
        EventBus.getDefault().post(new EventBusModel("IS_LIFE", "{\"title\":\"通知\"}"));
        AppHost.pageFinished(main);
        // The push JSON reaches setJpushTitle as a JavaScript string literal, with its inner
        // quotes escaped.
        assertEquals("javascript:setJpushTitle(\"{\\\"title\\\":\\\"通知\\\"}\")", shadowOf(webView).getLastLoadedUrl());
        // After 600 ms of idle time the splash is hidden.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(splash.isShowing());
    }

    @Test
    public void reloadLoadsTheLastFinishedPage() throws Exception {
        // index.html becomes the last finished page. Loading other.html afterwards never reports
        // finished, so reload goes back to index.html.
        AppHost.pageFinished(main);
        webView.loadUrl("https://localhost/other.html");
        exec("IActionPlugins", "reload", "{}");
        assertEquals("https://localhost/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void screenDirectionAndPages() throws Exception {
        // screenType "2" selects landscape, and the plugin answers with its success message.
        assertEquals("切换成功", exec("IActionPlugins", "setScreenirection", "{\"screenType\":\"2\"}").value());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());

        // open starts WebViewActivity and passes the address in its URL extra.
        exec("OpenWebPlugin", "open", "{\"url\":\"https://example.org/a\",\"title\":\"A\",\"show_title_bar\":true}");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getStringExtra("URL"));

        // openWebPage takes the orientation as a constant's name. WebViewNormalActivity applies it
        // once built from the started intent.
        exec("IActionPlugins", "openWebPage", "{\"url\":\"https://example.org/b\",\"orientation\":\"SCREEN_ORIENTATION_PORTRAIT\"}");
        Intent normal = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewNormalActivity.class.getName(), normal.getComponent().getClassName());
        WebViewNormalActivity page = Robolectric.buildActivity(WebViewNormalActivity.class, normal).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        // The intent from openWebPage shows the title bar with its back arrow. With SHOW_TITLE_BAR
        // set to false, a back control over the page is shown instead.
        assertTrue("title bar back arrow", AppHost.showsAt480x800(page, R.id.iv_back));
        WebViewNormalActivity bare = Robolectric.buildActivity(WebViewNormalActivity.class,
                normal.putExtra(WebViewNormalActivity.SHOW_TITLE_BAR, false)).setup().get();
        assertTrue("back control over the page", AppHost.showsAt480x800(bare, R.id.ll_web_back));
        // without a title passed in, the loaded page shows its own title, no "null"
        WebViewNormalActivity untitled = Robolectric.buildActivity(WebViewNormalActivity.class,
                new Intent(main, WebViewNormalActivity.class).putExtra(WebViewNormalActivity.WEB_URL, "https://example.org/b")).setup().get();
        WebView pageView = untitled.findViewById(R.id.wv_web);
        // The shadow WebView never loads anything, so progress 100 is reported through the chrome
        // client by hand. The title text is then compared with pageView.getTitle().
        shadowOf(pageView).getWebChromeClient().onProgressChanged(pageView, 100);
        assertEquals(pageView.getTitle(), ((android.widget.TextView) untitled.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void base64ThatIsNoImageIsNotReportedAsSaved() throws Exception {
        // Native graphics mode makes BitmapFactory really decode the bytes, so data that is no
        // image fails. The failure message is both answered and shown as a toast.
        assertEquals("图片保存失败", exec("IActionPlugins", "saveBase64Image", "{\"base64\":\"aGVsbG8=\",\"mimetype\":\"image/png\"}").value());
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bridgeAccessOnlyForTheAppsOwnPages() {
        org.apache.cordova.PluginManager plugins = Bridge.appView(main).getPluginManager();
        // The page the app itself loaded, files under android_asset/www, and pages under the
        // configured base URL all get bridge access. A page on another host does not.
        assertTrue(plugins.shouldAllowBridgeAccess(shadowOf(webView).getLastLoadedUrl()));
        assertTrue(plugins.shouldAllowBridgeAccess("file:///android_asset/www/index.html"));
        assertTrue(plugins.shouldAllowBridgeAccess(com.bi.mobile.utils.BiConfig.getInstance().getBaseUrl() + "web/p1/index.html"));
        assertFalse(plugins.shouldAllowBridgeAccess("https://example.org/page.html"));
    }

    /** Without storage permission the plugins ask for it and answer the page. */
    @Test
    public void storageActionsWithoutThePermissionAnswerThePage() throws Exception {
        // With storage denied, each of the four actions below answers the same fixed message to
        // the page instead of going on.
        shadowOf(main.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("请同意访问权限", exec("UploadPlugin", "upload", "{\"fileArray\":[]}").value());
        assertEquals("请同意访问权限", exec("ImageVideoPickerPlugins", "choicePictures", "{}").value());
        assertEquals("请同意访问权限", exec("IActionPlugins", "downloadFile", "{\"url\":\"https://localhost/a.txt\",\"title\":\"a.txt\"}").value());
        assertEquals("请同意访问权限", exec("WPSPlugin", "openFile", "{\"fileName\":\"a.docx\"}").value());
    }

    @Test
    public void versionNameAndCode() throws Exception {
        // The answer is a JSON string, not a JSONObject, so it is parsed once more.
        JSONObject result = new JSONObject((String) exec("IActionPlugins", "getVersionNameAndCode", "{}").value());
        assertEquals("1.0", result.getString("versionName"));
        assertEquals(1, result.getInt("versionCode"));
    }

    @Test
    public void systemPagesAndSignOut() throws Exception {
        // openSystemWeb hands the address to another app through ACTION_VIEW. Without a url the
        // call is not ok.
        exec("NavigatorPlugin", "openSystemWeb", "{\"url\":\"https://example.org/c\"}");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/c", browser.getDataString());
        assertFalse(exec("NavigatorPlugin", "openSystemWeb", "{}").ok());

        exec("IActionPlugins", "unbindTrusfort", "{}");
        // Signing out starts the VPNLoginActivity, named by its full class name, and finishes
        // main.
        assertEquals("com.dalvaro.mobileplatform.VPNLoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void topPopupShowsTheMessage() throws Exception {
        // The message is shown in a popup window, which is read through the application's shadow.
        exec("TopPopupPlugin", "showTopPop", "{\"message\":\"已保存\",\"time\":1}");
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("已保存", ((android.widget.TextView) pop.getContentView().findViewById(R.id.text_tv)).getText().toString());
    }

    @Test
    public void phonePanelAndOtherApps() throws Exception {
        // callType "1" opens the dialler with the number filled in, through ACTION_DIAL with a
        // tel: Uri.
        exec("IActionPlugins", "callPhone", "{\"phoneNumber\":\"10086\",\"callType\":\"1\"}");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // When the package in appUrl is not installed, the call still succeeds and the download
        // address is opened instead. With no parameters it fails.
        assertTrue(exec("IActionPlugins", "openApp", "{\"appUrl\":\"com.example.notes\",\"appDownUrl\":\"https://example.org/notes.apk\"}").ok());
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals("https://example.org/notes.apk", download.getDataString());
        assertFalse(exec("IActionPlugins", "openApp", "{}").ok());
    }

    /** beginPay hands the order to WeChat when it is installed; WeChat's answer reaches the page through WXPayEntryActivity. */
    @Test
    public void wechatPayAnswersThePageThroughTheEntryScreen() throws Exception {
        String order = "{\"appid\":\"wx5f2b\",\"partnerid\":\"1900000109\",\"prepayid\":\"wx27200939\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"5K8264IL\",\"timestamp\":\"1412000000\",\"sign\":\"C380BEC2\"}";
        // Before WeChat is installed, beginPay answers the failure message at once and keeps no
        // callback context for a later reply.
        Bridge.Capture unsent = exec("WXPayPlugin", "beginPay", order);
        assertEquals("支付失败", unsent.value());
        assertNull(PayUtils.getmCallbackContext());

        // A fake WeChat package is installed. Its metadata names the pay entry class, which is
        // read when addressing the pay request.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.pay.PayEntryActivity");
        shadowOf(main.getPackageManager()).installPackage(wechat);
        // The two arrays are read in pairs: errCode 0 answers "0" as success, -2 answers the
        // cancel message, and -1 answers the failure message followed by ":-1".
        String[] answers = {"0", "取消支付", "支付失败:-1"};
        int[] errCodes = {0, -2, -1};
        for (int i = 0; i < errCodes.length; i++) {
            Bridge.Capture paying = exec("WXPayPlugin", "beginPay", order);
            Intent toWechat = shadowOf(main).getNextStartedActivity();
            assertEquals("com.tencent.mm", toWechat.getComponent().getPackageName());
            // The request to WeChat carries the order's prepayid among its extras.
            assertEquals("wx27200939", toWechat.getStringExtra("_wxapi_payreq_prepayid"));

            PayResp resp = new PayResp();
            resp.errCode = errCodes[i];
            resp.prepayId = "wx27200939";
            MMessageActV2.Args reply = new MMessageActV2.Args();
            reply.targetPkgName = main.getPackageName();
            reply.targetClassName = WXPayEntryActivity.class.getName();
            reply.bundle = new Bundle();
            resp.toBundle(reply.bundle);
            // The reply is sent through MMessageActV2 from a context that reports WeChat's package
            // name, addressed to WXPayEntryActivity in this app.
            MMessageActV2.send(new ContextWrapper(main) {
                @Override
                public String getPackageName() {
                    return "com.tencent.mm";
                }
            }, reply);
            // The intent MMessageActV2 started is taken back and given a token extra.
            // WXPayEntryActivity is then built from it directly.
            Intent fromWechat = shadowOf(main).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWechat).setup().get();
            // The entry screen finishes as soon as it has handled the reply.
            assertTrue(entry.isFinishing());
            assertEquals(i == 0, paying.ok());
            // Quotes are stripped because the plugin's message arrives JSON-encoded.
            assertEquals(answers[i], paying.last().getMessage().replace("\"", ""));
        }
    }
}
