/*
 * Unchecked exception that carries only a message string, with no cause.
 */
package com.quanovex.devframework.httpclient.retrofit.exception;

public class RetrofitBeanException extends RuntimeException {
    public RetrofitBeanException(String message) {
        super(message);
    }
}
