/*
 * Wraps RecordUtils as a process-wide singleton for audio recording and playback, and drives an
 * optional RecordDialog. Recording callbacks, the Timer, the CountDownTimer and media callbacks
 * post numbered messages to one Handler. Message 0 updates volume, 2 starts playback, 3 shows
 * seconds, 4 stops a timed recording and 11 warns that a recording is too short. Recording starts
 * through startRecordNow (counting up), startRecordByLimit (a 60 s countdown that stops itself) or
 * startRecordNoDialog (no UI). stopRecord cancels the timers, stops RecordUtils, saves the file
 * through RecordManager and describes it as JSON. onDestroy drops the handler and timers, and the
 * next startRecord recreates the handler.
 */
package com.bi.mobile.plugins.record;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bi.mobile.app.BIApplication;
import com.bi.mobile.dao.manager.RecordManager;
import com.bi.mobile.utils.StringUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordPluginUtils {

    /**
     * volatile so double-checked locking in getInstance never exposes a partly built instance to
     * another thread.
     */
    private volatile static RecordPluginUtils recordPluginUtils;
    /**
     * 录音控制库
     */
    private static RecordUtils recordUtils;
    /**
     * Path of the last stopped recording; it stays set after stopping, so a repeated stopRecord
     * describes the same file again.
     */
    private String recordPath;
    /**
     * 音量大小
     */
    private int volume = 0;
    private String time = "0.0";
    /**
     * Guards stopRecord so RecordUtils.stopRecord and saveDb run once per recording.
     */
    private boolean isRecording;
    Timer timer;
    /**
     * Seconds shown in the dialog: counted up by startRecordNow and down by startRecordByLimit,
     * written on timer threads and read on the handler's thread.
     */
    private long leaveTime;

    /**
     * 是否限时
     */
    private boolean isLimit;
    /**
     * 限时后台计时
     */
    private CountDownTimer countDownTimer;
    private static String URL_VOICE = "http://hao.1015600.com/upload/ring/000/994/779650a8291738f6e676e52c333e182a.mp3";
    /**
     * 消息处理
     */
    private Handler handler;
    /**
     * 录音界面
     */
    private RecordDialog recordDialog;

    /**
     * The first call also creates the shared RecordUtils with the application context and builds
     * the handler.
     */
    public static RecordPluginUtils getInstance() {
        if (recordPluginUtils == null) {
            synchronized (RecordPluginUtils.class) {
                if (recordPluginUtils == null) {
                    recordPluginUtils = new RecordPluginUtils();
                    recordUtils = new RecordUtils(BIApplication.getInstance().getApplicationContext());
                    recordPluginUtils.initHandler();
                }
            }
        }
        return recordPluginUtils;
    }

    private RecordPluginUtils() {

    }

    private void initHandler() {
        // Handler(Callback) binds to the looper of the calling thread, so dialog updates run on
        // whichever thread first calls getInstance or startRecord.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        if (recordDialog != null) {
                            recordDialog.setVoice(volume);
                        }
                        break;
                    case 2:
                        startPlay();
                        //处理播放开始
                        break;
                    case 3:
                        if (recordDialog != null) {
                            recordDialog.setTime(leaveTime + "s");
                        }

                        break;
                    case 4:
                        // The countdown ended; the JSON returned here is discarded, and the caller
                        // can fetch it with a later stopRecord, which describes the saved
                        // recordPath again.
                        stopRecord();
                        break;
                    case 11://录音时间过短
                        Toast.makeText(BIApplication.getInstance().getApplicationContext(), "时长过短", Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });
    }


    /**
     * After onDestroy the handler is null and messages are silently dropped until startRecord
     * recreates it.
     */
    private void sendMessage(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void startRecord(boolean isLimit, Context context, StopRecordListener listener) {
        startRecord(isLimit, context, true, listener);
    }

    public void startRecordNoDialog(Context context, StopRecordListener listener) {
        startRecord(false, context, false, listener);
    }

    /**
     * Each volume change is stored and posted as message 0 so the dialog redraws its level on the
     * handler thread. The dialog's stop button stops recording and hands the file description to
     * the listener.
     */
    public void startRecord(boolean isLimit, Context context, boolean showDialog, StopRecordListener listener) {
        // onDestroy dropped the handler of an earlier screen
        if (handler == null) {
            initHandler();
        }
        isRecording = true;
        try {
            recordUtils.record(new RecordUtils.VolumeChangeListener() {
                @Override
                public void volumeChange(int volume) {
                    RecordPluginUtils.this.volume = volume;
                    sendMessage(0);
                }
            });
            if (showDialog) {
                recordDialog = new RecordDialog(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject temp = stopRecord();
                        if (listener != null) {
                            listener.stopRecord(temp);
                        }
                    }
                });

                recordDialog.showRecordVoice(isLimit);
            }

        } catch (Exception e) {
            if(listener!=null){
                listener.stopRecord(null);
            }

            e.printStackTrace();
        }
        if (listener != null) {
            listener.stopRecord(new JSONObject());
        }
    }

    /**
     * Counts elapsed seconds: the task runs immediately and then every 1000 ms, incrementing
     * before posting, so the dialog shows 1s, 2s, 3s and so on.
     */
    public void startRecordNow(Context context, StopRecordListener listener) {
        this.isLimit = false;
        leaveTime = 0;
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                leaveTime++;
                sendMessage(3);
            }
        };
        timer.schedule(timerTask, 0, 1000);
        startRecord(isLimit, context, listener);
    }

    public void startRecordByLimit(Context context) {
        isLimit = true;
        if (countDownTimer == null) {
            // The extra 50 ms means a first tick that arrives a few milliseconds late still
            // divides to 60 (60045 / 1000 = 60) rather than 59; finishing posts message 4 to stop
            // recording.
            countDownTimer = new CountDownTimer(60050, 1000) {
                @Override
                public void onTick(long l) {
                    leaveTime = l / 1000;
                    sendMessage(3);
                }

                @Override
                public void onFinish() {
                    sendMessage(4);
                }
            };
        } else {
            // A reused countdown is cancelled before start() is called again, so two runs never
            // overlap; after onDestroy it is null and gets rebuilt.
            countDownTimer.cancel();
        }
        startRecord(isLimit, context, null);
        countDownTimer.start();
    }

    public JSONObject stopRecord() {

        // The countdown is cancelled only in timed mode, and isLimit is reset so a later untimed
        // recording is not treated as timed.
        if (countDownTimer != null && isLimit) {
            countDownTimer.cancel();
            isLimit = false;
        }
        if (timer != null) {
            timer.cancel();
        }
        if (isRecording) {
            if (recordDialog != null) {
                recordDialog.dismissRecordVoice();
            }
            recordPath = recordUtils.stopRecord(new RecordUtils.RecordReadyListener() {
                @Override
                public void getDuration(int totalTime, String time) {
                    // Recordings shorter than 1000 ms only trigger the short-duration toast
                    // through message 11.
                    if (totalTime < 1000) {
                        sendMessage(11);
                    } else {
                        RecordPluginUtils.this.time = time;
                        sendMessage(1);
                    }
                }
            });
            saveDb(recordPath);
            isRecording = false;
        }
        // null when nothing has ever been recorded.
        if (recordPath == null) {
            return null;
        }
        File file = new File(recordPath);
        if (file.exists()) {
            String fileName = getFileName(file);
            JSONObject jsonObject = new JSONObject();
            try {
                // id and name are the file name without its extension, the same key saveDb stores,
                // so JS can pass it back as recordId.
                jsonObject.put("id", fileName);
                jsonObject.put("name", fileName);
                jsonObject.put("size", file.length());
                jsonObject.put("path", recordPath);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        return null;
    }

    /**
     * Blank paths are skipped; the record id is the base file name, so recording again under the
     * same name stores under the same id.
     */
    public void saveDb(String path) {
        if (StringUtils.isNotBlank(path)) {
            File file = new File(path);
            String id = getFileName(file);
            RecordInfo recordInfo = new RecordInfo();
            recordInfo.setId(id);
            recordInfo.setFileName(id);
            recordInfo.setFilePath(path);
            recordInfo.setFileSize(file.length());
            RecordManager.getInstance().save(recordInfo);
        }
    }

    /**
     * Keeps the text before the first dot, e.g. "a.b.amr" gives "a"; a name with no dot gives
     * index -1 and substring throws.
     */
    public String getFileName(File file) {
        int index = file.getName().indexOf(".");
        return file.getName().substring(0, index);
    }

    /**
     * Prepares playback; when the media is ready its callback posts message 2, and the handler
     * then calls startPlay. A null or empty path only shows a toast.
     */
    public void load(String url) {
        if (url != null && url.length() != 0) {
            recordUtils.setMediaUrl(url, new RecordUtils.MediaReadyListener() {
                @Override
                public void getDuration(int totalTime, String time) {
                    RecordPluginUtils.this.time = time;
                    sendMessage(2);

                }
            });
        } else {
            Toast.makeText(BIApplication.getInstance().getApplicationContext(), "无效路径", Toast.LENGTH_SHORT).show();

        }
    }

    public void startPlay() {
        recordUtils.play();
    }

    public void stopPlay() {
        recordUtils.stopPlay();
    }

    /**
     * Clears pending messages and the timers. The countdown is released only while a timed
     * recording is active. The static RecordUtils survives, and destroyMedia releases its playback
     * resources.
     */
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }

        if (countDownTimer!=null&&isLimit){
            countDownTimer.cancel();
            countDownTimer=null;
        }

        if(timer!=null){
           timer.cancel();
           timer=null;
        }
        recordUtils.destroyMedia();

    }

    public interface StopRecordListener {
        void stopRecord(JSONObject jsonObject);
    }
}
