// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng share SDK (not served by any registry), a plain
// stand-in: the share platforms the app posts to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE
}
