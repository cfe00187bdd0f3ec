// Stand-in for the Baidu Map SDK (not served by any registry): only the members this app calls.
// Plain stand-in: no map service is reachable from this build and nothing is drawn.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** Broadcast actions the app listens for; the stand-in never sends them. */
    public static final String SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR =
            "com.baidu.mapapi.permission_check_error";
    public static final String SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR =
            "com.baidu.mapapi.network_error";

    /** There is no key to check and no service to reach. */
    public static void initialize(Context context) {
    }
}
