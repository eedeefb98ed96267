/*
 * JSON result object built with chained setters: success and error fill in the success flag, a
 * message, a state code of 20000 or 20001, and data, which defaults to an empty JSONObject when
 * null. The put override catches JSONException and returns this, so every setter chains without
 * checked exceptions.
 */
package com.bi.mobile.plugins;

import org.json.JSONException;
import org.json.JSONObject;

public class Result extends JSONObject {
    public static final int SUCCESS = 20000;
    public static final int ERROR = 20001;
    private Result() {
    }
    public static Result me(){
        return new Result();
    }
    public Result setMessage(String message){
        put("message",message);
        return this;
    }
    public Result setSuccess(boolean success){
        try {
            put("success",success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public Result setData(Object data){
        put("data",data);
        return this;
    }
    /**
     * A missing or non-boolean "success" makes getBoolean throw; the exception is printed and a
     * RuntimeException is thrown instead.
     */
    public boolean isSuccess(){
        try {
            return getBoolean("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        throw new RuntimeException();
    }
    public Result setState(int code){
        try {
            put("state",code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
    public Result success(Object data){
        return setSuccess(true).setMessage("成功").setState(SUCCESS).setData(data == null ? new JSONObject() : data);
    }
    public Result success(){
        return success(null);
    }
    public Result error(Object data){
        return setSuccess(false).setMessage("失败").setState(ERROR).setData(data == null ? new JSONObject() : data);
    }
    public Result error(){
        return error(null);
    }


    /**
     * Narrows the return type to Result so setters can chain; a rejected value is printed and left
     * out of the object.
     */
    @Override
    public Result put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
