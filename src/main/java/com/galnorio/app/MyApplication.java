package com.galnorio.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.litepal.LitePalApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：保存全局配置（SharedPreferences）、图片加载器、数据库与推送的初始化
 */
public class MyApplication extends Application {

    /** The one preferences file of the app; util.SpUtil reads and writes the same file. */
    public static final String PREFS_NAME = "galnorio";

    private static MyApplication instance;
    private SharedPreferences preferences;
    /** Held weakly, so an activity closed by the back key is not kept until exitActivity. */
    private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        LitePalApplication.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
    }

    public void saveValue(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void saveValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void saveValue(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /** The stored string, or null when the key was never saved. */
    public String getStrValue(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    /** The stored int, or -1 when the key was never saved. */
    public int getIntValue(String key) {
        return preferences.getInt(key, -1);
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /** Finishes every activity added with addActivity. */
    public void exitActivity() {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null) activity.finish();
        }
        activities.clear();
    }
}
