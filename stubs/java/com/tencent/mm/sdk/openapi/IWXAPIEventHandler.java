// Stand-in for the WeChat open SDK (not served by any registry): only the members this app calls.
// Plain stand-in: WeChat and its payment service cannot be reached from this build; nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
