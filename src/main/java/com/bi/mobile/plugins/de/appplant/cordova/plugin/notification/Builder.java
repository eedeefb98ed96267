/*
 * Holds a context and an options JSON until build turns them into a Notification.
 */
package com.bi.mobile.plugins.de.appplant.cordova.plugin.notification;

import android.content.Context;

import org.json.JSONObject;

/**
 * 由通知选项构建 Notification
 */
public class Builder {
    private final Context context;
    private final JSONObject options;

    public Builder(Context context, JSONObject options) {
        this.context = context;
        this.options = options;
    }

    public Notification build() {
        // Missing keys fall back to id 0 and an empty title and text, so all options without an id
        // share notification id 0.
        return new Notification(context, options.optInt("id", 0), options.optString("title", ""), options.optString("text", ""));
    }
}
