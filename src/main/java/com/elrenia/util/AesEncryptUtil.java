/*
 * Encrypts and decrypts strings with AES, turning UTF-8 text into Base64 ciphertext and back
 * again. Each call builds a fresh Cipher from the UTF-8 bytes of the key string, so the same key
 * string must be passed to both methods. Any crypto or decoding failure is reported as a
 * ServiceException, never as a checked exception.
 */
package com.elrenia.util;

import java.nio.charset.StandardCharsets;
import com.elrenia.support.exception.ServiceException;

import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密（AES/ECB/PKCS5Padding，密钥为字符串的UTF-8字节，密文Base64）：云HIS接口的入参与出参
 */
public class AesEncryptUtil {

    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    private AesEncryptUtil() {
    }

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // The key's UTF-8 byte length must be a valid AES key size of 16, 24 or 32 bytes (for
            // example 16 ASCII characters); any other length fails init and ends in the "加密失败"
            // ServiceException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new ServiceException("加密失败");
        }
    }

    public static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // Malformed Base64 makes the decoder throw IllegalArgumentException instead of a
            // security exception, which is why both are caught below and mapped to the same
            // ServiceException.
            return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ServiceException("解密失败");
        }
    }
}
