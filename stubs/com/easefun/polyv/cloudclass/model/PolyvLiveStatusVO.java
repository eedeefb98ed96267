// Plain stand-in for the Polyv live SDK (com.easefun.polyv), not served by any registry and not rebuilt: a channel's status, "liveState,mode".
package com.easefun.polyv.cloudclass.model;

public class PolyvLiveStatusVO {
    private final String data;

    public PolyvLiveStatusVO(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
