// Stand-in for com.tencent.mm.sdk.modelbase.BaseReq of the WeChat open SDK (not served by any registry), a plain
// stand-in: a request sent to WeChat, named by its transaction.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
