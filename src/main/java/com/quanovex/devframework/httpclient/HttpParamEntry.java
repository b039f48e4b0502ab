/*
 * A mutable Map.Entry of String key and value, used to pass request parameters. The key is fixed;
 * the value can be replaced.
 */
package com.quanovex.devframework.httpclient;

import java.util.Map;

/**
 * 请求参数键值对
 */
public class HttpParamEntry implements Map.Entry<String, String> {

    private final String key;
    private String value;

    public HttpParamEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Returns the previous value, as Map.Entry requires. Equality stays identity because equals is
     * not overridden.
     */
    @Override
    public String setValue(String value) {
        String old = this.value;
        this.value = value;
        return old;
    }
}
