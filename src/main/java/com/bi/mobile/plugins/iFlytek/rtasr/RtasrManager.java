/*
 * Runs one speech upload session on its own thread and parses result messages. start spawns a
 * thread that creates handshakeSuccess, passes the callback to WebSocketManager.init and then
 * blocks on the latch. Whoever handles the handshake reply is expected to count the latch down
 * through getHandshakeSuccess. After that, the thread starts the shared recorder and sends PCM
 * buffers about every 45 ms until recording stops or the thread is interrupted. It then sends an
 * end marker. getContent turns a result message into its type and concatenated text.
 */
package com.bi.mobile.plugins.iFlytek.rtasr;

import android.media.AudioRecord;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

public class RtasrManager {
    private static RtasrManager mInstance = null;

    private RtasrManager() {
    }

    public static RtasrManager getInstance() {
        if (mInstance == null) {
            synchronized (RtasrManager.class) {
                if (mInstance == null) {
                    mInstance = new RtasrManager();
                }
            }
        }
        return mInstance;
    }


    String tag = "RtasrManager";
    Thread thread;
    CountDownLatch handshakeSuccess;

    /**
     * Null until the first session thread runs, and replaced by each new session.
     */
    public CountDownLatch getHandshakeSuccess(){
        return handshakeSuccess;
    }

    private void transcription(WebSocketCallBack webSocketCallBack) {

        try {
            handshakeSuccess = new CountDownLatch(1);
            WebSocketManager.getInstance().init(webSocketCallBack);
            // Waits with no timeout, so the thread stays blocked until something counts this latch
            // down.
            handshakeSuccess.await();
            AudioRecordUtils audioRecordUtils = AudioRecordUtils.getInstance();
            audioRecordUtils.start();
            // If the recorder failed to initialize this is null, the loop call throws, and the
            // catch below ends the session without the end marker.
            AudioRecord audioRecord = audioRecordUtils.getAudioRecord();
            int bufferSizeInBytes = audioRecordUtils.getRecordBufSize();
            byte[] byteBuffer = new byte[bufferSizeInBytes];

            long lastTimeStamp = 0;
            // The loop ends when AudioRecordUtils.stop stops the recorder, or when an interrupt
            // from interrupt() is seen at the top of the loop.
            while (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                int read = audioRecord.read(byteBuffer, 0, byteBuffer.length);
                // read returns a byte count or a negative error code; only positive counts are
                // sent.
                if (read > 0) {
                    long curTimeStamp = System.currentTimeMillis();
                    if (lastTimeStamp == 0) {
                        lastTimeStamp = System.currentTimeMillis();
                    } else {
                        long timeInterval = curTimeStamp - lastTimeStamp;
                        if (timeInterval < 40) {
                            System.out.println("error time interval: " + timeInterval + " ms");
                        }
                    }
                    // Each buffer goes out as one binary frame.
                    WebSocketManager.getInstance().sendMessage(ByteString.of(byteBuffer));
                    try {
                        Thread.sleep(45);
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

    public void start(WebSocketCallBack webSocketCallBack) {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                transcription(webSocketCallBack);
            }
        });
        thread.start();
    }

    public void interrupt() {
        if (null != thread) {
            thread.interrupt();
        }
    }

    /**
     * Walks cn.st.rt[].ws[].cw[] and joins every w value. For example, one rt whose ws holds two
     * cw entries with w "a" and "b" gives message "ab". If parsing fails, the error is logged and
     * the object is returned as built so far, possibly with only type or empty.
     */
    public  JSONObject getContent(String message) {
        StringBuffer resultBuilder = new StringBuffer();
        JSONObject messageObj = new JSONObject();
        try {
            JSONObject messageJson = new JSONObject(message).getJSONObject("cn").getJSONObject("st");
            JSONArray rtArr = messageJson.getJSONArray("rt");

            messageObj.put("type",messageJson.getString("type"));
            for (int i = 0; i < rtArr.length(); i++) {
                JSONArray wsArr = rtArr.getJSONObject(i).getJSONArray("ws");
                for (int j = 0; j < wsArr.length(); j++) {
                    JSONArray cwArr = wsArr.getJSONObject(j).getJSONArray("cw");
                    for (int k = 0; k < cwArr.length(); k++) {
                        resultBuilder.append(cwArr.getJSONObject(k).getString("w"));
                    }
                }
            }
            messageObj.put("message",resultBuilder.toString());
        } catch (Exception e) {
            Log.e("===", e.getMessage());
        }

        return messageObj;
    }
}
