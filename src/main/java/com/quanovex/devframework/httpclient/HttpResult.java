/*
 * Immutable result of one HTTP call, built through the nested Builder. It holds the OkHttp
 * Response and body, the parsed result, the raw and decoded body text, and an error message.
 * isHttpSuccessful looks only at the transport status. isSuccessful also requires that no error
 * text was set.
 */
package com.quanovex.devframework.httpclient;

import android.text.TextUtils;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Http结果集
 */

public final class HttpResult<T> {

    private Response response;
    private ResponseBody responseBody;
    private T result;
    private String bodyStr;
    private String rawBodyStr;
    /**
     * Business-level error text. Null or empty means no error.
     */
    private String error;

    /**
     * Private, so instances come only from Builder.build.
     */
    private HttpResult(Response response, ResponseBody responseBody, T result, String bodyStr, String rawBodyStr, String error) {
        this.response = response;
        this.responseBody = responseBody;
        this.result = result;
        this.bodyStr = bodyStr;
        this.rawBodyStr = rawBodyStr;
        this.error = error;
    }

    /**
     * @return 网络是否请求成功
     */
    public boolean isHttpSuccessful() {
        Response response=getResponse();
        // A missing response counts as failure instead of throwing.
        return response==null?false:response.isSuccessful();
    }

    /**
     * 是否网络请求成功且业务处理成功
     * @return 网络请求成功且没有错误信息
     */
    public boolean isSuccessful() {
        if(isHttpSuccessful()){
            // For example, a 200 response with error "timeout" gives false. A 200 response with a
            // null or "" error gives true.
            return TextUtils.isEmpty(getError());
        }
        return false;
    }

    /**
     * 获取本次Http请求相关返回
     * @return Response
     */
    public Response getResponse() {
        return response;
    }

    /**
     * 获取本次Http请求的结果
     * @return 内容
     */
    public T getResult() {
        return result;
    }

    /**
     * 错误信息
     */
    public String getError() {
        return error;
    }

    /**
     * 获取原始ResponseBody
     * @return
     */
    public ResponseBody getResponseBody() {
        return responseBody;
    }

    /**
     * 解密后的文本内容
     * 文本内容,
     * @return
     */
    public String getBodyStr() {
        return bodyStr;
    }

    /**
     * 原始文本内容
     * @return
     */
    public String getRawBodyStr() {
        return rawBodyStr;
    }

    /**
     * HttpResult 构造器
     *
     * @param <T>
     */
    public static final class Builder<T> {
        /**
         * Every field starts as null and is copied as-is into the result. Any setter may be
         * skipped.
         */
        private Response response;
        private ResponseBody responseBody;
        private T result;
        private String bodyStr;
        private String rawBodyStr;
        private String error;

        /**
         * 设置response
         *
         * @param httpResponse 本次Http请求相关返回
         * @return Builder
         */
        public Builder<T> setResponse(Response httpResponse) {
            this.response = httpResponse;
            return this;
        }

        /**
         * 设置responseBody
         *
         * @param responseBody ResponseBody
         * @return Builder
         */
        public Builder<T> setResponseBody(ResponseBody responseBody) {
            this.responseBody = responseBody;
            return this;
        }

        /**
         * 设置结果
         *
         * @param result 数据
         * @return Builder
         */
        public Builder<T> setResult(T result) {
            this.result = result;
            return this;
        }

        /**
         * bodyStr body内容
         *
         * @param bodyStr 字符串类型
         * @return Builder
         */
        public Builder<T> setBodyStr(String bodyStr) {
            this.bodyStr = bodyStr;
            return this;
        }

        /**
         * rawBodyStr 原始body内容
         *
         * @return
         */
        public Builder<T> setRawBodyStr(String rawBodyStr) {
            this.rawBodyStr = rawBodyStr;
            return this;
        }

        /**
         * 设置错误
         *
         * @param error
         * @return Builder
         */
        public Builder<T> setError(String error) {
            this.error = error;
            return this;
        }

        /**
         * build
         *
         * @return HttpResult
         */
        public HttpResult<T> build() {
            // Each call creates a new HttpResult from the builder's current values. Later setter
            // calls do not change results that were already built.
            return new HttpResult<T>(this.response, this.responseBody, this.result, this.bodyStr, this.rawBodyStr, this.error);
        }
    }

}
