/*
 * Shows a given view in a title-less dialog anchored to the bottom of the screen.
 */
package com.bi.mobile.utils;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 底部弹出的对话框；type 1 为铺满宽度
 */
public class PopDialog {
    private final Dialog dialog;

    public PopDialog(View view, int type) {
        dialog = new Dialog(view.getContext());
        // requestWindowFeature must run before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Any type other than 1 keeps the window's default width.
            if (type == 1) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * The view argument is ignored; the content was set in the constructor.
     */
    public void showDialog(View view) {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
