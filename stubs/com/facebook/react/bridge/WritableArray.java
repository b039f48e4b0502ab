/*
 * Stand-in for the React Native bridge: an array built in Java for JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {

    void pushString(String value);

    void pushMap(WritableMap value);

    void pushInt(int value);
}
