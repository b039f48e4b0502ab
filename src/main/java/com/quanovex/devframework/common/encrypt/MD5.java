package com.quanovex.devframework.common.encrypt;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 摘要
 */
public final class MD5 {

    private MD5() {
    }

    /**
     * UTF-8 文本的 MD5，32 位小写十六进制
     */
    public static String md5Hex(String data) {
        return DigestUtils.md5Hex(data);
    }
}
