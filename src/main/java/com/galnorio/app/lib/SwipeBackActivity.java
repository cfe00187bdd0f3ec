/*
 * Base activity that wraps its content in a SwipeBackLayout and passes the enable and finish calls
 * on to it.
 */
package com.galnorio.app.lib;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 可右滑关闭的页面基类：由 SwipeBackLayout 包住页面内容
 */
public class SwipeBackActivity extends FragmentActivity implements SwipeBackActivityBase {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching happens here rather than in onCreate, so the content the subclass set in its
        // own onCreate is already inside the decor child that gets moved.
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
