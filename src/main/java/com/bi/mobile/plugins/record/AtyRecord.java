/*
 * Screen of five buttons that drives recording by hand. It starts a recording through
 * RecordPluginUtils, plays or stops the last recorded file, counts tapes not yet synced, and
 * uploads them. The recording listener fills recordId and path, which the play button then reads,
 * so playback works only after a recording has reported a path. Upload gathers unsynced tapes from
 * WjTapeManager and pairs each with its local file from RecordManager. On a successful response it
 * deletes those files and records and stores the server's tape list.
 */
package com.bi.mobile.plugins.record;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.bi.mobile.dao.manager.RecordManager;
import com.bi.mobile.dao.manager.WjTapeManager;
import com.bi.mobile.dao.model.TapeWj;
import com.bi.mobile.dream_http.entity.upload.UploadRecordEntity;
import com.bi.mobile.dream_http.service.HttpPhManager;
import com.bi.mobile.http.api.service.HttpCallback;
import com.bi.mobile.utils.StringUtils;
import com.bi.mobile.utils.ToastUtils;
import com.torronex.hybridmobilelib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyRecord extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both start empty and are set only by the recording listener; an empty path makes the play
     * button report a missing file.
     */
    String recordId = "";
    String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_record);

        Button startRecord = findViewById(R.id.btn_start);
        Button btnPlayStart = findViewById(R.id.btn_playstart);
        Button btnPlayStop = findViewById(R.id.btn_playstop);
        Button btnCheckTape = findViewById(R.id.btn_check_tape);
        Button btnUploadRecord = findViewById(R.id.btn_upload_record);

        startRecord.setOnClickListener(this);
        btnPlayStart.setOnClickListener(this);
        btnCheckTape.setOnClickListener(this);
        btnPlayStop.setOnClickListener(this);
        btnUploadRecord.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_start) {//开始录制
            RecordPluginUtils.getInstance().startRecordNow(AtyRecord.this,new RecordPluginUtils.StopRecordListener() {
                @Override
                public void stopRecord(JSONObject jsonObject) {
                    // A null result means the recording failed and leaves recordId and path
                    // unchanged.
                    if (jsonObject!=null){
                        ToastUtils.toast(AtyRecord.this, jsonObject.toString());
                        Log.e("----->", jsonObject.toString());
                        try {
                            // If "id" is present but "path" is not, recordId is updated while path
                            // keeps its old value.
                            recordId = jsonObject.getString("id");
                            path = jsonObject.getString("path");
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                    }else {
                        ToastUtils.toast(AtyRecord.this,"录音失败");
                    }
                }
            });
        } else if (viewId == R.id.btn_playstart) {//开始播放

            File f = new File(path);

            // The existence check covers playing before any recording has been made, or after the
            // file was removed.
            if (f.exists()) {
                RecordPluginUtils.getInstance().load(path);
                // Keeps the name up to the first dot, e.g. "a.b.mp3" gives "a"; the result is only
                // logged.
                String filename = f.getName().substring(0, f.getName().indexOf("."));
                Log.e("----->", f.getName());
                Log.e("----->", filename);
            } else {
                ToastUtils.toast(this, "文件不存在");
            }

        } else if (viewId == R.id.btn_playstop) {//停止播放
            RecordPluginUtils.getInstance().stopPlay();
        } else if (viewId == R.id.btn_check_tape) {
            WjTapeManager wjTapeManager = WjTapeManager.getInstance();
            List<TapeWj> tapes = wjTapeManager.getNoSynTapes();
            if (tapes != null && tapes.size() > 0) {
                // Shows the count of unsynced tapes as plain text, e.g. "3".
                ToastUtils.toast(this, tapes.size() + "");
            } else {
                ToastUtils.toast(this, "没有未同步录音");
            }
        } else if (viewId == R.id.btn_upload_record) {
            uploadTape();
        }
    }

    /**
     * Sends every unsynced tape that still has a local file path, and makes the request even when
     * the resulting lists are empty.
     */
    private void uploadTape() {
        List<String> filePaths = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        List<TapeWj> tapes = WjTapeManager.getInstance().getNoSynTapes();
        if (tapes != null && tapes.size() > 0) {
            for (int i = 0; i < tapes.size(); i++) {
                TapeWj tape = tapes.get(i);
                String id = tape.getId();
                String filePath = RecordManager.getInstance().getRecordById(id).getFilePath();
                // Tapes whose record has a blank file path are left out of both lists, so
                // filePaths and jsonArray keep the same order and length.
                if (StringUtils.isNotBlank(filePath)) {
                    filePaths.add(filePath);
                    // Fully qualified because org.json.JSONObject is imported in this file, while
                    // the array being filled is fastjson's.
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("id",id);
                    jsonObject.put("wjTapeId",tape.getWjTapeId());
                    jsonObject.put("areaCode",tape.getAreaCode());
                    jsonObject.put("wjId",tape.getWjId());
                    jsonObject.put("name",tape.getName());
                    jsonObject.put("path",tape.getPath());
                    jsonArray.add(jsonObject);
                }
            }
        }
        HttpPhManager.uploadTapes(filePaths, jsonArray, new HttpCallback<UploadRecordEntity>() {
            @Override
            public void success(UploadRecordEntity results) {
                // Cleanup runs only when the server reports success; a failed response or a
                // network error leaves files and records in place for the next upload.
                if (results != null && results.isSuccess()) {
                    List<TapeWj> tapeWjs = results.getData();
                    if (tapeWjs != null && tapeWjs.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < tapeWjs.size(); i++) {
                            jsonArray.add(tapeWjs.get(i).getJsonObject());
                            // The path must be read before deleteById, since it comes from the
                            // record that call removes.
                            String filePath = RecordManager.getInstance().getRecordById(tapeWjs.get(i).getId()).getFilePath();
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            RecordManager.getInstance().deleteById(tapeWjs.get(i).getId());
                        }
                        // Stores the server's returned tapes after local cleanup; tapes the server
                        // did not return keep their local file and record.
                        WjTapeManager.getInstance().updateTapeWjs(tapeWjs);
                        // Shows the returned tapes as JSON built from each tape's getJsonObject.
                        ToastUtils.toast(AtyRecord.this, jsonArray.toString());
                    } else {
                        ToastUtils.toast(AtyRecord.this, "上传成功0个");
                    }
                } else {
                    ToastUtils.toast(AtyRecord.this, "上传失败");
                }
            }

            @Override
            public void fail(HttpCallback.HttpError errorInfo) {
                ToastUtils.toast(AtyRecord.this, errorInfo.getErrorMsg());
            }
        });
    }
}
