/*
 * Bridge object exposed to page JavaScript: result reports are forwarded to IpFlowController, and
 * close requests go to the registered callback.
 */
package com.unicom.xiaowo.inner.ui;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.unicom.xiaowo.inner.core.IpFlowController;

public class WebViewLogic {
    /**
     * String codes: "0" means success and "1" means failure.
     */
    public static final String RESULT_CODE_FAIL = "1";
    public static final String RESULT_CODE_SUCCESS = "0";

    private Context mContext;
    WebViewCallback callback;

    public WebViewLogic(Context mContext) {
        this.mContext = mContext;
    }


    @JavascriptInterface
    public void WOSDKJsCallBack(int source, int code, String msg, String orderNo) {
        IpFlowController.getInstance().reportResult(mContext, source, code, msg, orderNo);
    }

    @JavascriptInterface
    public void closePage(int value) {
        // The value argument is ignored. setWebViewCallback must be called before the page can
        // close.
        callback.onClose();
    }

    public void setWebViewCallback(WebViewCallback cb) {
        this.callback = cb;
    }
}
