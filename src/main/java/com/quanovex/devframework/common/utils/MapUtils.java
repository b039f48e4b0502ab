/*
 * Reads typed values from an untyped Map. Each getter goes through get(), which maps a null map to
 * null, then converts or falls back to a default.
 */
package com.quanovex.devframework.common.utils;

import java.util.List;
import java.util.Map;

/**
 * Map 取值：map 为 null 或键不存在时给 null、false 或 0
 */
public final class MapUtils {

    private MapUtils() {
    }

    private static Object get(Map map, String key) {
        return map == null ? null : map.get(key);
    }

    public static String getString(Map map, String key) {
        Object value = get(map, key);
        return value == null ? null : value.toString();
    }

    public static boolean getBoolean(Map map, String key) {
        Object value = get(map, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Non-Boolean values are parsed from their text, ignoring case: "TRUE" gives true, while
        // "yes" or 1 give false.
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public static double getDouble(Map map, String key) {
        Object value = get(map, key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            // Numbers convert directly. Other values are parsed from text, so "2.5" gives 2.5, and
            // unparsable text such as "abc" gives 0.
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getInt(Map map, String key) {
        Object value = get(map, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text is parsed as a double and then truncated, so "3.7" gives 3. A Number is
            // truncated by intValue, so 3.9 gives 3.
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static Map getMap(Map map, String key) {
        Object value = get(map, key);
        // A value of any other type gives null, just like a missing key.
        return value instanceof Map ? (Map) value : null;
    }

    public static List getList(Map map, String key) {
        Object value = get(map, key);
        return value instanceof List ? (List) value : null;
    }
}
