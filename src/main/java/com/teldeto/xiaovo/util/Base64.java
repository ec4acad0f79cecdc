/*
 * Encodes bytes as Base64 text with NO_WRAP, so the output has no line breaks.
 */
package com.teldeto.xiaovo.util;

/**
 * Base64 编码，由 android.util.Base64 完成
 */
public class Base64 {

    public String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
