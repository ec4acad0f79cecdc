// Stand-in for com.tencent.mm.sdk.modelpay.PayReq of the WeChat open SDK (billing; not served by any registry), a
// plain stand-in: the pay request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
