/*
 * Cordova plugin that streams microphone audio to the transcription service and acts as its own
 * WebSocketCallBack. For rtasrStart it requests storage and audio permissions, then a background
 * thread passes itself to WebSocketManager.init and waits on handshakeSuccess. The thread resumes
 * on a "started" message, a connection failure or an "error" message. After a successful handshake
 * it sends PCM buffers every 50 ms until the recorder stops, then sends an end marker. Each
 * "result" message is flattened to text and sent to the saved callback with keep-callback set.
 * rtasrClose, onDestroy and onConnectFailed stop the recorder, which ends the upload loop.
 */
package com.bi.mobile.plugins.iFlytek.rtasr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.media.AudioRecord;
import android.os.Message;
import android.util.Log;

import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import okio.ByteString;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtasrPlugin extends CordovaPlugin implements WebSocketCallBack {

    String tag = "RtasrPlugin";

    /**
     * Every execute call overwrites this field, so results and errors go to the most recent call's
     * callback, including an rtasrClose callback.
     */
    private CallbackContext mCallbackContext;

    Context context;

    Activity activity;
    //保存权限
    Permissions permissions = Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    /**
     * 日期格式化对象
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd HH:mm:ss.SSS");

    /**
     * Recreated by each transcription thread before the connection is started, so signals from
     * that session count down its own latch.
     */
    CountDownLatch handshakeSuccess;
    // set when the connection fails or the service answers an error before the handshake
    volatile boolean handshakeFailed;

    JSONObject jsonObject;

    @Override
    public boolean execute(String action, CordovaArgs args,final CallbackContext callbackContext) throws JSONException {

        Log.e("action=====", "" + action);
        context = this.webView.getContext();
        activity = cordova.getActivity();
        mCallbackContext = callbackContext;
        // args.get throws JSONException when no argument is passed, which leaves execute before
        // any action runs.
        Object obj = args.get(0);
        jsonObject = new JSONObject(obj.toString());

        // Audio is only captured after all three permissions are granted; a refusal does nothing
        // and the callback is never answered. A failed connection is answered as an error.
        if ("rtasrStart".equals(action)) {

            SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
                @Override
                public void onAllPermissionOk(Permission[] allPermissions) {
                    transcription();

                }

                @Override
                public void onPermissionDenied(Permission[] refusedPermissions) {


                }

            });
        } else if ("rtasrClose".equals(action)){

            // Stopping the recorder makes the upload loop's recording-state check fail, so that
            // thread then sends its end marker and exits.
            WebSocketManager.getInstance().close();
            AudioRecordUtils.getInstance().stop();
        }


        return true;
    }

    @Override
    public void onDestroy() {
        // Stops capture when the plugin is destroyed, ending any running upload loop the same way
        // rtasrClose does.
        AudioRecordUtils.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public void onConnectSuccess() {
        Log.e(tag, "onConnectSuccess");
    }

    @Override
    public void onConnectFailed() {
        Log.e(tag, "onConnectFailed");
        // Stops audio and lets an upload thread waiting on the handshake end; the page is told.
        AudioRecordUtils.getInstance().stop();
        failHandshake();
    }

    /** Ends an upload thread waiting on the handshake and tells the page. */
    private void failHandshake() {
        // The flag is set before the countdown and is volatile, so the thread woken by await sees
        // it and returns without recording.
        handshakeFailed = true;
        // The latch exists only once a transcription thread has started; a failure before that
        // only reports the error.
        if (handshakeSuccess != null) {
            handshakeSuccess.countDown();
        }
        mCallbackContext.error("连接失败");
    }

    @Override
    public void onClose() {
        Log.e(tag, "onClose");
    }

    /**
     * Shared by the upload thread; each session allocates a new array sized from the recorder's
     * buffer size.
     */
    byte[] byteBuffer;
    @Override
    public void onMessage(String text) {

        Log.e(tag, text);
        try {
            JSONObject jsonObject = new JSONObject(text);
            // A message without an action throws JSONException, which is only printed.
            String action = jsonObject.getString("action");
            if ("started".equals(action)) {
                // 握手成功
                handshakeSuccess.countDown();

            } else if ("result".equals(action)) {
                // 转写结果

                PluginResult result = new PluginResult(PluginResult.Status.OK, getContent(jsonObject.getString("data")));
                // Keeping the callback lets the page receive every later result, not just the
                // first.
                result.setKeepCallback(true);
                mCallbackContext.sendPluginResult(result);
                // getContent parses the same data a second time just for this log line.
                System.out.println(getCurrentTimeStr() + "\tresult: " + getContent(jsonObject.getString("data")));

            } else if ("error".equals(action)) {
                // 连接发生错误
                failHandshake();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 获取当前日期
     *
     */
    public static String getCurrentTimeStr() {
        return sdf.format(new Date());
    }

    /**
     * Joins every cn.st.rt[].ws[].cw[].w value in order; for example, cw entries "a" and "b" give
     * "ab". If the data has any other shape, the raw message string is returned unchanged.
     */
    public static String getContent(String message) {
        StringBuilder resultBuilder = new StringBuilder();
        try {
            JSONObject messageJson = new JSONObject(message).getJSONObject("cn").getJSONObject("st");

            JSONArray rtArr = messageJson.getJSONArray("rt");
            for (int i = 0; i < rtArr.length(); i++) {
                JSONArray wsArr = rtArr.getJSONObject(i).getJSONArray("ws");
                for (int j = 0; j < wsArr.length(); j++) {
                    JSONArray cwArr = wsArr.getJSONObject(j).getJSONArray("cw");
                    for (int k = 0; k < cwArr.length(); k++) {
                        resultBuilder.append(cwArr.getJSONObject(k).getString("w"));
                    }
                }
            }

        } catch (Exception e) {
            return message;
        }

        return resultBuilder.toString();
    }

    private void transcription() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handshakeSuccess = new CountDownLatch(1);
                    // Cleared per session so a failure flag from an earlier session does not stop
                    // this one.
                    handshakeFailed = false;
                    WebSocketManager.getInstance().init(RtasrPlugin.this);
                    // Blocks with no timeout until a "started" message, a connection failure or an
                    // "error" message counts the latch down.
                    handshakeSuccess.await();
                    // On a failed handshake the thread returns before touching the microphone, and
                    // no end marker is sent.
                    if (handshakeFailed) {
                        return;
                    }
                    AudioRecordUtils audioRecordUtils = AudioRecordUtils.getInstance();
                    audioRecordUtils.start();
                    AudioRecord audioRecord = audioRecordUtils.getAudioRecord();
                    int bufferSizeInBytes = audioRecordUtils.getRecordBufSize();
                    byteBuffer = new byte[bufferSizeInBytes];

                    long lastTimeStamp = 0;
                    while (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {

                        int read = audioRecord.read(byteBuffer, 0, byteBuffer.length);

                        // Negative values are error codes and are skipped without sending or
                        // pausing.
                        if (read >= 0) {
                            long curTimeStamp = System.currentTimeMillis();
                            if (lastTimeStamp == 0) {
                                lastTimeStamp = System.currentTimeMillis();
                            } else {
                                long timeInterval = curTimeStamp - lastTimeStamp;
                                if (timeInterval < 40) {
                                    System.out.println("error time interval: " + timeInterval + " ms");
                                }
                            }
                            WebSocketManager.getInstance().sendMessage(ByteString.of(byteBuffer));
                            try {
                                // Paces uploads to about one buffer every 50 ms.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    // 发送终止标识
                    WebSocketManager.getInstance().sendMessage(ByteString.of("{\"end\": true}".getBytes()));
                    System.out.println("上传的数据== end");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
