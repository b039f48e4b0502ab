/*
 * Stand-in for the React Native runtime: the application that owns the ReactNativeHost.
 */
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
