// Plain stand-in for the Polyv live SDK (com.easefun.polyv), not served by any registry and not rebuilt: the newer live module that PolyvLivePlugins
// loads by name; it opens the watch screen for the channel in its parameters.
package com.easefun.polyv.livecloudclass.scenes;

import android.app.Activity;

import com.easefun.polyv.cloudclassdemo.watch.PolyvCloudClassHomeActivity;

import org.json.JSONObject;

public class NewPolyvCloudManager {
    public NewPolyvCloudManager(Activity activity, JSONObject params) {
        PolyvCloudClassHomeActivity.startActivityForLiveWithParticipant(params.optString("channelId"),
                params.optString("nickName"), params.optString("avatar"), activity, params.optString("liveId"),
                params.optString("userId"), params.optBoolean("withParticipant", false), false, "agora");
    }
}
