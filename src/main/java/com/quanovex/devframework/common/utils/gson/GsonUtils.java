/*
 * Converts objects to and from JSON with a single shared Gson instance. Parsing returns null
 * instead of throwing for blank input or for the listed parse and cast exceptions.
 */
package com.quanovex.devframework.common.utils.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON 转换：null、空白或格式错误的文本解析为 null
 */
public final class GsonUtils {

    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T parseJson(String json, Class<T> cls) {
        return parseJson(json, (Type) cls);
    }

    public static <T> T parseJson(String json, Type type) {
        // Whitespace-only text returns here and never reaches Gson.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            return null;
        }
    }
}
