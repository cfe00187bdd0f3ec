/*
 * Reads and removes string values in the same private preferences file that MyApplication uses.
 */
package com.galnorio.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnorio.app.MyApplication;

/**
 * SharedPreferences 工具：与 MyApplication 使用同一个文件（登录 token 等由 MyApplication 保存）
 */
public class SpUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(MyApplication.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        // defValue is returned when the key is absent.
        return prefs(context).getString(key, defValue);
    }

    public static void remove(Context context, String key) {
        // commit writes synchronously and blocks until the change is saved.
        prefs(context).edit().remove(key).commit();
    }
}
