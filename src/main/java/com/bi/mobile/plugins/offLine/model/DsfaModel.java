/*
 * Wraps a response payload with a success flag, a numeric state and a message, and turns it into a
 * plugin Result. Instances come only from the static factories: success, which create also
 * returns, sets state 20000, and error sets 20001, each with a fixed message. put adds extra
 * entries to the Result the model holds, and toResult copies the flag, the converted data, the
 * state and the message into that same Result.
 */
package com.bi.mobile.plugins.offLine.model;

import com.bi.mobile.dream_http.entity.HttpEntity;
import com.bi.mobile.plugins.Result;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Map;

import org.json.JSONObject;

public class DsfaModel extends HttpEntity {
    public static final int SUCCESS = 20000;
    public static final int ERROR = 20001;
    private Object data;
    private Result result = Result.me();

    private DsfaModel() {
    }

    public static DsfaModel create() {
        return success();
    }

    public static DsfaModel success() {
        DsfaModel httpEntity = new DsfaModel();
        httpEntity.setSuccess(true);
        httpEntity.setState(SUCCESS);
        httpEntity.setMessage("成功");
        return httpEntity;
    }

    public static DsfaModel error() {
        DsfaModel httpEntity = new DsfaModel();
        httpEntity.setSuccess(false);
        httpEntity.setState(ERROR);
        httpEntity.setMessage("失败");
        return httpEntity;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public DsfaModel setData(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public void setState(int state) {
        super.setState(state);
    }

    @Override
    public void setMessage(String message) {
        super.setMessage(message);
    }

    /**
     * A Gson LinkedTreeMap, as Gson builds for untyped objects, is copied into an org.json
     * JSONObject; any other non-null payload is returned as it is, and null stays null.
     */
    public Object toJSON() {
        if (data != null) {
            if (data instanceof LinkedTreeMap) {
                return new JSONObject((Map<String, Object>) data);
            }
            if (data instanceof JSONObject) {
            }

            return data;
        }
        return null;
    }

    public DsfaModel put(String key, Object value) {
        this.result.put(key, value);
        return this;
    }

    public Result toResult() {
        return this.result.setSuccess(this.isSuccess()).setData(this.toJSON()).setState(this.getState()).setMessage(this.getMessage());
    }
}
