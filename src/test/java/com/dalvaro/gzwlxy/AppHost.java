package com.dalvaro.gzwlxy;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.qw.soul.permission.InitProvider;

import org.apache.cordova.Bridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

/**
 * Test helper: what the Android system does for the app that the Robolectric host leaves out
 * (the manifest's content providers), and waiting for the app's background work.
 */
public class AppHost {

    public static void grantStartPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts MainActivity as the system would, with the manifest's providers installed first. */
    public static MainActivity start(Intent intent) {
        Robolectric.setupContentProvider(InitProvider.class);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static String waitForPage(MainActivity main) throws InterruptedException {
        WebView webView = (WebView) Bridge.appView(main).getView();
        return waitFor(() -> shadowOf(webView).getLastLoadedUrl());
    }

    /** Runs the main looper until the value is there (10 s at most). */
    public static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(50);
        }
        return null;
    }
}
