/*
 * Mutable holder with no logic of its own. A response converter fills in the decoded result, the
 * body text, the raw body text and an error message. Both call adapters copy all four fields into
 * an HttpResult.
 */
package com.quanovex.devframework.httpclient.retrofit.converter;

public class ConvertBean<T> {
    private T result;
    private String bodyStr;
    private String rawBodyStr;
    private String error;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getBodyStr() {
        return bodyStr;
    }

    public void setBodyStr(String bodyStr) {
        this.bodyStr = bodyStr;
    }

    public String getRawBodyStr() {
        return rawBodyStr;
    }

    public void setRawBodyStr(String rawBodyStr) {
        this.rawBodyStr = rawBodyStr;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
