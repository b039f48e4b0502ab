/*
 * Keystore formats, each mapped to the type string returned by toString. The TEXT constant maps to
 * "bks".
 */
package com.quanovex.devframework.httpclient;

/**
 * 证书类型
 */
public enum KeyStoreType {

    /**
     * JKS
     */
    JKS("jks"),

    /**
     * PKCS12
     */
    PKCS12("PKCS12"),

    /**
     * BKS
     */
    TEXT("bks");

    private String type;

    KeyStoreType(String type) {
        this.type = type;
    }

    /**
     * Returns the mapped string rather than the constant name, for example "jks" for JKS.
     */
    @Override
    public String toString() {
        return type;
    }
}
