/*
 * Opens the app's secondary screens and checks what each one does. These are the network test
 * tools and guide pager, the sync screen clearing page versions, the keep-alive guide's
 * battery-settings intent, and the web page screen. They also include the live-video login and
 * plugin and the monitoring and signing plugins. Plugins run through Bridge.exec, or through a
 * plugin's execute with a Bridge.Capture that collects their results. ShadowLooper.idleMainLooper
 * runs posted main-thread work before a result is read.
 */
package com.dalvaro.gzwlxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;

import com.bi.mobile.activity.SideImgActivity;
import com.bi.mobile.activity.SynActivity;
import com.bi.mobile.activity.WebViewActivity;
import com.bi.mobile.dao.manager.VersionDBManager;
import com.bi.mobile.dream_http.entity.WebService.VersionInfo;
import com.easefun.polyv.cloudclassdemo.PolyvCloudManager;
import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudClassHomeActivity;
import com.rensatia.activity.LivingSettingActivity;

import org.apache.cordova.Bridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The other screens, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MainActivity main;

    /**
     * The main activity is started and its page awaited first, because several tests use it as the
     * context or as the plugin host.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        main = AppHost.startMain();
        AppHost.waitForPage(main);
    }

    @Test
    public void netTestScreenToolsAndGuideImages() throws Exception {
        AtyNetTest test = Robolectric.buildActivity(AtyNetTest.class).setup().get();
        // The toast shows NetUtil's connected type as a number string.
        test.findViewById(R.id.btn_nettype).performClick();
        assertEquals(String.valueOf(com.bi.mobile.utils.NetUtil.getConnectedType(test)), ShadowToast.getTextOfLatestToast());
        // a migration step pressed twice shows the database's error
        test.findViewById(R.id.btn_createolddb).performClick();
        test.findViewById(R.id.btn_createolddb).performClick();
        // The toast text doubles as the assertion message, so a failure shows what was actually
        // shown; the error names the table test_wjcs.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("test_wjcs"));

        test.findViewById(R.id.btn_side).performClick();
        // The started intent is passed to buildActivity so the guide screen gets the same extras
        // the button set.
        Intent side = shadowOf(test).getNextStartedActivity();
        SideImgActivity guide = Robolectric.buildActivity(SideImgActivity.class, side).setup().get();
        androidx.viewpager.widget.ViewPager pager = AppHost.find(guide.getWindow().getDecorView(), androidx.viewpager.widget.ViewPager.class);
        // The guide shows two images.
        assertEquals(2, pager.getAdapter().getCount());
    }


    @Test
    public void synScreenForgetsThePageVersionsAndRestarts() {
        // A version row is saved first, so an empty list afterwards proves that the screen removed
        // it.
        VersionDBManager.getInstance().saveVersion(Collections.singletonList(new VersionInfo("p1", "demo", "index", 3, 1)));
        SynActivity syn = Robolectric.buildActivity(SynActivity.class).setup().get();
        assertTrue(VersionDBManager.getInstance().getVersionInfoList().isEmpty());
        // After clearing, the screen starts the splash and finishes itself, so the app starts
        // over.
        assertEquals(SplashActivity.class.getName(), shadowOf(syn).getNextStartedActivity().getComponent().getClassName());
        assertTrue(syn.isFinishing());
    }

    @Test
    public void keepAliveGuideOpensTheBatterySetting() {
        LivingSettingActivity guide = Robolectric.buildActivity(LivingSettingActivity.class).setup().get();
        guide.findViewById(R.id.btn_setting_go_1).performClick();
        Intent battery = shadowOf(guide).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        // The data URI names the app's own package, so the system prompt concerns this app.
        assertEquals("package:com.dalvaro.gzwlxy", battery.getDataString());
    }

    @Test
    public void webPageScreenLoadsTheUrlWithItsTitle() throws Exception {
        // The screen reads the URL, TITLE, COLOR and SHOW_TITLE_BAR extras.
        Intent open = new Intent(main, WebViewActivity.class).putExtra("URL", "https://localhost/list.html")
                .putExtra("TITLE", "列表").putExtra("COLOR", "59a9f7").putExtra("SHOW_TITLE_BAR", true);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // appInit runs after the start's version checks and loads the page in the web view it then makes
        assertEquals("https://localhost/list.html", AppHost.waitFor(() ->
                shadowOf((WebView) Bridge.appView(page).getView()).getLastLoadedUrl()));
        assertEquals("列表", ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The container must show in the helper's 480x800 layout and be taller than 600, so the
        // title bar leaves most of the height to the page.
        assertTrue("the page has room", AppHost.showsAt480x800(page, R.id.fl_container)
                && page.findViewById(R.id.fl_container).getHeight() > 600);
        assertTrue("back arrow", AppHost.showsAt480x800(page, R.id.iv_back));
        // The back arrow finishes the screen.
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void liveLoginOpensTheWatchScreenForTheChannel() throws Exception {
        // Polyv is set up with the account values before checkToken, which starts the watch screen
        // later, hence the waitFor.
        PolyvCloudManager.initPolyv(RuntimeEnvironment.getApplication(), "user1", "app1", "secret1");
        PolyvCloudManager.checkToken("account1", "张三", "", main, "1965915");
        Intent watch = AppHost.waitFor(() -> shadowOf(main).getNextStartedActivity());
        assertEquals(PolyvCloudClassHomeActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("1965915", watch.getStringExtra("channelId"));
        // The liveId extra carries the first argument of checkToken, not the display name.
        assertEquals("account1", watch.getStringExtra("liveId"));

        // Idling the looper runs the posted start of the watch screen for channel 42.
        Bridge.Capture live = Bridge.exec(main, "PolyvLivePlugins", "pushLiveVc", new JSONObject().put("channelId", "42"));
        ShadowLooper.idleMainLooper();
        assertTrue(live.ok());
        // The callback is kept open so the same callback can later report that the live page
        // closed.
        assertTrue("open for the close notice", live.last().getKeepCallback());
        assertEquals("42", shadowOf(main).getNextStartedActivity().getStringExtra("channelId"));
        // the live module reports the closed page to the plugin the host keeps
        com.bi.mobile.activity.BaseActivity.mCordovaPlugin.onActivityResult(0, android.app.Activity.RESULT_OK, null);
        // The close is answered to the page through the callback kept open earlier.
        assertEquals("关闭直播界面", live.value());
    }

    @Test
    public void monitoringAndSigningModulesAnswerThePage() throws Exception {
        // playLive answers OK and shows a dialog once the looper runs.
        Bridge.Capture play = Bridge.exec(main, "NetDevPlayLivePlugins", "playLive", new JSONObject().put("deviceId", "cam-1"));
        ShadowLooper.idleMainLooper();
        assertTrue(play.ok());
        assertTrue(((AlertDialog) ShadowAlertDialog.getLatestDialog()).isShowing());

        // The capture is built by hand because execute is called on the plugin itself, with a
        // one-element array holding the parameters as a JSON string.
        Bridge.Capture sign = new Bridge.Capture(Bridge.appView(main));
        Bridge.appView(main).getPluginManager().getPlugin("SuWellPlugin").execute("openSuWell", new org.json.JSONArray()
                .put(new JSONObject().put("downUrl", "https://localhost/doc.pdf").put("fileName", "doc.pdf").put("userName", "张三").toString()), sign);
        ShadowLooper.idleMainLooper();
        // The signing answer is a JSON string that carries back the file name it was given.
        JSONObject signed = new JSONObject((String) sign.value());
        assertEquals("doc.pdf", signed.getString("fileName"));
    }
}
