// Plain stand-in for the camera-monitoring module (com.example.netsdk_demo) that NetDevPlayLivePlugins loads by
// name; the cameras and their SDK are not here. It shows which stream was asked for.
package com.example.netsdk_demo;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

public class PlayLiveManager {
    public PlayLiveManager(Activity activity, JSONObject params) {
        new AlertDialog.Builder(activity).setTitle("监控").setMessage(params.toString())
                .setPositiveButton("关闭", null).show();
    }
}
