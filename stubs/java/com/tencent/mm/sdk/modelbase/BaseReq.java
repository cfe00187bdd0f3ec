// Stand-in for the WeChat open SDK (not served by any registry): only the members this app calls.
// Plain stand-in: WeChat and its payment service cannot be reached from this build; nothing is ever paid.
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat. */
public abstract class BaseReq {
}
