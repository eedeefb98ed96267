/*
 * Records microphone audio to a new AMR file under the app's external cache "record" folder and
 * plays audio back through one reusable MediaPlayer. record prepares and starts a MediaRecorder,
 * then starts a thread that reports the peak amplitude about every 100 ms while recordPrepared is
 * true. stopRecord clears that flag, stops and releases the recorder, and loads the new file into
 * the player through setMediaUrl. The player's prepared callback reports the duration and its
 * formatted text. play and stopPlay act only after that callback has set isReady, and destroyMedia
 * releases the player.
 */
package com.bi.mobile.plugins.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.bi.mobile.app.BIApplication;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

//录音工具类

public class RecordUtils {
	private static final String TAG="-VoiceUtils-";
    private MediaRecorder recorder;
    private String mediaPrepared;
    private File file;
    /**
     * True only from the player's onPrepared until the next setMediaUrl; it guards play, stopPlay,
     * getDuration and the stop call in destroyMedia.
     */
    private boolean isReady;
	private MediaPlayer player;
    /**
     * Also the condition that keeps the amplitude polling thread running; it becomes true only
     * after prepare succeeds.
     */
    private boolean recordPrepared;  //判断录音是否准备好
	/**
	 * Length of the loaded audio in milliseconds, as returned by MediaPlayer.getDuration.
	 */
	private int duration;
	private Context context;

    public RecordUtils(Context context) {
		this.context = context;
	}

    //-------------------------------------------------------------------------
	//方法：开始播放音频
    //-------------------------------------------------------------------------
	public void play() {
		if (player != null && isReady) {
			// Rewinding a player that is already playing makes play restart from the beginning
			// instead of carrying on.
			if (player.isPlaying()) {
				player.seekTo(0);
			}
			player.start();
		}
	}

//-------------------------------------------------------------------------
//方法：停止播放音频
//-------------------------------------------------------------------------
	public void stopPlay() {
		if (player != null && isReady) {
			if (player.isPlaying()) {
				// paused at the start rather than stopped, so the player stays prepared for play
				player.pause();
				player.seekTo(0);
			}
		}
	}

//-------------------------------------------------------------------------
//方法：设置播放器播放的音频、输出时间长度（listener）
//-------------------------------------------------------------------------
	public void setMediaUrl(String url, final MediaReadyListener listener) {
		// Cleared first so play and stopPlay ignore the player while the new source is loading.
		isReady = false;
		if (player == null) {
			player = new MediaPlayer();
		} else {
			// reset returns the reused player to its idle state, which setDataSource requires.
			player.reset();
		}
		Uri uri = Uri.parse(url);
		try {
			//设置数据源
			player.setDataSource(context, uri);
			//异步准备
			player.prepareAsync();
			//设置播放准备的监听
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					isReady = true;
					//获取音频的时间长度
					duration = player.getDuration();
					// The listener must not be null; a 65300 ms clip, for example, is reported as
					// 65300 and "1'05".
					listener.getDuration(duration, getTime(duration));
				}
			});
		} catch (IOException e) {
			// The player stays unprepared, so play does nothing and the listener is never called.
			isReady = false;
		}
		// isReady turns true in onPrepared, so play waits for a loaded source.
	}

