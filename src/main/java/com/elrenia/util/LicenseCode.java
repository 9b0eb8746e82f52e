/*
 * Produces a machine fingerprint and decrypts license text. getBaseCode hashes a project name
 * together with the sorted MAC addresses of non-loopback interfaces. getPlaintext decrypts Base64
 * AES ciphertext with a key taken from the license.key system property. Both methods pass every
 * failure on as a checked Exception.
 */
package com.elrenia.util;

import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 授权码：本机的base码与授权文件的解密
 */
public class LicenseCode {

    private LicenseCode() {
    }

    /**
     * 本机base码：项目名称与本机网卡MAC地址的MD5（大写十六进制）
     */
    public static String getBaseCode(String xmName) throws Exception {
        List<String> macList = new ArrayList<>();
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            byte[] mac = ni.getHardwareAddress();
            // Loopback interfaces are skipped, but virtual adapters with a MAC address are
            // included, so adding or removing an adapter changes the code.
            if (mac != null && !ni.isLoopback()) {
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    builder.append(String.format("%02X", b));
                }
                macList.add(builder.toString());
            }
        }
        // Sorting makes the hash independent of the order in which interfaces are enumerated.
        Collections.sort(macList);
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((xmName + ":" + String.join(",", macList)).getBytes(StandardCharsets.UTF_8));
        StringBuilder code = new StringBuilder();
        for (byte b : digest) {
            // The 16-byte MD5 digest becomes 32 uppercase hex characters.
            code.append(String.format("%02X", b));
        }
        return code.toString();
    }

    /**
     * 解密授权文件内容（Base64的AES密文），密钥由授权方提供（系统属性license.key，Base64），
     * 本系统不带密钥：没有密钥或无法解密时抛出异常
     */
    public static String getPlaintext(String encoder) throws Exception {
        String key = System.getProperty("license.key");
        // The key is checked before any decryption, so a missing or blank property fails with a
        // clear message.
        if (key == null || key.trim().isEmpty()) {
            throw new Exception("没有授权密钥，无法校验授权文件");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The property holds the Base64 form of the raw key bytes, and the decoded length must be
        // 16, 24 or 32 bytes. Malformed Base64, a wrong key or a corrupt file all throw from here
        // or from doFinal.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key.trim()), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(encoder)), StandardCharsets.UTF_8);
    }
}
