/*
 * Adapts an RxJava Observer to HttpCallback: each response body goes to callback, and any error
 * becomes an HttpError built from the throwable's message and passed to fail. The Disposable
 * received on subscribe is kept so that doPost can return it for cancellation.
 */
package com.bi.mobile.http.api.service;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class HttpObserver implements Observer<ResponseBody> {
    private HttpCallback httpCallback;
    private Disposable disposable;

    public HttpObserver(HttpCallback httpCallback){
        this.httpCallback=httpCallback;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // RxJava calls this before any other event, so getDisposable is non-null once subscribe()
        // has returned.
        this.disposable=disposable;
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        httpCallback.callback(responseBody);
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        String message=throwable.getMessage();
        HttpCallback.HttpError error=new HttpCallback.HttpError(message);
        httpCallback.fail(error);
    }

    @Override
    public void onComplete() {
    }

    public Disposable getDisposable(){
        return this.disposable;
    }
}
