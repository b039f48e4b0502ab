/*
 * Server response holding a code, a message and data. Because code defaults to 0, a result that
 * never received a code counts as success. getMsg and getMessage return the same field.
 */
package com.quanovex.devframework.common.pojo;

/**
 * 服务端返回：code 为 0 表示成功
 */
public class JsonResult<T> {

    private int code;
    private String message;
    private T data;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isNotSuccess() {
        return code != 0;
    }
}
