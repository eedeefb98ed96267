/*
 * Base wrapper for server replies, holding a success flag, a numeric state and a message. Typed
 * data comes from subclasses that override getData, and toString prints all four parts.
 */
package com.bi.mobile.dream_http.entity;

/**
 * 服务端统一返回：state 为 20000 表示成功，message 为提示，data 由子类给出类型
 */
public class HttpEntity<T> {
    /**
     * A reply counts as successful by comparing getState() with this value.
     */
    public static final int STATE_OK = 20000;
    private boolean success;
    private int state;
    private String message;

    public T getData() {
        // The base class has no data of its own; because toString calls getData, a subclass
        // override appears in the printed form.
        return null;
    }

    public T setData(T data) {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "{state=" + state + ", success=" + success + ", message=" + message + ", data=" + getData() + "}";
    }
}
