// Stand-in for com.tencent.mm.sdk.openapi.WXAPIFactory of the WeChat open SDK (not served by any registry), a plain
// stand-in: its IWXAPI refuses a request (false) until the app is registered and while the WeChat app is not
// installed; otherwise it opens the WeChat app with the request's transaction (and a shared message's title,
// description and web page link).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String appId) {
                registeredAppId = appId;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // The SDK delivers the request to WeChat itself. This stub only starts WeChat's
                // launch activity with the fields as extras.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                if (registeredAppId == null || intent == null) {
                    return false;
                }
                intent.putExtra("transaction", req.transaction);
                intent.putExtra("appId", registeredAppId);
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                    intent.putExtra("title", send.message.title).putExtra("description", send.message.description);
                    if (send.message.mediaObject instanceof WXWebpageObject) {
                        intent.putExtra("webpageUrl", ((WXWebpageObject) send.message.mediaObject).webpageUrl);
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
