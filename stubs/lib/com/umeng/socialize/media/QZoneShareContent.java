// Stand-in for com.umeng.socialize.media.QZoneShareContent of the Umeng share SDK (not served by any registry), a
// plain stand-in: the content of a share to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
