/*
 * Turns a response body into a typed value for a subclass. callback reads the body text, works out
 * T from the subclass's generic superclass, and passes the result to success, or a HttpError to
 * fail. Each callback call reaches one of the two.
 */
package com.bi.mobile.http.api.service;

import com.bi.mobile.http.HttpServiceManager;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 把响应体的 JSON 解析为子类声明的类型 T 后交给 success；空响应或解析失败交给 fail
 */
public abstract class HttpCallback<T> {

    public void callback(ResponseBody body) {
        if (body == null) {
            fail(new HttpError("响应为空"));
            return;
        }
        T data;
        try {
            String json = body.string();
            Type type = dataType();
            // If T is String or Object, Gson parsing is skipped and the raw text is passed
            // through. This includes a subclass with no type argument, which dataType maps to
            // Object.
            data = type == String.class || type == Object.class ? (T) json : new Gson().<T>fromJson(json, type);
        } catch (Exception e) {
            fail(new HttpError("解析失败:" + e.getMessage()));
            return;
        }
        success(data);
    }

    /**
     * Reads the type argument of the direct superclass; for example, new
     * HttpCallback<List<Item>>(){} yields List<Item>. A subclass of a non-generic subclass sees a
     * plain Class here and falls back to Object.
     */
    private Type dataType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    public abstract void success(T data);

    public abstract void fail(HttpError error);

    /**
     * 同 HttpServiceManager 的错误信息
     */
    public static class HttpError extends HttpServiceManager.HttpError {
        public HttpError(String errorMsg, int errorCode) {
            super(errorMsg, errorCode);
        }

        public HttpError(String errorMsg) {
            super(errorMsg);
        }
    }
}
