/*
 * Stand-in for the React Native bridge's native-backed array, backed here by a java.util list.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class WritableNativeArray implements WritableArray {

    final List<Object> mValues = new ArrayList<>();

    /** Nested maps and arrays become HashMaps and ArrayLists; other values stay as they are. */
    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    @Override
    public int size() {
        return mValues.size();
    }

    @Override
    public String getString(int index) {
        return (String) mValues.get(index);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : mValues) {
            list.add(toJava(value));
        }
        return list;
    }

    @Override
    public void pushString(String value) {
        mValues.add(value);
    }

    @Override
    public void pushMap(WritableMap value) {
        mValues.add(value);
    }

    /** JavaScript has one number type, so ints are kept as doubles. */
    @Override
    public void pushInt(int value) {
        mValues.add((double) value);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
