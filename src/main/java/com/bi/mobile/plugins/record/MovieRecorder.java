/*
 * Records camera video with sound into an mp4 under the app's external files directory, and on
 * stop reports the file's id, name, size and path to a Cordova callback. startRecording unlocks
 * the given camera and hands it to a new MediaRecorder. stopRecording stops the recorder, then
 * releases it. release frees the recorder and locks the camera again; it also runs when starting
 * fails. A non-null recorder field means a recording has been set up.
 */
package com.bi.mobile.plugins.record;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceView;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 用 MediaRecorder 把相机画面录成 mp4；停止时把文件信息（id、name、size、path）回给页面
 */
public class MovieRecorder {
    public boolean isRecording;
    private MediaRecorder mediaRecorder;
    private Camera camera;
    private File videoFile;

    public void startRecording(SurfaceView surfaceView, Camera camera) {
        this.camera = camera;
        // Files are named by millisecond timestamp, so successive recordings do not overwrite each
        // other.
        File dir = new File(surfaceView.getContext().getExternalFilesDir(null), "video");
        dir.mkdirs();
        videoFile = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        mediaRecorder = new MediaRecorder();
        if (camera != null) {
            // The camera must be unlocked before MediaRecorder can use it; release locks it again.
            camera.unlock();
            mediaRecorder.setCamera(camera);
        }
        // MediaRecorder requires sources, then format, then encoders and output before prepare;
        // calling them out of this order throws IllegalStateException.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Release clears the recorder, so a later stopRecording answers 未在录制.
            release();
        }
    }

    /**
     * callbackContext may be null (stopping while the page is torn down)
     */
    public void stopRecording(CallbackContext callbackContext) {
        // The recorder is null when start was never called, when it failed, or when stop has
        // already run.
        if (mediaRecorder == null) {
            if (callbackContext != null) {
                callbackContext.error("未在录制");
            }
            return;
        }
        try {
            // stop throws a RuntimeException when no valid data was recorded, for example when
            // stopping right after start. The exception is logged, release still runs, and the
            // file info is still reported.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        release();
        if (callbackContext == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            String name = videoFile.getName();
            // The id is the file name without its extension, so video_<millis>.mp4 gives
            // video_<millis>.
            jsonObject.put("id", name.substring(0, name.lastIndexOf('.')));
            jsonObject.put("name", name);
            jsonObject.put("size", videoFile.length());
            jsonObject.put("path", videoFile.getAbsolutePath());
            callbackContext.success(jsonObject);
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    public void release() {
        if (mediaRecorder != null) {
            // reset returns the recorder to idle before release frees it.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // The camera reference is kept, so each call tries lock again; a lock failure is logged
        // instead of thrown.
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
