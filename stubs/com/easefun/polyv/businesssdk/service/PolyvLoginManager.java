// Plain stand-in for the Polyv live SDK (com.easefun.polyv), not served by any registry and not rebuilt: the login check. With no Polyv service here it
// refuses missing credentials or channel and accepts the rest, answering on the main thread.
package com.easefun.polyv.businesssdk.service;

import android.text.TextUtils;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PolyvLoginManager {
    public static Disposable checkLoginToken(String userId, String appSecret, String appId, String channelId, String vid,
                                             PolyvrResponseCallback<PolyvChatDomain> callback) {
        return Observable.just(channelId == null ? "" : channelId).observeOn(AndroidSchedulers.mainThread()).subscribe(channel -> {
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(channel)) {
                callback.onFailure(new PolyvResponseBean<>(400, "userId, appId, appSecret and channelId are required"));
            } else {
                callback.onSuccess(new PolyvChatDomain(channel));
            }
        }, callback::onError);
    }
}
