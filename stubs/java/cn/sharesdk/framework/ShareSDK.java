// Stand-in for the ShareSDK social-share SDK (not served by any registry): only the members this app
// calls. Plain stand-in: the share / third-party sign-in services cannot be reached from this build; see Platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /** Nothing to set up: no share service is reached. */
    public static void initSDK(Context context) {
    }

    /** A platform that carries the given name (see Platform for what its actions do). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }
}
