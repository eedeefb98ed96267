// Stand-in for okhttputils (com.zhy.http.okhttp), not served by any registry: runs a built request and hands the answer to the callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;

    public RequestCall(String url) {
        this.url = url;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // The id given to every callback is always 0 in this stub. In okhttputils it is the id set
        // on the request builder.
        final int id = 0;
        Call call;
        try {
            call = utils.getOkHttpClient().newCall(new Request.Builder().url(url).get().build());
        } catch (final IllegalArgumentException e) {
            utils.getDelivery().execute(() -> callback.onError(null, e, id));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                utils.getDelivery().execute(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    Object result = callback.parseNetworkResponse(response, id);
                    utils.getDelivery().execute(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    utils.getDelivery().execute(() -> callback.onError(call, e, id));
                } finally {
                    response.close();
                }
            }
        });
    }
}
