/*
 * Contract for starting an HttpClient.Request asynchronously: the factory hands out an
 * IAsyncRequest, and its request method launches the request.
 */
package com.quanovex.devframework.httpclient.async;

import com.quanovex.devframework.httpclient.HttpClient;

public interface IAsyncRequestFactory {

    public interface IAsyncRequest {

        public void request(HttpClient.Request request);

    }


    public IAsyncRequest getAsyncRequest();

}
