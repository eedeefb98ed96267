/*
 * Holds an id and a name with getters only; toString prints them as {id=…, name=…}, showing null
 * for any field that is unset.
 */
package com.bi.mobile.dream_http.entity.postTest;

public class UserInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "{id=" + id + ", name=" + name + "}";
    }
}
