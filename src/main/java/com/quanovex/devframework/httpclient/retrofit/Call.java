/*
 * Generic call with two entry points: request() returns the HttpResult, while the overload takes a
 * target and an IHttpClientHandler and returns nothing.
 */
package com.quanovex.devframework.httpclient.retrofit;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.devframework.httpclient.IHttpClientHandler;

public interface Call<R> {

    public HttpResult<R> request();

    public void request(Object target, IHttpClientHandler handler);

}
