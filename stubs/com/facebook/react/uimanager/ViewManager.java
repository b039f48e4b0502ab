/*
 * Stand-in for the React Native runtime: the type of a native view manager (the stand-in renders no
 * native views).
 */
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
