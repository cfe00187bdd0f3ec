// Stand-in for the NoHttp SDK (com.yolanda.nohttp, not served by any registry): only the members this app calls;
// the callbacks a RequestQueue delivers on the main thread, each tagged with the request's what.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    /** The request has started running. */
    void onStart(int what);

    /** The request finished and its body was parsed; {@link Response#get()} holds the result. */
    void onSucceed(int what, Response<T> response);

    /** The request failed; {@link Response#getException()} tells why. */
    void onFailed(int what, Response<T> response);

    /** Always follows onStart, after onSucceed or onFailed (or alone when the request was cancelled). */
    void onFinish(int what);
}
