/*
 * Server-side record of one uploaded file, whose four fields are exposed only as a JSONObject
 * built fresh on each getJsonObject call.
 */
package com.bi.mobile.dream_http.entity.upload;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个已上传文件的服务端记录
 */
public class UploadResult {
    private String id;
    private String fileName;
    private String filePath;
    private long fileSize;

    /**
     * A null string field is left out of the object, because put with a null value removes that
     * key; a JSONException is printed and the partly filled object is still returned.
     */
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("fileName", fileName);
            object.put("filePath", filePath);
            object.put("fileSize", fileSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
