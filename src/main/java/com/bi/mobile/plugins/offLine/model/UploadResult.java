/*
 * Carries a list of SyncInfo records as upload result data and summarizes it as JSON. toJSONObject
 * counts the records, splits them by state, and writes total, successCount, errorCount and the two
 * record arrays.
 */
package com.bi.mobile.plugins.offLine.model;

import com.bi.mobile.dream_http.entity.HttpEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadResult extends HttpEntity<List<SyncInfo>> {
    private List<SyncInfo> data;

    @Override
    public List<SyncInfo> getData() {
        return data;
    }

    /**
     * Returns the list itself rather than this object.
     */
    @Override
    public List<SyncInfo> setData(List<SyncInfo> data) {
        this.data = data;
        return data;
    }

    /**
     * A record whose conversion throws is printed and left out, so an array can hold fewer items
     * than its count says.
     */
    private JSONArray toJSONArray(List<SyncInfo> list) {
        JSONArray array = new JSONArray();
        for (SyncInfo syncInfo : list) {
            try {
                array.put(syncInfo.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    public JSONObject toJSONObject() {
        // A null list is replaced by an empty one, giving a total of 0 and two empty arrays.
        if (data == null) {
            data = new ArrayList<>();
        }
        JSONObject jsonObject = new JSONObject();
        List<SyncInfo> successList = new ArrayList<>();
        List<SyncInfo> errorList = new ArrayList<>();

        for (SyncInfo syncInfo : data) {
            String state = syncInfo.getState();
            int flag = -1;
            switch (state) {
                case SyncInfo.UN_UPLOAD:
                    flag = 2;
                    break;
                case SyncInfo.SUCCESS:
                    flag = 0;
                    break;
                case SyncInfo.ERROR:
                    flag = 1;
                    break;
            }
            // Only state "1" counts as success; "0", "2" and any other value go to the error list.
            if (flag == 0) {
                successList.add(syncInfo);
            } else {
                errorList.add(syncInfo);
            }
        }
        try {
            jsonObject.put("total", data.size());
            jsonObject.put("successCount", successList.size());
            jsonObject.put("errorCount", errorList.size());
            jsonObject.put("successData", toJSONArray(successList));
            jsonObject.put("errorData", toJSONArray(errorList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
