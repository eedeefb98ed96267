/*
 * Describes one offline record to be uploaded: its page by namespace and page name, its data and
 * extra data as strings, its primary key value and an upload state. The state uses the codes "0"
 * for not yet uploaded, "1" for uploaded and "2" for failed. toJson turns the record into a
 * JSONObject with one entry per field.
 */
package com.bi.mobile.plugins.offLine.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncInfo {
    public static final String SYNC_STATE_KEY = "sync_state";
    public static final String UN_UPLOAD = "0";
    public static final String SUCCESS = "1";
    public static final String ERROR = "2";
    private Long   id;
    private String namespace;
    private String pageName;
    private String data;
    private String otherData;
    private String pkValue;
    private String state;

    /**
     * Stores the arguments as given, without checks; the no-argument constructor leaves every
     * field null for the setters to fill.
     */
    public SyncInfo(Long id, String namespace, String pageName, String data, String otherData, String pkValue, String state) {
        this.id = id;
        this.namespace = namespace;
        this.pageName = pageName;
        this.data = data;
        this.otherData = otherData;
        this.pkValue = pkValue;
        this.state = state;
    }

    public SyncInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getPkValue() {
        return pkValue;
    }

    public void setPkValue(String pkValue) {
        this.pkValue = pkValue;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOtherData() {
        return otherData;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }

    /**
     * org.json drops a key whose value is null, so unset fields are missing from the result rather
     * than written as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("namespace", namespace);
        jsonObject.put("pageName", pageName);
        jsonObject.put("data", data);
        jsonObject.put("otherData", otherData);
        jsonObject.put("pkValue", pkValue);
        jsonObject.put("state", state);
        return jsonObject;
    }
}
