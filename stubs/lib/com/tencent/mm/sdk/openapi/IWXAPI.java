// Stand-in for com.tencent.mm.sdk.openapi.IWXAPI of the WeChat open SDK (not served by any registry), a plain
// stand-in: the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
