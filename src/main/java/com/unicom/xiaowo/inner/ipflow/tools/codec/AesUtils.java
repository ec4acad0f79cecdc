package com.unicom.xiaowo.inner.ipflow.tools.codec;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's cipher: AES/ECB/PKCS5Padding under the MD5 of the key, as Base64 text (an 11-digit
 * number gives 24 characters). With a key it is the gateway's protocol cipher, the key being the
 * app secret given to IpFlow.start, which the gateway shares; without one it keeps the SDK's stored
 * settings. null gives "".
 */
public class AesUtils {

    private static final String STORE_KEY = "com.unicom.xiaowo";

    public static String encrypt(String data) throws Exception {
        return encrypt(data, STORE_KEY);
    }

    public static String decrypt(String data) throws Exception {
        return decrypt(data, STORE_KEY);
    }

    public static String encrypt(String data, String key) throws Exception {
        if (data == null) {
            return "";
        }
        // NO_WRAP keeps the Base64 on one line with no newlines, and decrypt uses the same flag.
        // E.g. 11 bytes pad to one 16-byte block, which becomes 24 Base64 characters.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        if (data == null) {
            return "";
        }
        // A wrong key usually fails the padding check and throws rather than returning text.
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
    }

    public static String decryptWithKey(String data, String key) throws Exception {
        return decrypt(data, key);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        // MD5 always gives 16 bytes, so a key of any length yields an AES-128 key.
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
