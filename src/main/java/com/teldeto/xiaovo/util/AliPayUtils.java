/*
 * Runs an Alipay payment for one order. setSignedInfo and setPayResultListener must both be called
 * before pay. pay runs the blocking PayTask on a worker thread, then returns to the UI thread to
 * call onSuccess or onFailure.
 */
package com.teldeto.xiaovo.util;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付: pays the order info that the server signed, off the main thread, and reports the
 * result on the main thread (status 9000 is paid).
 */
public class AliPayUtils {

    public interface PayResultListener {
        void onSuccess();

        void onFailure();
    }

    private final Activity activity;
    private String signedInfo;
    private PayResultListener payResultListener;

    public AliPayUtils(Activity activity) {
        this.activity = activity;
    }

    public void setSignedInfo(String orderInfo, String sign) {
        // Adds the signature and sign type as quoted values: orderInfo a=1 with sign xyz gives
        // a=1&sign="xyz"&sign_type="RSA".
        signedInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
    }

    public void setPayResultListener(PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    public void pay() {
        // PayTask.pay blocks until the payment flow ends, so it runs off the main thread.
        ThreadUtils.startThread(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(activity).pay(signedInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checks for the status as a substring of the raw result; any other status
                        // calls onFailure.
                        if (result.contains("resultStatus={9000}")) {
                            payResultListener.onSuccess();
                        } else {
                            payResultListener.onFailure();
                        }
                    }
                });
            }
        });
    }
}
