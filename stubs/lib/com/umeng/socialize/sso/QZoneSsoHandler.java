// Stand-in for com.umeng.socialize.sso.QZoneSsoHandler of the Umeng share SDK (not served by any registry), a plain
// stand-in: the QZone handler, whose client is the QQ app.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey, "com.tencent.mobileqq");
    }

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.QZONE;
    }
}
