/*
 * Encrypts UTF-8 text with AES and returns Base64 text, and decrypts that Base64 text back to a
 * string. The key and mode are fixed at construction. Each encrypt or decrypt call builds a fresh
 * Cipher through cipher(), so calls share no cipher state. Any mode value other than MODE_CBC
 * selects ECB.
 */
package com.quanovex.devframework.common.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密文为 Base64 文本
 */
public final class AES {

    /** AES/ECB/PKCS5Padding */
    public static final int MODE_ECB = 0;
    /** AES/CBC/PKCS5Padding，iv 为空时用全 0 */
    public static final int MODE_CBC = 1;

    private final SecretKeySpec key;
    private final int mode;
    private final byte[] iv;

    /**
     * @param key 密钥长度必须为 16字节，24字节，32字节
     */
    public AES(String key) {
        this(key, MODE_ECB, null);
    }

    public AES(String key, int mode, String iv) {
        // The UTF-8 bytes of the key must number 16, 24 or 32, or Cipher.init throws
        // InvalidKeyException on the first encrypt or decrypt call.
        this.key = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        this.mode = mode;
        // The UTF-8 bytes of a given iv must number 16 for CBC, or init throws. The iv is unused
        // in ECB mode.
        this.iv = iv == null ? new byte[16] : iv.getBytes(StandardCharsets.UTF_8);
    }

    private Cipher cipher(int opmode) throws Exception {
        if (mode == MODE_CBC) {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(opmode, key, new IvParameterSpec(iv));
            return cipher;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(opmode, key);
        return cipher;
    }

    public String encrypt(String content) throws Exception {
        // PKCS5 padding rounds the length up to whole 16-byte blocks. For example, "hello" (5
        // bytes) becomes one 16-byte block, which is 24 Base64 characters.
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public String decrypt(String content) throws Exception {
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }
}
