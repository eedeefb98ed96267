/*
 * Keeps one shared microphone recorder for 16 kHz mono 16-bit PCM. start creates and starts an
 * AudioRecord only when none exists. stop stops it, releases it and clears the reference, so the
 * next start builds a fresh one. Readers get the current recorder through getAudioRecord and size
 * their read buffers with getRecordBufSize. The recorder is only as current as the last start or
 * stop call, so readers must fetch it after calling start.
 */
package com.bi.mobile.plugins.iFlytek.rtasr;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioRecordUtils {

    private static AudioRecordUtils audioRecordUtilsInstance = null;

    private static final int AUDIO_SAMPLE_RATE = 16000;//采样率
    private static final int AUDIO_CHANNEL = AudioFormat.CHANNEL_IN_MONO;//声道
    private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;//编码
    //音频输入-麦克风
    private static final int AUDIO_INPUT = MediaRecorder.AudioSource.MIC;

    //采集数据需要的缓冲区
    private int recordBufSize = AudioRecord.getMinBufferSize(AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING);

    private AudioRecord audioRecord;

    private boolean isRecording = false; // 录音线程控制标记

    String tag = "AudioRecordUtils";

    /**
     * 获取单例引用
     *
     * @return 单例
     */
    public static AudioRecordUtils getInstance() {
        // The second null check runs under the class lock, so two threads that both see null still
        // build only one instance.
        if (audioRecordUtilsInstance == null) {
            synchronized (AudioRecordUtils.class) {
                if (audioRecordUtilsInstance == null) {
                    audioRecordUtilsInstance = new AudioRecordUtils();
                }
            }
        }
        return audioRecordUtilsInstance;
    }

    /**
     * Returns null before start, after stop, or when the last start could not initialize the
     * recorder.
     */
    protected AudioRecord getAudioRecord(){
        if (audioRecord!=null){
            return audioRecord;
        }
        return null;
    }

    protected int getRecordBufSize(){
        return recordBufSize;
    }
    private AudioRecordUtils() {

    }

    /*开始录音*/
    public void start() {
        isRecording = true;
        // A second start while a recorder exists does not create or restart one; it only sets the
        // flag.
        if (audioRecord == null) {
            audioRecord = new AudioRecord(AUDIO_INPUT, AUDIO_SAMPLE_RATE, AUDIO_CHANNEL, AUDIO_ENCODING, recordBufSize);
            // If initialization fails the recorder is released and cleared, so a later start()
            // tries again.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.startRecording();
            } else {
                Log.e(tag, "start fasle");
                audioRecord.release();
                audioRecord = null;
            }
        }
    }
    /*结束录音*/
    public void stop() {
        isRecording = false;
        if (audioRecord != null) {
            // A recorder that never reached the initialized state is only logged here and stays
            // referenced.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
                audioRecord.release();//释放资源
                audioRecord = null;
            } else {
                Log.e(tag, "stop fasle");
            }
        }
    }

}
