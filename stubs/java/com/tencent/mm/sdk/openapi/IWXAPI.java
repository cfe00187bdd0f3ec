// Stand-in for the WeChat open SDK (not served by any registry): only the members this app calls.
// Plain stand-in: WeChat and its payment service cannot be reached from this build; nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
