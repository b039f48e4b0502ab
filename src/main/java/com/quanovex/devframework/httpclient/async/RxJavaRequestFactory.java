/*
 * Runs an HttpClient.Request on RxJava's io scheduler and passes a non-null result to the
 * request's handler on the Android main thread. getAsyncRequest returns a new stateless object.
 * Its request method wraps the request in a one-item Observable, subscribes on io and calls
 * request() there. Successful results go to httpClientSuccess and all others to httpClientError,
 * each with the request's target.
 */
package com.quanovex.devframework.httpclient.async;

import com.quanovex.devframework.httpclient.HttpClient;
import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.devframework.httpclient.IHttpClientHandler;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * http client 异步执行实现 使用RxJava实现
 */
public class RxJavaRequestFactory implements IAsyncRequestFactory {

    @Override
    public IAsyncRequest getAsyncRequest() {
        return new AsyncHttp();
    }


    class AsyncHttp implements IAsyncRequest {

        @Override
        public void request(final HttpClient.Request request) {
            // Observable.just emits the single request and completes; subscribeOn(io) moves that
            // emission, and so the blocking request() call inside the action, onto an io thread.
            Observable.just(request).subscribeOn(Schedulers.io()).subscribe(
                    new Action1<HttpClient.Request>() {
                        @Override
                        public void call(final HttpClient.Request request) {
                            final HttpResult result = request.request();
                            // A null result or a missing handler ends the call quietly, with no
                            // callback at all.
                            if (result == null) {
                                return;
                            }
                            final IHttpClientHandler handler = request.getHandler();
                            if (handler == null) {
                                return;
                            }
                            // The request runs on io; the handler is called on the main thread.
                            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                @Override
                                public void call() {
                                    if (result.isSuccessful()) {
                                        handler.httpClientSuccess(request.getTarget(), result);
                                    } else {
                                        handler.httpClientError(request.getTarget(), result);
                                    }
                                }
                            });
                        }
                    }
            );
        }
    }
}
