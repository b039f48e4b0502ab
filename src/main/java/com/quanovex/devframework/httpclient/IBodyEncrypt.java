package com.quanovex.devframework.httpclient;

/**
 * body全文加密算法
 */

public interface IBodyEncrypt {

    /**
     * 密文验证或解密的问题
     * @param body

     * @return 密文解密实现
     */
    String decryption(String body) throws Exception;

    /**
     * body加密算法
     * @param body
     * @return 密文加密实现
     */
    String encryption(String body)throws Exception;
}
