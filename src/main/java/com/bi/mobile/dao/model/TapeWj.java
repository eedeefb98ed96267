/*
 * Plain bean for one wj_tape row as read and written by TapeWjDao, with getJsonObject turning it
 * into a fastjson object. wjTapeId is the table's primary key, while id is an ordinary column.
 * Every field is a string, and the DAO fills a new instance through the no-arg constructor and the
 * setters.
 */
package com.bi.mobile.dao.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Tape of a questionnaire, table wj_tape; syncState "0" not synced, "1" synced.
 */
public class TapeWj {
    /**
     * Primary key of wj_tape; it has to be set before the entity is inserted.
     */
    private String wjTapeId;
    /**
     * Stored in the plain "id" column; it plays no part in the DAO's key handling.
     */
    private String id;
    private String areaCode;
    private String wjId;
    private String name;
    private String path;
    private String syncState;

    /**
     * TapeWjDao.readEntity creates entities through this constructor before filling them.
     */
    public TapeWj() {
    }


    public String getWjTapeId() {
        return wjTapeId;
    }

    public void setWjTapeId(String wjTapeId) {
        this.wjTapeId = wjTapeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getWjId() {
        return wjId;
    }

    public void setWjId(String wjId) {
        this.wjId = wjId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSyncState() {
        return syncState;
    }

    public void setSyncState(String syncState) {
        this.syncState = syncState;
    }

    public JSONObject getJsonObject() {
        // Keys match the Java field names, for example "syncState" rather than the column name
        // sync_state, and null fields are put as null values.
        JSONObject object = new JSONObject();
        object.put("id", id);
        object.put("wjTapeId", wjTapeId);
        object.put("areaCode", areaCode);
        object.put("wjId", wjId);
        object.put("name", name);
        object.put("path", path);
        object.put("syncState", syncState);
        return object;
    }
}