//-------------------------------------------------------------------------
//方法：初始化录音保存位置、开始录音（volumeChangeListener）
//-------------------------------------------------------------------------
    public void record(final VolumeChangeListener volumeChangeListener) throws IOException {
        // Stays false if setup throws before prepare succeeds, and stopRecord then returns an
        // empty path.
        recordPrepared = false;

        //首先查看外部存储是否可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                //设置声音保存的位置
                String path = BIApplication.getInstance().getExternalCacheDir().getAbsolutePath()
                        + File.separator + "record/";
                File fileDir = new File(path);

                if (!fileDir.exists()){
                    fileDir.mkdirs();
                }

                //随机生成文件名
                String generateName = UUID.randomUUID().toString();
                file = new File(path + File.separator + generateName + ".amr");

                recorder = new MediaRecorder();

                // MediaRecorder needs this order: source, then format, then encoder, then output
                // file, all before prepare.
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC); //设置音频来源麦克风
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//设置输出为AMR
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); //设置音频编码方式
                recorder.setOutputFile(file.getAbsolutePath()); //设置文件输出位置

                recorder.prepare(); //准备开始录音
                recordPrepared = true;
                recorder.start(); //开始录音
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits 200 ms after start before the first amplitude read.
                            Thread.sleep(200);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        while (recordPrepared) {
                            if (recorder != null && volumeChangeListener != null) {
                                try {
                                    int volume=0;
                                    if (recorder != null) {
                                        // getMaxAmplitude returns the peak since the previous
                                        // call, so each report covers roughly the last 100 ms.
                                        volume = recorder.getMaxAmplitude();// 获取音量
                                    }
                                    volumeChangeListener.volumeChange(volume);
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();

            }
            catch (Exception e) {
                e.printStackTrace();
                // Rethrown so the caller learns that setup failed.
                throw e;
            }

        } else {
            Log.i(TAG, "setRecordPath: 没有内存卡");
            Toast.makeText(context, "存储不可用", Toast.LENGTH_SHORT).show();
        }
    }

//-------------------------------------------------------------------------
//方法：结束录音，返回录音路径
//-------------------------------------------------------------------------
    public String stopRecord(final RecordReadyListener listener) {
        Log.i(TAG, "stopRecord: ");
        // Only acts after record got past prepare; otherwise the result is an empty path.
        if (recorder != null && recordPrepared) {
            if (file == null || !file.exists()) {
                return "";
            }
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);

            // ends the volume polling thread
            recordPrepared = false;
            try {
                // stop throws if no valid audio was captured, such as when called right after
                // start; the empty path reports that, and the recorder is released either way.
                recorder.stop();
                recorder.release();
                recorder = null;
            } catch (Exception e) {
                recorder.release();
                recorder = null;
                return "";
            }

            // The listener gets the duration later, once the player has prepared, which is after
            // this method has returned the path.
            setMediaUrl(file.getAbsolutePath(), new MediaReadyListener() {
                @Override
                public void getDuration(int duration, String timeText) {
                    listener.getDuration(duration, timeText);
                }
            });
            return file.getAbsolutePath();
        }
        return "";

    }

	public int getDuration() {
		if (isReady)
			return duration;
		return 0;
	}

	/**
	 * Converts milliseconds to seconds, rounding up when the remainder is at least 300 ms: 59300
	 * becomes 60 and then "1'00", 4299 becomes "4", and 125700 becomes 126 and then "2'06".
	 */
	private String getTime(int totalTime){
		int mSecond = totalTime / 1000;
		if(totalTime % 1000 >= 300){
			mSecond++;
		}
		if (mSecond >=60){
			int minute=mSecond/60;
			int second=mSecond%60;
			if (second>=10){
				return minute+"'"+second;
			}else{
				// Seconds below ten are padded to two digits.
				return minute+"'0"+second;
			}
		}
		// Under a minute, only the bare number of seconds is returned, with no unit.
		return ""+mSecond;
	}

    /**
     * 释放播放器
     */
    public void destroyMedia() {
        // 释放播放器资源
        if (player != null) {
            // stop only for a prepared player; one still preparing or failed is just released
            if (isReady) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * 监听音量变化的接口
     */
	public interface VolumeChangeListener {
		/**
		 * The volume is the raw value from MediaRecorder.getMaxAmplitude, and 0 if the recorder
		 * was null.
		 */
		public void volumeChange(int volume);
	}

    /**
     * 监听媒体操作的接口
     */
	public interface MediaReadyListener {
		/**
		 * time is in milliseconds and timeText is the getTime form.
		 */
		public void getDuration(int time, String timeText);
	}

    /**
     * 监听录音接口
     */
	public interface RecordReadyListener {
		public void getDuration(int time, String timeText);
	}
}
