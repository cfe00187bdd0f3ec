// Stand-in for the logging class bundled with the Baidu SDKs (not served by any registry): only the
// members this app calls. Plain stand-in: it writes to the Android log.
package com.baidu.android.common.logging;

public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
