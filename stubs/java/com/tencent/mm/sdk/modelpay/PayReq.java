// Stand-in for the WeChat open SDK (not served by any registry): only the members this app calls.
// Plain stand-in: WeChat and its payment service cannot be reached from this build; nothing is ever paid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A payment request, filled in by the app from the merchant server's prepay order. */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
