// Plain stand-in for the Polyv live SDK (com.easefun.polyv), not served by any registry and not rebuilt: the status API. With no live service here every
// channel reads as "unknown,alone": state unknown, plain live without a PPT.
package com.easefun.polyv.cloudclass.net;

import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;

import io.reactivex.Observable;

public class PolyvApiManager {
    public interface PolyvLiveStatusApi {
        Observable<PolyvLiveStatusVO> geLiveStatusJson(String channelId);
    }

    public static PolyvLiveStatusApi getPolyvLiveStatusApi() {
        return channelId -> Observable.fromCallable(() -> new PolyvLiveStatusVO("unknown,alone"));
    }
}
