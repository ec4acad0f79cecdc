// Stand-in for com.umeng.socialize.sso.UMQQSsoHandler of the Umeng share SDK (not served by any registry), a plain
// stand-in: the QQ handler, whose client is the QQ app.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey, "com.tencent.mobileqq");
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.QQ;
    }
}
