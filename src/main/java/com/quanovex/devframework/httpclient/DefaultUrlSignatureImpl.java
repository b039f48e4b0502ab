/*
 * Builds a request signature from the stored key, the current time in milliseconds and a random
 * nonce. The three strings are sorted, joined, hashed with SHA-1 and hex-encoded. The caller gets
 * back three parameter entries to add to the URL.
 */
package com.quanovex.devframework.httpclient;

import com.quanovex.devframework.common.encrypt.Hex;
import com.quanovex.devframework.common.utils.lang3.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 默认的签名实现
 *
 */
public final class DefaultUrlSignatureImpl implements IUrlSignature {

    private String key;


    /**
     * @param key 私有密钥
     */
    public DefaultUrlSignatureImpl(String key) {
        this.key = key;
    }

    /**
     * 获取私有密钥
     */
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public List<Map.Entry<String, String>> urlSignatureArgs(List<Map.Entry<String, String>> urlArgs) {
        String timestamp = String.valueOf(new Date().getTime());
        // The nonce is the last group of a random UUID, which is 12 hex characters.
        String[] nonceTmp = UUID.randomUUID().toString().split("-");
        String nonce = nonceTmp[nonceTmp.length - 1];
        List<String> sign = new ArrayList<>();
        sign.add(key);
        sign.add(timestamp);
        sign.add(nonce);
        // Sorting makes the joined string independent of insertion order, so the server can
        // rebuild it from the same three values.
        Collections.sort(sign);
        String str = StringUtils.join(sign.toArray());
        String signStr = "";
        try {
            // If SHA-1 or UTF-8 is unavailable, the stack trace is printed and _signature is sent
            // as an empty string.
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            signStr = Hex.encodeHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The returned list holds only _timestamp, _nonce and _signature. The key itself is never
        // included.
        List<Map.Entry<String, String>> httpParamEntryList = new ArrayList<>();
        httpParamEntryList.add(new HttpParamEntry("_timestamp", timestamp));
        httpParamEntryList.add(new HttpParamEntry("_nonce", nonce));
        httpParamEntryList.add(new HttpParamEntry("_signature", signStr));
        return httpParamEntryList;
    }
}
