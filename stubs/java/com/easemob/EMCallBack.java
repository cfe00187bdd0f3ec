// Stand-in for the Easemob chat SDK (not served by any registry): only the members this app calls.
// Plain stand-in: the chat service cannot be reached from this build.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
