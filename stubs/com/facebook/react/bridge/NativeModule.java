/*
 * Stand-in for the React Native bridge: a native module, known to JavaScript by its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
