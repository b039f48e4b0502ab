/*
 * Splits the client's success callback into transport and business outcomes: an unsuccessful HTTP
 * result goes to httpError, httpSuccess may then veto further handling, and the parsed ApiResult
 * goes to httpBsError or the abstract httpBsSuccess. All other hooks default to doing nothing.
 */
package com.quanovex.kmairport.operations.http;

import com.quanovex.devframework.httpclient.HttpResult;
import com.quanovex.devframework.httpclient.IHttpClientHandler;

public abstract class BaseHttpHandler implements IHttpClientHandler<Object, ApiResult<?>> {
    @Override
    public void httpClientSuccess(Object o, HttpResult<ApiResult<?>> httpResult) {
        if (!httpResult.isSuccessful()) {
            httpError(o, httpResult);
            return;
        }
        if (!httpSuccess(o, httpResult)) {
            return;
        }
        ApiResult<?> result = httpResult.getResult();
        // A missing body counts as a business error, so httpBsError overrides must accept a null
        // result.
        if (result == null) {
            httpBsError(o, null);
        } else if (result.isNotSuccess()) {
            httpBsError(o, result);
        } else {
            httpBsSuccess(o, result);
        }
    }

    protected void httpBsError(Object o, ApiResult<?> result) {
    }

    protected abstract void httpBsSuccess(Object o, ApiResult<?> result);

    @Override
    public void httpClientError(Object o, HttpResult<ApiResult<?>> httpResult) {
    }

    protected void httpError(Object o, HttpResult<ApiResult<?>> httpResult) {
    }

    protected boolean httpSuccess(Object o, HttpResult<ApiResult<?>> httpResult) {
        return true;
    }
}
