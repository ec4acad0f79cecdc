// Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK (billing; not served by any registry), a plain stand-in:
// it answers every payment as not paid (status 6001, the payer left), unless a test's own call has set it to answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paidForTest;

    /** For tests only: makes the following payments answer paid (status 9000). */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public PayTask(Activity activity) {
    }

    /** Blocks like the SDK does, so callers run it off the main thread; returns "resultStatus={code};...". */
    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once; the SDK opens Alipay's checkout.
        return "resultStatus={" + (paidForTest ? "9000" : "6001") + "};memo={};result={" + orderInfo + "}";
    }
}
