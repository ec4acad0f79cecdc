package com.teldeto.xiaovo.util;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付: hands the order to WeChat, which reports the payment to the server at notifyUrl; a
 * request WeChat refuses shows 支付失败.
 */
public class WXPayUtils {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private final Activity activity;
    private final String notifyUrl;

    public WXPayUtils(Activity activity, String notifyUrl) {
        this.activity = activity;
        this.notifyUrl = notifyUrl;
    }

    public void pay(String name, String price, String outTradeNo) {
        // registerApp runs on every call, before the request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.transaction = outTradeNo;
        req.prepayId = outTradeNo;
        // The name, price and notify URL travel together in extData, joined by '|'.
        req.extData = name + "|" + price + "|" + notifyUrl;
        // sendReq returning false means the request never reached WeChat. The payment result
        // itself is not handled here.
        if (!api.sendReq(req)) {
            ToastUtil.showBottomMessage("支付失败");
        }
    }
}
