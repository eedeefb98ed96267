// Stand-in for AlertView (com.bigkoo.alertview), not served by any registry: an action sheet or alert shown with the
// platform's AlertDialog; items are the destructive then the other buttons in order, cancel answers -1.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    public static final int CANCELPOSITION = -1;
    private final AlertDialog.Builder builder;

    /**
     * This stub ignores the style argument, so both styles show the same platform dialog list; the
     * library instead draws its own sheet or alert view.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, final OnItemClickListener onItemClickListener) {
        final List<String> items = new ArrayList<>();
        if (destructive != null) {
            items.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            items.addAll(Arrays.asList(others));
        }
        builder = new AlertDialog.Builder(context).setTitle(title);
        if (msg != null) {
            builder.setMessage(msg);
        }
        builder.setItems(items.toArray(new String[0]), (dialog, which) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(AlertView.this, which);
            }
        });
        if (cancel != null) {
            builder.setNegativeButton(cancel, (dialog, which) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, CANCELPOSITION);
                }
            });
        }
    }

    public void show() {
        builder.show();
    }
}
