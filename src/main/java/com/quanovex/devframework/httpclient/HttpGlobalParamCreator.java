/*
 * Implements both the local and the retrofit2 IGlobalParamCreator interfaces. Each of the three
 * methods returns null for every method, URL and parameter list, so it adds no global header, URL
 * or field parameters.
 */
package com.quanovex.devframework.httpclient;

import java.util.List;
import java.util.Map;

/**
 * 为Http Api添加全局参数
 */

public class HttpGlobalParamCreator implements IGlobalParamCreator , retrofit2.IGlobalParamCreator{

    @Override
    public List<Map.Entry<String, String>> globalFieldParam(String method, String url, List<Map.Entry<String, String>> originalParams) {
        return null;
    }

    @Override
    public List<Map.Entry<String, String>> globalHeaderParam(String method, String url, List<Map.Entry<String, String>> originalParams) {
        return null;
    }

    @Override
    public List<Map.Entry<String, String>> globalUrlParam(String method, String url, List<Map.Entry<String, String>> originalParams) {
        return null;
    }
}
