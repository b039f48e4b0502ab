/*
 * Runs an HttpClient.Request off the main thread with an AsyncTask and reports the result to the
 * request's handler. getAsyncRequest returns a new task each time. Calling request() on it stores
 * the request and starts the task. doInBackground then runs the request, and onPostExecute sends a
 * non-null result to httpClientSuccess or httpClientError with the request's target.
 */
package com.quanovex.devframework.httpclient.async;

import android.os.AsyncTask;

import com.quanovex.devframework.httpclient.HttpClient;
import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.devframework.httpclient.IHttpClientHandler;

/**
 * http client AsyncTask封装
 */
public class AsyncTaskRequestFactory implements IAsyncRequestFactory {

    @Override
    public IAsyncRequest getAsyncRequest() {
        return new AsyncHttp();
    }


    class AsyncHttp<R> extends AsyncTask<Object, Object, HttpResult<R>> implements IAsyncRequest {

        private HttpClient.Request request;

        @Override
        protected HttpResult<R> doInBackground(Object... params) {
            return (HttpResult<R>) request.request();
        }

        @Override
        protected void onProgressUpdate(Object... values) {

        }

        @Override
        protected void onPostExecute(HttpResult<R> result) {
            if (result == null) {
                return;
            }
            IHttpClientHandler handler = request.getHandler();
            if (handler == null) {
                return;
            }
            if (result.isSuccessful()) {
                handler.httpClientSuccess(request.getTarget(), result);
            } else {
                handler.httpClientError(request.getTarget(), result);
            }
        }

        /**
         * An AsyncTask can be executed only once, so each object from getAsyncRequest serves one
         * request. Serial requests run one at a time on the shared serial executor, and all others
         * run on the shared thread pool.
         */
        @Override
        public void request(HttpClient.Request request) {
            this.request = request;
            if (request.isSerial()) {
                executeOnExecutor(SERIAL_EXECUTOR);
            } else {
                executeOnExecutor(THREAD_POOL_EXECUTOR);
            }
        }
    }
}
