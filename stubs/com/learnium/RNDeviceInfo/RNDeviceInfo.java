/*
 * Stand-in for the react-native-device-info package: its module serves only JavaScript, which the
 * stand-in React Native runtime does not run, so the package brings no modules (as MainReactPackage).
 */
package com.learnium.RNDeviceInfo;

import com.facebook.react.shell.MainReactPackage;

public class RNDeviceInfo extends MainReactPackage {
}
