// Stand-in for com.tencent.mm.sdk.modelmsg.WXWebpageObject of the WeChat open SDK (not served by any registry), a
// plain stand-in: a web page as a message's media object.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
