// Stand-in for the Youku video uploader SDK (not served by any registry): only the members this app
// calls. Plain stand-in: the Youku video service cannot be reached from this build, so login1 always
// fails through the handler's failure path.
package com.youku.uploader;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.Method;

public class YoukuUploader {

    private static final YoukuUploader INSTANCE = new YoukuUploader();

    private YoukuUploader() {
    }

    public static YoukuUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Fails at once with no response body. loopj's sendFailureMessage is protected (the real client
     * calls it from loopj's own package), so it is reached by reflection; it goes through the
     * handler's message path, which ends in handleFailureMessage(Throwable, String).
     */
    public void login1(String userName, String password, JsonHttpResponseHandler handler) {
        Throwable error = new Throwable("Youku video service is not available in this build");
        try {
            Method send = AsyncHttpResponseHandler.class.getDeclaredMethod(
                    "sendFailureMessage", Throwable.class, String.class);
            send.setAccessible(true);
            send.invoke(handler, error, null);
        } catch (Exception e) {
            throw new IllegalStateException("cannot report the login failure", e);
        }
    }
}
