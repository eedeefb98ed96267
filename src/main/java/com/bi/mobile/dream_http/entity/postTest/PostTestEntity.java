/*
 * Response envelope carrying a UserInfo payload; setData stores the object and returns that same
 * reference.
 */
package com.bi.mobile.dream_http.entity.postTest;

import com.bi.mobile.dream_http.entity.HttpEntity;

public class PostTestEntity extends HttpEntity<UserInfo> {

    UserInfo data;

    @Override
    public UserInfo getData() {
        return data;
    }

    @Override
    public UserInfo setData(UserInfo obj) {
        data = obj;
        return data;
    }

}
