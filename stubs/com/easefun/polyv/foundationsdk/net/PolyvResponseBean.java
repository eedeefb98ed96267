// Plain stand-in for the Polyv live SDK (com.easefun.polyv), not served by any registry and not rebuilt: a refused answer.
package com.easefun.polyv.foundationsdk.net;

public class PolyvResponseBean<T> {
    private final int code;
    private final String message;

    public PolyvResponseBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PolyvResponseBean{code=" + code + ", message='" + message + "'}";
    }
}
