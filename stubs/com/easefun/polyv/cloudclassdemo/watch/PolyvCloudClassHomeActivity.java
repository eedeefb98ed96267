// Plain stand-in for the Polyv live SDK (com.easefun.polyv), not served by any registry and not rebuilt: the watch screen. No video is played here: it
// shows the channel, viewer and mode it was opened with.
package com.easefun.polyv.cloudclassdemo.watch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PolyvCloudClassHomeActivity extends Activity {
    public static void startActivityForLiveWithParticipant(String channelId, String nickName, String avatar, Context context,
                                                           String liveId, String userId, boolean withParticipant,
                                                           boolean isPlayback, String linkMicType) {
        Intent intent = new Intent(context, PolyvCloudClassHomeActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("avatar", avatar);
        intent.putExtra("liveId", liveId);
        intent.putExtra("userId", userId);
        intent.putExtra("withParticipant", withParticipant);
        intent.putExtra("isPlayback", isPlayback);
        intent.putExtra("linkMicType", linkMicType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText("直播间 " + intent.getStringExtra("channelId") + "\n观众 " + intent.getStringExtra("nickName")
                + "\n" + (intent.getBooleanExtra("withParticipant", false) ? "连麦" : "纯直播"));
        setContentView(text);
    }
}
