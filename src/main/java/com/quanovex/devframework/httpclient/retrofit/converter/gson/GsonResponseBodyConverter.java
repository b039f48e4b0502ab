/*
 * Turns a response body into a ConvertBean. rawBodyStr keeps the text as received. bodyStr holds
 * it after decryption. result is set only when parsing succeeds. The only exception that escapes
 * is an IOException from reading the body.
 */
package com.quanovex.devframework.httpclient.retrofit.converter.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.quanovex.devframework.common.utils.lang3.StringUtils;
import com.quanovex.devframework.httpclient.IBodyEncrypt;
import com.quanovex.devframework.httpclient.retrofit.converter.ConvertBean;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/**
 * Reads the body as text, decrypts it when bodyEncrypt is set, then parses it with Gson (a String
 * type keeps the text). Failures are reported through ConvertBean.error, never thrown.
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, ConvertBean<T>> {
    private final Gson gson;
    private final Type type;
    private final TypeAdapter<T> adapter;
    private final IBodyEncrypt bodyEncrypt;

    GsonResponseBodyConverter(Gson gson, Type type, TypeAdapter<T> adapter, IBodyEncrypt bodyEncrypt) {
        this.gson = gson;
        this.type = type;
        this.adapter = adapter;
        this.bodyEncrypt = bodyEncrypt;
    }

    @Override
    public ConvertBean<T> convert(ResponseBody value) throws IOException {
        ConvertBean<T> bean = new ConvertBean<>();
        String body;
        try {
            // The body is closed even when reading throws, and that IOException then propagates to
            // the caller.
            body = value.string();
        } finally {
            value.close();
        }
        bean.setRawBodyStr(body);
        // bodyStr starts as the raw text, so it is filled even when no decryption happens or
        // decryption fails.
        bean.setBodyStr(body);
        if (bodyEncrypt != null) {
            try {
                body = bodyEncrypt.decryption(body);
                bean.setBodyStr(body);
            } catch (Exception e) {
                e.printStackTrace();
                bean.setError("http解密失败");
                return bean;
            }
        }
        // String targets skip Gson, so non-JSON text passes through unchanged. For other types, a
        // blank body leaves both result and error unset.
        if (type == String.class) {
            // The unchecked cast holds because T is String on this branch.
            bean.setResult((T) body);
        } else if (StringUtils.isNotBlank(body)) {
            try {
                bean.setResult(adapter.fromJson(body));
            } catch (Exception e) {
                e.printStackTrace();
                bean.setError("数据解析失败");
            }
        }
        return bean;
    }
}
