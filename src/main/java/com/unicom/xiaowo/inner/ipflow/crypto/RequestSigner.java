package com.unicom.xiaowo.inner.ipflow.crypto;

import com.unicom.xiaowo.inner.ipflow.tools.DeviceUtils;

import java.security.SecureRandom;

public class RequestSigner {

    private static final SecureRandom random = new SecureRandom();

    /**
     * Signature of the tunnel's connection info: digest of its fields, the time and the sign key.
     */
    public static String signParams(String phone, String pid, String appId, String signKey, long timeStamp) {
        // The fields are joined with no separator, in exactly this order; the other side must
        // build the same string, so reordering breaks the signature.
        return DeviceUtils.digest(phone + pid + appId + timeStamp + signKey);
    }

    /**
     * A random nonce of 16 decimal digits.
     */
    public static String randomDigits() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // Each draw is one digit from 0 to 9 and leading zeros are kept, so the nonce is
            // always 16 characters.
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * The signed request carried in the user agent's Dnion tag: user, token, type, pid and nonce,
     * comma separated, then the digest of them under the app key.
     */
    public static String buildRequest(String appKey, String userId, String token, int type, String pid, String nonce) {
        String fields = userId + "," + token + "," + type + "," + pid + "," + nonce;
        // The app key goes into the digest but not into the result: e.g. fields "u,t,1,p,n" give
        // "u,t,1,p,n," followed by the digest of "u,t,1,p,n" plus the key.
        return fields + "," + DeviceUtils.digest(fields + appKey);
    }
}
