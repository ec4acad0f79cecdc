// Stand-in for com.umeng.socialize.controller.listener.SocializeListeners of the Umeng share SDK (not served by any
// registry), a plain stand-in: the callbacks of a post to a platform.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int statusCode, SocializeEntity entity);
    }
}
