/*
 * Drives one full start of the app in Robolectric. SplashActivity is built from the manifest's
 * launch intent, and the privacy popup is captured and confirmed. The activity that the popup
 * starts is then brought up through AppHost until its web page is loaded and reported finished.
 * Each screen() call draws a view into a PNG under out and adds its visible texts to report, so
 * the report lines follow the order of the tour. The finally block stops the server and writes
 * report.txt even when a step throws.
 */
package com.dalvaro.gzwlxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvaro.server.AppServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: launches the app from its manifest against the stand-in server, agrees to the privacy prompt
 * as a person would, and reports each screen's visible texts, the page the web view loads and a PNG of each screen
 * (target/start/). Run with: mvn -q test -Dtest=StartTour
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final File out = new File("target/start");
    private final List<String> report = new ArrayList<>();

    @Test
    public void tour() throws Exception {
        out.mkdirs();
        AppServer server = new AppServer(folder.getRoot(), 0).start();
        // Set before any activity is built, so the app's requests go to this local server.
        GzwlxyApplication.BASE_URL = server.baseUrl();
        AppHost.grantStartPermissions();
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // Runs the work queued during setup so the privacy popup exists before the shadow is
            // asked for it; if no popup was shown, prompt is null and the next line throws.
            ShadowLooper.idleMainLooper();
            PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            screen("1-privacy-prompt", prompt.getContentView());
            prompt.getContentView().findViewById(R.id.btn_confirm).performClick();

            MainActivity main = AppHost.start(shadowOf(splash).getNextStartedActivity());
            String page = AppHost.waitForPage(main);
            report.add("web view loads: " + page);
            // The latest dialog may be absent or already closed by the time the page is found, so
            // it is captured only while it is showing.
            Dialog splashScreen = ShadowDialog.getLatestDialog();
            if (splashScreen != null && splashScreen.isShowing()) {
                screen("2-splash", splashScreen.getWindow().getDecorView());
            }
            AppHost.pageFinished(main);
            // Advances the paused main looper's clock by one second and runs what falls due, so
            // delayed work after the page finish shows in the last capture.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            screen("3-main", main.getWindow().getDecorView());
        } finally {
            server.stop();
            try (PrintWriter writer = new PrintWriter(new File(out, "report.txt"), "UTF-8")) {
                for (String line : report) {
                    writer.println(line);
                    System.out.println(line);
                }
            }
        }
    }

    private void screen(String name, View view) throws Exception {
        AppHost.layOut480x800(view);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        report.add("screen " + name + " (" + png.getPath() + "): " + String.join(" | ", texts));
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE hides its whole subtree, and
     * empty texts are skipped. Buttons are TextViews, so their labels are included.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
