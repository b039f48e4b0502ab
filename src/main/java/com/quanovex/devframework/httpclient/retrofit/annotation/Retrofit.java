/*
 * Type-level annotation with a required url string and a converter name that defaults to "json",
 * readable at runtime.
 */
package com.quanovex.devframework.httpclient.retrofit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Retrofit {

    String url();

    String converter() default "json";
}
