// Stand-in for com.umeng.socialize.media.QQShareContent of the Umeng share SDK (not served by any registry), a
// plain stand-in: the content of a share to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
