package com.quanovex.devframework.httpclient;

import java.util.List;
import java.util.Map;

/**
 * 发送签名
 */

public interface IUrlSignature {
    /**
     * 服务端需要对Uri查询或者验证进行签名和检验
     * @param urlArgs 签名前的url参数
     */
    List<Map.Entry<String, String>> urlSignatureArgs(List<Map.Entry<String, String>> urlArgs);
}
