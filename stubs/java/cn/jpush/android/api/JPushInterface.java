// Stand-in for the JPush push-notification SDK (not served by any registry): only the members this
// app calls. Plain stand-in: the push service cannot be reached from this build, so the device is
// never registered and setAlias always reports a non-zero (failure) code.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** Result code given to setAlias callbacks: the device is not registered with the push service. */
    private static final int ERROR_NOT_REGISTERED = -1;

    /** Told on the main thread: the app's callback shows a toast. No tags were set, so tags is null. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(ERROR_NOT_REGISTERED, alias, null);
            }
        });
    }

    /** Nothing to start: no push service is reached (called by MyApplication.onCreate). */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
