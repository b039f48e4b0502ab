/*
 * Stand-in for the React Native runtime's device event module: only the emitter interface through
 * which native code sends events to JavaScript (ReactContext.getJSModule gives one that records them).
 */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
