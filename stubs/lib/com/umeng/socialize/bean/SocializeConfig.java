// Stand-in for com.umeng.socialize.bean.SocializeConfig of the Umeng share SDK (not served by any registry), a plain
// stand-in: holds the sign-on handler set for each platform.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class SocializeConfig {
    private final Map<SHARE_MEDIA, UMSsoHandler> ssoHandlers = new EnumMap<>(SHARE_MEDIA.class);

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getTargetPlatform(), handler);
    }

    public UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
        return ssoHandlers.get(platform);
    }
}
