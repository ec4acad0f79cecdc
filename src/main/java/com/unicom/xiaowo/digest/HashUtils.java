/*
 * Computes SHA-512 hashes of byte arrays or strings, returning either the raw digest bytes or hex
 * text from HexCodec. Each call gets its own MessageDigest from getInstance, so calls share no
 * digest state.
 */
package com.unicom.xiaowo.digest;

import com.unicom.xiaowo.bytes.ByteUtils;
import com.unicom.xiaowo.codec.bytes.HexCodec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static MessageDigest sha512() {
        return getDigest("SHA-512");
    }

    public static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unsupported algorithm name becomes an unchecked exception that wraps the checked
            // one, so callers need no throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    public static byte[] sha512Digest(byte[] data) {
        MessageDigest md = sha512();
        return md.digest(data);
    }

    public static byte[] sha512Bytes(String data) {
        return sha512Digest(ByteUtils.toBytes(data));
    }

    public static String sha512Hex(String data) {
        return HexCodec.encode(sha512Bytes(data));
    }

}
