/*
 * Splash screen that shows the drawable named by the Cordova "SplashScreen" preference, then
 * either relaunches the app's launch activity or hands off to AppUtil.synVersion. initData must
 * run before initView because it computes the drawableId that initView displays.
 */
package com.bi.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bi.mobile.utils.AppUtil;
import com.torronex.hybridmobilelib.R;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaPreferences;

public class SynActivity extends Activity {
    private static final String TAG = "SynActivity";

    CordovaPreferences preferences;

    ImageView imageView;

    int drawableId;

    public static final class Key {
        public static final String RESET = "reset";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syn);
        initData();
        initView();
        // When the "reset" extra is true, the app's launch intent is started with CLEAR_TOP and
        // this activity finishes at once; otherwise version sync starts with this activity.
        boolean reset = getIntent().getBooleanExtra(Key.RESET, false);
        if (reset) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            AppUtil.synVersion(this);
        }
    }

    private void initData() {
        // Config is initialised only if it has not been already; otherwise the loaded preferences
        // are reused.
        if (!Config.isInitialized())
            Config.init(this);
        preferences = Config.getPreferences();
        String splashScreen = preferences.getString("SplashScreen", "screen");
        if (splashScreen != null) {
            // The name is looked up first under this class's Java package, then under the app
            // package. getIdentifier returns 0 when nothing matches, and a 0 left after both
            // lookups is stored and shown as is.
            drawableId = getResources().getIdentifier(splashScreen, "drawable", getClass().getPackage().getName());
            if (drawableId == 0) {
                drawableId = getResources().getIdentifier(splashScreen, "drawable", getPackageName());
            }
            // Writes the resolved id back into the preferences for other readers.
            preferences.set("SplashDrawableId", drawableId);
        }
    }

    private void initView() {
        imageView = findViewById(R.id.bg);
        imageView.setImageResource(drawableId);
    }
}
