/*
 * Stand-in for the React Native bridge: marks a module method that JavaScript may call (kept at run
 * time, so callers can find the methods by reflection as the bridge does).
 */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
