/*
 * Implements IBodyEncrypt by delegating both directions to a single AES instance created from the
 * given key.
 */
package com.quanovex.devframework.httpclient;

import com.quanovex.devframework.common.encrypt.AES;

/**
 * AES数据加密实现
 */

public final class AESBodyEncryptImpl implements IBodyEncrypt {

    private AES aes;

    /**
     * @param aesKey 密钥长度必须为 16字节，24字节，32字节
     */
    public AESBodyEncryptImpl(String aesKey) {
        aes = new AES(aesKey);
    }

    /**
     * @param aesKey 密钥长度必须为 16字节，24字节，32字节
     * @param mode   类型
     */
    public AESBodyEncryptImpl(String aesKey, int mode) {
        // The mode is passed to AES unchanged, with null as the third argument.
        aes = new AES(aesKey, mode, null);
    }

    @Override
    public String decryption(String content) throws Exception {
        return aes.decrypt(content);
    }

    @Override
    public String encryption(String content) throws Exception {
        return aes.encrypt(content);
    }

}
