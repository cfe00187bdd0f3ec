/*
 * Tells whether a screen's guide has been shown, from a per-class flag in the app's preferences
 * file.
 */
package com.galnorio.app.util;

import android.content.Context;

import com.galnorio.app.MyApplication;

/**
 * 页面引导图是否已显示过，按页面类名记录在 MyApplication 的配置文件中
 */
public class MyPreferences {

    /**
     * Reads the key "guided_" plus the class name; false when it was never stored.
     */
    public static boolean activityIsGuided(Context context, String className) {
        return context.getSharedPreferences(MyApplication.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("guided_" + className, false);
    }
}
