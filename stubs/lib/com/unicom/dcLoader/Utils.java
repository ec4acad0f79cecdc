// Stand-in for com.unicom.dcLoader.Utils, China Unicom's pay SDK (billing; not served by any registry), a plain
// stand-in: it reads the SIM's carrier from the TelephonyManager's operator code, and as a billing stand-in it
// answers every payOnline as not paid (result mode 2, failed), on the main thread as the SDK does.
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

public class Utils {

    public enum SimType {
        chinamobile, chinaunicom, chinatelecom, unknow
    }

    public interface UnipayPayResultListener {
        void PayResult(String orderNo, int resultMode, int code, String info);
    }

    private static Utils instance;

    public static synchronized Utils getInstances() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public SimType getSimType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager == null ? null : telephonyManager.getSimOperator();
        if (operator == null) {
            return SimType.unknow;
        }
        switch (operator) {
            case "46001":
            case "46006":
            case "46009":
                return SimType.chinaunicom;
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return SimType.chinamobile;
            case "46003":
            case "46005":
            case "46011":
                return SimType.chinatelecom;
            default:
                return SimType.unknow;
        }
    }

    /** Results reach the listener handed to payOnline; this one is not called. */
    public void initPayContext(Context context, UnipayPayResultListener listener) {
    }

    public void payOnline(Context context, String payCode, String payMode, final String orderId,
                          final UnipayPayResultListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.PayResult(orderId, 2, 1, "未支付");
            }
        });
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }
}
