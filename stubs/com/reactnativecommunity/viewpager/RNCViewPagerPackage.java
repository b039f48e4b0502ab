/*
 * Stand-in for the @react-native-community/viewpager package: its view manager serves only JavaScript,
 * which the stand-in React Native runtime does not run, so the package brings nothing (as MainReactPackage).
 */
package com.reactnativecommunity.viewpager;

import com.facebook.react.shell.MainReactPackage;

public class RNCViewPagerPackage extends MainReactPackage {
}
