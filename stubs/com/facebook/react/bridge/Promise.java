/*
 * Stand-in for the React Native bridge: the promise a module method settles for JavaScript.
 */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);
}
