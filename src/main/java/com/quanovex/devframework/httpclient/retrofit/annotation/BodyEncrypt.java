/*
 * Type-level annotation with one required string value, readable through reflection because
 * retention is RUNTIME.
 */
package com.quanovex.devframework.httpclient.retrofit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BodyEncrypt {
    String value();
}
