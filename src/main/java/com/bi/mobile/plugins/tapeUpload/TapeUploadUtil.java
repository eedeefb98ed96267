/*
 * Uploads recorded audio files whose tapes are not yet synced, together with each tape's metadata,
 * and on success updates the stored tapes and removes the local audio files and record entries.
 * checkSynTape starts a Timer that runs every DELAY seconds, and each run calls uploadTape unless
 * an upload is still in flight. The timer thread and the HTTP callbacks share isSyncing and
 * lastSynTime: a sync flag left set for longer than SYN_TIMEOUT is cleared so uploading can
 * resume. uploadTape pairs each pending tape with the file path of its RecordInfo and sends the
 * paths and a JSON array in one request.
 */
package com.bi.mobile.plugins.tapeUpload;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bi.mobile.dao.manager.RecordManager;
import com.bi.mobile.dao.manager.WjTapeManager;
import com.bi.mobile.dao.model.TapeWj;
import com.bi.mobile.dream_http.entity.upload.UploadRecordEntity;
import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.plugins.record.RecordInfo;
import com.bi.mobile.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TapeUploadUtil {

    /**
     * Lazily created single instance, built under a class lock by getInstance.
     */
    private static TapeUploadUtil mInstance;
    boolean isSyncing = false;
    /**
     * Timer period in seconds; 30 gives 30 * 1000 = 30000 ms between runs.
     */
    int DELAY = 30;
    /**
     * 1000 * 60 * 30 = 1800000 ms, so a sync counts as stuck after 30 minutes.
     */
    long SYN_TIMEOUT = 1000 * 60 * 30;
    /**
     * Epoch millis when the last upload started or finished, compared against SYN_TIMEOUT.
     */
    long lastSynTime = 0;
    /**
     * Running total of seconds counted by timer runs, used only for logging; after three runs it
     * reads 90.
     */
    long time = 0;

    private TapeUploadUtil() {
    }

    public static TapeUploadUtil getInstance() {
        if (mInstance == null) {
            synchronized (TapeUploadUtil.class) {
                if (mInstance == null) {
                    mInstance = new TapeUploadUtil();
                }
            }
        }
        return mInstance;
    }

    public void checkSynTape() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                time += DELAY;
                Log.e("--->", time + "");
                if (!isSyncing) {
                    uploadTape();
                } else {
                    if (System.currentTimeMillis() - lastSynTime > SYN_TIMEOUT) {
                        isSyncing = false;
                        uploadTape();
                    }
                }


            }
        };

        Timer timer = new Timer();
        // The first run comes after 1000 ms, then one run every DELAY * 1000 ms on the Timer's own
        // background thread.
        timer.schedule(task, 1000, DELAY * 1000);
    }

    private void uploadTape() {
        List<String> files = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        List<TapeWj> tapeWjs = WjTapeManager.getInstance().getNoSynTapes();

        // Returns before isSyncing is set, so an empty queue leaves the next run free to try
        // again.
        if (tapeWjs == null || tapeWjs.size() <= 0) {
            return;
        }

        // 正在上传
        isSyncing = true;
        // Recorded at the start so the timeout check measures from when this upload began.
        lastSynTime = System.currentTimeMillis();
        for (int i = 0; i < tapeWjs.size(); i++) {
            TapeWj tapeWj = tapeWjs.get(i);
            String id = tapeWj.getId();
            RecordInfo recordInfo = RecordManager.getInstance().getRecordById(id);
            if (recordInfo != null) {
                // Tapes with no record or a blank file path are left out, and files and jsonArray
                // grow together, so entry i of one belongs to entry i of the other.
                if (StringUtils.isNotBlank(recordInfo.getFilePath())) {
                    files.add(recordInfo.getFilePath());
                    JSONObject object = new JSONObject();
                    object.put("id", id);
                    object.put("wjTapeId", tapeWj.getWjTapeId());
                    object.put("areaCode", tapeWj.getAreaCode());
                    object.put("wjId", tapeWj.getWjId());
                    object.put("name", tapeWj.getName());
                    object.put("path", tapeWj.getPath());
                    jsonArray.add(object);
                }
            }
        }

        // The request is sent only when at least one tape had a usable file.
        if (files.size() > 0 && jsonArray.size() > 0) {

            HttpPhManager.uploadTapes(files, jsonArray, new HttpCallback<UploadRecordEntity>() {
                @Override
                public void success(UploadRecordEntity response) {
                    // Both callbacks clear the flag and restamp the time, so the next timer run
                    // can start a new upload.
                    isSyncing = false;
                    lastSynTime = System.currentTimeMillis();
                    if (response != null && response.isSuccess()) {
                        // 上传成功
                        List<TapeWj> wjs = response.getData();
                        // The response lists the tapes the server accepted; these tape rows are
                        // updated first, then each one's audio file and record row are deleted by
                        // id.
                        if (wjs != null && wjs.size() > 0) {
                            // 修改笔录信息
                            WjTapeManager.getInstance().updateTapeWjs(wjs);

                            for (int i = 0; i < wjs.size(); i++) {
                                String id = wjs.get(i).getId();
                                // 删除录音文件
                                RecordInfo recordInfo = RecordManager.getInstance().getRecordById(id);
                                File file = new File(recordInfo.getFilePath());
                                if (file.exists()) {
                                    file.delete();
                                }
                                // 删除录音数据
                                RecordManager.getInstance().deleteById(wjs.get(i).getId());
                            }
                        }
                    }
                }

                @Override
                public void fail(HttpError error) {
                    isSyncing = false;
                    lastSynTime = System.currentTimeMillis();
                }
            });
        }
    }
}
