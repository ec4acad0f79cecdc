/*
 * Converts strings to bytes with the charset from Encodings.DEFAULT_CHARSET, and passes a null
 * string through as a null array.
 */
package com.unicom.xiaowo.bytes;

import com.unicom.xiaowo.codec.Encodings;

import java.nio.charset.Charset;

public class ByteUtils {

    public static byte[] toBytes(String str) {
        return toBytes(str, Encodings.DEFAULT_CHARSET);
    }

    private static byte[] toBytes(String str, Charset encoding) {
        return str == null ? null : str.getBytes(encoding);
    }
}
