package com.quanovex.devframework.httpclient;

import java.util.List;
import java.util.Map;

/**
 * 全局参数生成
 * 服务端需要对Uri查询或者对请求Body数据或者对请求Header进行特殊处理时Api
 */
public interface IGlobalParamCreator {
    /**
     * 生成头
     * @param method 请求方法
     * @param url 请求的url地址
     * @param originalParams 原始参数
     * @return 本次请求所需要拼接的参数
     */
    List<Map.Entry<String, String>> globalHeaderParam(String method, String url, List<Map.Entry<String, String>> originalParams);

    /**
     * 生成url参数
     * @param method 请求方法
     * @param url 请求的url地址
     * @param originalParams 原始参数
     * @return 本次请求所需要拼接的参数
     */
    List<Map.Entry<String,String>> globalUrlParam(String method, String url, List<Map.Entry<String, String>> originalParams);

    /**
     * 生成field参数
     * @param method 请求方法
     * @param url 请求的url地址
     * @param originalParams 原始参数
     * @return 本次请求所需要拼接的参数
     */
    List<Map.Entry<String,String>> globalFieldParam(String method, String url, List<Map.Entry<String, String>> originalParams);


}
