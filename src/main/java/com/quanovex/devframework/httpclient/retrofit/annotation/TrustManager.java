/*
 * Type-level trust options read at runtime: both string arrays default to empty, trustAllHosts
 * defaults to false, and hostnameVerifier defaults to true.
 */
package com.quanovex.devframework.httpclient.retrofit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TrustManager {

    String[] certAssetsPath() default {};

    boolean trustAllHosts() default false;

    boolean hostnameVerifier() default true;

    String[] trustRfcs() default {};

}
