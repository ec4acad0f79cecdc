/*
 * Holds UTF-8 as the one charset shared as the codec default.
 */
package com.unicom.xiaowo.codec;

import java.nio.charset.Charset;

public class Encodings {

    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
}
