// Stand-in for cordova-plugin-splashscreen in the form this app was built with (npm's has removeSplashScreen private):
// shows the drawable whose id BaseActivity stores as preference SplashDrawableId over the page until
// removeSplashScreen is called or, with AutoHideSplashScreen (default true), SplashScreenDelay ms have passed.
package org.apache.cordova.splashscreen;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bi.mobile.activity.BaseActivity;

import org.apache.cordova.CordovaPlugin;

public class SplashScreen extends CordovaPlugin {
    private Dialog splashDialog;

    @Override
    protected void pluginInitialize() {
        BaseActivity.mCordovaPlugin = this;
        final int drawableId = preferences.getInteger("SplashDrawableId", 0);
        if (drawableId == 0) {
            return;
        }
        cordova.getActivity().runOnUiThread(() -> {
            ImageView imageView = new ImageView(cordova.getActivity());
            imageView.setImageResource(drawableId);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            splashDialog = new Dialog(cordova.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            splashDialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            splashDialog.setCancelable(false);
            splashDialog.show();
            if (preferences.getBoolean("AutoHideSplashScreen", true)) {
                imageView.postDelayed(() -> removeSplashScreen(false), preferences.getInteger("SplashScreenDelay", 3000));
            }
        });
    }

    public boolean isShowing() {
        return splashDialog != null && splashDialog.isShowing();
    }

    /**
     * forceHideImmediately is ignored, so the dialog always closes at once, where the Cordova
     * plugin fades it out unless forced.
     */
    public void removeSplashScreen(boolean forceHideImmediately) {
        cordova.getActivity().runOnUiThread(() -> {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.dismiss();
            }
            splashDialog = null;
        });
    }

    @Override
    public void onDestroy() {
        removeSplashScreen(true);
    }
}
