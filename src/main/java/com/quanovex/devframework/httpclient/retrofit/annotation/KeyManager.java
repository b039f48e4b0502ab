/*
 * Type-level annotation naming a key store by path and password, read through reflection at
 * runtime; when the format is not given, it is JKS.
 */
package com.quanovex.devframework.httpclient.retrofit.annotation;

import com.quanovex.devframework.httpclient.KeyStoreType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KeyManager {

    /**
     * 证书路径
     */
    String path();

    /**
     * 证书密码
     */
    String pwd();

    /**
     * 证书格式
     */
    KeyStoreType type() default KeyStoreType.JKS;
}
