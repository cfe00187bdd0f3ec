// Stand-in for the WeChat open SDK (not served by any registry): only the members this app calls.
// Plain stand-in: WeChat and its payment service cannot be reached from this build; nothing is ever paid.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 is success; getType() tells which kind of request. */
public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
