/*
 * Computes a request signature from a parameter map and a secret. Parameters are sorted by name,
 * entries with an empty key or value are dropped, and the rest are joined as name followed by
 * value. The joined string is hashed either with MD5, wrapped in the secret, or with HMAC-MD5
 * keyed by the secret, and the result is returned as uppercase hex.
 */
package com.elrenia.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 第三方登录请求签名：参数按名称排序后拼接为 名称值名称值...，
 * md5：MD5(secret + 拼接串 + secret)；hmac：HmacMD5(secret, 拼接串)；结果为大写十六进制
 */
public class SignUtil {

    private SignUtil() {
    }

    public static String signRequest(Map<String, String> params, String secret, String signMethod) throws IOException {
        StringBuilder query = new StringBuilder();
        if ("md5".equals(signMethod)) {
            query.append(secret);
        }
        // TreeMap orders keys by case-sensitive String order, so uppercase sorts before lowercase.
        // For example, {b=2, a=1, c=""} gives "a1b2".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getKey() != null && !entry.getKey().isEmpty() && entry.getValue() != null && !entry.getValue().isEmpty()) {
                query.append(entry.getKey()).append(entry.getValue());
            }
        }
        try {
            byte[] bytes;
            if ("hmac".equals(signMethod)) {
                Mac mac = Mac.getInstance("HmacMD5");
                mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
                bytes = mac.doFinal(query.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                query.append(secret);
                bytes = MessageDigest.getInstance("MD5").digest(query.toString().getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder sign = new StringBuilder();
            for (byte b : bytes) {
                // Each byte is rendered unsigned as two hex digits (-1 becomes "FF"), so MD5's 16
                // bytes give 32 characters.
                sign.append(String.format("%02X", b));
            }
            return sign.toString();
        } catch (GeneralSecurityException e) {
            // A missing algorithm or an invalid key is reported to callers as an IOException.
            throw new IOException(e.getMessage(), e);
        }
    }
}
