/*
 * Plain data holder for a push message row. Every field, times and flags included, is kept as a
 * String. It offers three constructors: a no-argument one, one taking all ten fields, and a
 * shorter one for a freshly received message.
 */
package com.bi.mobile.models;

/**
 * Push message stored in table t_msg.
 */
public class MsgInfo {
    private String id;
    /**
     * The only value set inside this class is "0", by the received-message constructor; any other
     * value comes from callers.
     */
    private String state;
    /**
     * Times are stored as plain strings; nothing here parses them or checks their format.
     */
    private String createtime;
    private String updatetime;
    private String show_begin_time;
    private String show_end_time;
    private String title;
    private String msg;
    private String is_show;
    private String show_main;

    public MsgInfo() {
    }

    /**
     * Arguments follow the field order. All ten are Strings, so swapping two of them still
     * compiles.
     */
    public MsgInfo(String id, String state, String createtime, String updatetime, String show_begin_time, String show_end_time, String title, String msg, String is_show, String show_main) {
        this.id = id;
        this.state = state;
        this.createtime = createtime;
        this.updatetime = updatetime;
        this.show_begin_time = show_begin_time;
        this.show_end_time = show_end_time;
        this.title = title;
        this.msg = msg;
        this.is_show = is_show;
        this.show_main = show_main;
    }

    /**
     * A received push message: not yet shown (state "0").
     */
    public MsgInfo(String id, String createtime, String show_begin_time, String show_end_time, String title, String msg) {
        // updatetime, is_show and show_main stay null here; only state gets a default.
        this.id = id;
        this.createtime = createtime;
        this.show_begin_time = show_begin_time;
        this.show_end_time = show_end_time;
        this.title = title;
        this.msg = msg;
        this.state = "0";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * Begin and end show times are stored as given; nothing here checks that the begin time comes
     * before the end time.
     */
    public String getShow_begin_time() {
        return show_begin_time;
    }

    public void setShow_begin_time(String show_begin_time) {
        this.show_begin_time = show_begin_time;
    }

    public String getShow_end_time() {
        return show_end_time;
    }

    public void setShow_end_time(String show_end_time) {
        this.show_end_time = show_end_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getShow_main() {
        return show_main;
    }

    public void setShow_main(String show_main) {
        this.show_main = show_main;
    }

}
