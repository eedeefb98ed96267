package com.dalvaro.gzwlxy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.bi.mobile.activity.BaseActivity;
import com.bi.mobile.app.BIApplication;
import com.bi.mobile.utils.SharedPreferencesUtil;
import com.qw.soul.permission.InitProvider;

import org.apache.cordova.Bridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.Supplier;

/**
 * Test helper: what the Android system does for the app and the Robolectric host leaves out, and
 * waiting for the app's background work.
 */
public class AppHost {
    static {
        // On a device Retrofit finds the Dalvik VM and answers on the main thread; it decides once, when loaded.
        String vm = System.getProperty("java.vm.name");
        // The property is switched only around loading the class, so nothing else sees the changed
        // VM name.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Loading the class now, while the property reads Dalvik, fixes the platform choice
            // for the whole test run.
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restores the real VM name for the rest of the JVM.
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Forgets the app's singletons of an earlier test (one process runs many app starts here). */
    public static void reset() throws Exception {
        // Each pair is a class and one of its static fields. Setting the field to null makes the
        // next app start build it again.
        String[][] singletons = {{"com.bi.mobile.dao.DBManager", "mInstance"}, {"com.bi.mobile.dao.manager.VersionDBManager", "mInstance"},
                {"com.bi.mobile.dao.manager.RecordManager", "mInstance"}, {"com.bi.mobile.dao.manager.MsgInfoManager", "mInstance"},
                {"com.bi.mobile.dao.manager.VersionManager", "mInstance"}, {"com.bi.mobile.dao.manager.WjTapeManager", "mInstance"},
                {"com.bi.mobile.plugins.offLine.PageContextFactory", "pageContextFactory"}, {"com.bi.mobile.dao.Db", "mainDb"},
                {"com.bi.mobile.plugins.wxPay.PayUtils", "mCallbackContext"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            // setAccessible because these fields need not be public.
            field.setAccessible(true);
            field.set(null, null);
        }
        // The plugin held from the earlier activity would otherwise outlive it.
        BaseActivity.mCordovaPlugin = null;
        // FileProvider keeps the roots it read, and each test has its own data folders
        Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache is private, so it is reached by reflection. Clearing it makes the next lookup
        // read the current test's folders.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    public static void grantStartPermissions() {
        // Robolectric grants no runtime permission by default. These are granted up front so no
        // prompt holds up the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** What the privacy prompt's "agree" does, with the server address set to baseUrl first. */
    public static void consent(String baseUrl) {
        // Set first, so everything initialised after this line sees the new address.
        GzwlxyApplication.BASE_URL = baseUrl;
        // Stored consent makes later startMain calls skip this step.
        SharedPreferencesUtil.putData(SplashActivity.PRIVACY_HINT, true);
        BIApplication.getInstance().initThirdSDK();
    }

    /** Starts MainActivity as the system would, with the manifest's providers installed first. */
    public static MainActivity start(Intent intent) {
        // Must come before buildActivity, whose setup() runs the activity through to resume at
        // once.
        Robolectric.setupContentProvider(InitProvider.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The consent, with the server address at a free local port where nothing listens. */
    public static void consentWithoutServer() throws Exception {
        // Port 0 lets the system pick a free port. The socket closes when the try ends, so
        // connections to that port are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            consent("http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** Starts MainActivity as after the privacy prompt; without a consent given yet, against an address where no server listens. */
    public static MainActivity startMain() throws Exception {
        // The Boolean default makes getData return a Boolean, so the cast holds.
        if (!(Boolean) SharedPreferencesUtil.getData(SplashActivity.PRIVACY_HINT, false)) {
            consentWithoutServer();
        }
        // Permissions are granted after consent and before the start, which may ask for them.
        grantStartPermissions();
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    public static String waitForPage(MainActivity main) throws InterruptedException {
        WebView webView = (WebView) Bridge.appView(main).getView();
        // Null if no URL was loaded within the wait.
        return waitFor(() -> shadowOf(webView).getLastLoadedUrl());
    }

    /** What the web view reports when the page has loaded (Cordova's engine posts onPageFinished). */
    public static void pageFinished(MainActivity main) {
        WebView webView = (WebView) Bridge.appView(main).getView();
        String url = shadowOf(webView).getLastLoadedUrl();
        // onPageStarted first, as in a real load, so handlers see the usual order of events.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // Runs the main-thread work that the callbacks posted.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the value is there (10 s at most). */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // 200 rounds with a 50 ms sleep give about 10 s, plus the time each idle takes.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            // Boolean.FALSE counts as not ready, so a boolean condition can also be waited for.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(50);
        }
        // Null on timeout; callers must check for it.
        return null;
    }

    /** Measures and lays the view out at 480x800, as a phone's window would. */
    public static void layOut480x800(android.view.View root) {
        // EXACTLY forces 480x800 regardless of the view's own layout params.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Lays the screen out at 480x800 and tells whether the view shows with room to tap. */
    public static boolean showsAt480x800(android.app.Activity screen, int id) {
        layOut480x800(screen.getWindow().getDecorView());
        android.view.View view = screen.findViewById(id);
        // An ImageView counts as drawn with a drawable. Other views count with a background, when
        // they are not a group, or when they are a group with children.
        boolean drawn = view instanceof android.widget.ImageView ? ((android.widget.ImageView) view).getDrawable() != null
                : view.getBackground() != null || !(view instanceof android.view.ViewGroup) || ((android.view.ViewGroup) view).getChildCount() > 0;
        // At least 24 px on each side counts as room to tap.
        return view.isShown() && drawn && view.getWidth() >= 24 && view.getHeight() >= 24;
    }

    /** The first view of the given type in the tree (depth first). */
    public static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        // Pre-order: the view itself is checked before its children, and earlier children before
        // later ones.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
