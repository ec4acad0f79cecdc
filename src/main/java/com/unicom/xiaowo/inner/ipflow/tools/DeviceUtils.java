/*
 * Gathers device and network facts from Android system services: subscriber and device ids, active
 * network kind, OS release and local time. It also hashes strings to hex. Permission-bound lookups
 * catch SecurityException and return a fallback instead of throwing, though the fallbacks differ:
 * "" for the IMSI, null for the IMEI and the network.
 */
package com.unicom.xiaowo.inner.ipflow.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.unicom.xiaowo.codec.bytes.HexCodec;
import com.unicom.xiaowo.digest.HashUtils;
import com.unicom.xiaowo.bytes.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({"MissingPermission", "HardwareIds"})
public class DeviceUtils {

    /**
     * China Unicom's IMSIs start with MCC 460 and MNC 01, 06 or 09.
     */
    public static boolean isUnicom(String imsi) {
        // Null-safe; an empty string or any other prefix gives false.
        return imsi != null && (imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009"));
    }

    public static String hash(String data) {
        // The 16-byte MD5 of the string's bytes comes out as 32 lower-case hex characters through
        // HexCodec.
        return HexCodec.encode(HashUtils.getDigest("MD5").digest(ByteUtils.toBytes(data)));
    }

    public static String digest(String data) {
        // RequestSigner's signatures are built on this digest, so changing it changes every
        // signature.
        return HashUtils.sha512Hex(data);
    }

    public static String getImsi(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            // Without the phone-state permission the IMSI reads as "", while getImei gives null.
            return "";
        }
    }

    /**
     * From Lollipop on, the IMSI is that of the default subscription, which TelephonyManager gives.
     */
    public static String getImsiLollipop(Context context) {
        return getImsi(context);
    }

    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        try {
            return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * "3/4G" on a mobile network, "WIFI" on Wi-Fi, "" otherwise.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // No active network, or no permission to ask, gives null and so "".
        if (info == null) {
            return "";
        }
        // Any other transport type also gives "".
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "3/4G"
                : info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        // Gives 14 digits, from the year to the second, in the device's default time zone; each
        // call builds its own formatter.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
