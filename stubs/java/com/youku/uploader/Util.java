// Stand-in for the Youku video uploader SDK (not served by any registry): only the members this app
// calls. Plain stand-in for the service part; saveValue really stores the value in the "youku"
// SharedPreferences file.
package com.youku.uploader;

import android.content.Context;

public class Util {

    public static void saveValue(Context context, String key, String value) {
        context.getSharedPreferences("youku", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
