/*
 * Callback pair for an asynchronous HTTP call. Each method receives a value of type T and the
 * HttpResult carrying the parsed R.
 */
package com.quanovex.devframework.httpclient;

/**
 * 异步调用处理
 * @param <R>
 */

public interface IHttpClientHandler<T, R> {

    void httpClientSuccess(T t, HttpResult<R> httpResultInfo);

    void httpClientError(T t, HttpResult<R> httpResultInfo);

}
