/*
 * Gives every screen a shared base. onCreate registers the activity in Constant.acts and calls the
 * four abstract hooks in a fixed order, and the HttpCallback methods close the loading dialog that
 * showdialog opens. onFinish also checks each response for an expired login; if it finds one, it
 * resets the stored login values and moves to PhoneLoginActivity. Other helpers hide the soft
 * keyboard, start activities with a fade transition, post notifications and record how long the
 * page stayed visible between onStart and onPause.
 */
package com.galnorio.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.bean.UserData;
import com.galnorio.app.http.HttpCallback;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.http.HttpRequest;
import com.galnorio.app.lib.SwipeBackActivity;
import com.galnorio.app.tool.T;
import com.galnorio.app.util.MyPreferences;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends SwipeBackActivity implements
        View.OnClickListener, HttpCallback {

    protected HttpRequest request = null;
    protected HttpRequest request1 = null;

    public static String requestUrl = HttpFactory.URL;

    protected UserData mUserData = null;
    /**
     * Never changed here, so every notification from setMessage posts under id 0 and replaces the
     * one shown before it.
     */
    private static int Notification_ID = 0;
    protected Button bt_back;
    protected TextView tv_tip;
    /**
     * starTime and endTime are in seconds, set in onCreate and onDestroy. time_start and
     * time_stay_cur_page are in milliseconds.
     */
    protected long starTime = 0;
    protected long time_start;
    protected long time_stay_cur_page;
    protected long endTime = 0;
    protected boolean is_requesting = false;
    protected String threadName = "";
    protected boolean isDebug = true;

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract void processLogic();

    protected abstract void setListener();

    protected abstract void initView();

    protected abstract void setContentView();

    @Override
    protected void onPause() {
        super.onPause();
        // Milliseconds since the latest onStart. For example, onStart at 10000 and onPause at
        // 13500 gives 3500. Each pause overwrites the value.
        time_stay_cur_page = System.currentTimeMillis() - time_start;
    }


    // 初始化页面时，该页面对应的引导图片ID
    private int guideResourceId = 0;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each created activity is appended to the shared static list held by Constant.
        Constant.acts.add(this);
        starTime = System.currentTimeMillis() / 1000;
        // Subclass hooks run in this order. The layout comes first so initView can find its views,
        // then listeners are attached, then processLogic loads data.
        setContentView();
        initView();
        setListener();
        processLogic();
        // UI options are set after the hooks. Where the device reports a smart bar, the action bar
        // splits when narrow; otherwise the options are reset to 0.
        if (hasSmartBar()) {
            getWindow().setUiOptions(
                    ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW);
        } else {
            getWindow().setUiOptions(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        endTime = System.currentTimeMillis() / 1000;

    }

    /**
     * 获取判察当前设备是否有"查看更多"按钮
     */
    private boolean hasSmartBar() {
        // The hasSmartBar method is looked up by reflection, so the code still runs on builds
        // without it. Any failure, such as a missing method or a null result, falls through to
        // false.
        try {
            // 新型号可用反射调用Build.hasSmartBar()
            Method method = Class.forName("android.os.Build").getMethod(
                    "hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Every menu item, whatever its id, opens the dialer with this fixed number. The new-task
        // flag starts the dialer in its own task.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                + "4000000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        time_start = System.currentTimeMillis();
        // 引导图
        addGuideImage();
    }

    public void dismissDialog() {
        // Catching the exception covers the case where no dialog was shown and the field is null,
        // so calling this twice does nothing extra.
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }

    }

    Dialog dialog;

    /**
     * The dialog is kept in a field so that dismissDialog, called from onFinish, onCancel and
     * onScokedTimeOut, can close it.
     */
    public void showdialog() {
        dialog = new Dialog(this, R.style.Theme_dialog);
        dialog.setContentView(R.layout.layout_dialog);

        dialog.show();
    }

    protected void alertToast(String text) {

        // Despite the name, this posts a system notification, not a toast. The text becomes the
        // notification body under a fixed title.
        setMessage(text, "易居客", "value", R.drawable.icon_notify);
    }

    protected void alertToast(int text) {
        // The int overload turns the number into text, so 5 becomes "5".
        setMessage(text + "", "易居客", "value", R.drawable.icon_notify);
    }

    /**
     * Every overload uses the same fade-in and hold animation pair after starting the activity.
     */
    protected void startNextActivity(Class<?> cls) {

        Intent intent = new Intent(this, cls);
        startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    protected void startNextActivity(Class<?> cls, Class<?> clz) {

        Intent intent = new Intent(this, cls);
        // The Class object is stored under its own fully qualified name as the extra key.
        intent.putExtra(clz.getName(), clz);
        startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    protected void startNextActivity(Class<?> cls, Class<?> clz, String clzName) {

        Intent intent = new Intent(this, cls);
        intent.putExtra(clzName, clz);
        startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    protected void startNextActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 是否结束当前页面，如果键盘是打开则关闭
     */
    protected void closeInputFinish() {
        // A nonzero softInputMode is taken to mean the keyboard may be open. The keyboard is
        // hidden directly before finish() runs.
        if (getWindow().getAttributes().softInputMode != 0) {
            hideInputSoft(this);
            finish();
        } else {
            finish();
        }
    }

    /**
     * 关闭输入框
     */
    protected void closeInput() {
        if (getWindow().getAttributes().softInputMode != 0) {
            // Sends a back key press to dismiss the keyboard, but only when the window's soft
            // input mode is nonzero.
            simulateKey(KeyEvent.KEYCODE_BACK);
        }
    }

    /**
     * 模拟键盘事件 基于特殊需求，在子线程模拟，会造成点击屏幕无效，因此建议慎重使用或者不要使用
     */
    public static void simulateKey(final int KeyCode) {

        // Instrumentation's synchronous key methods cannot run on the main thread, so the key is
        // sent from a new thread. Any error there is ignored.
        new Thread() {

            @Override
            public void run() {
                try {

                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyCode);
                } catch (Exception e) {

                }

            }
        }.start();

    }

    /**
     * 关闭软键盘
     *
     * @param widgets 软键盘关联的输入框
     */
    public void closeInputSoft(EditText... widgets) {
        for (EditText widget : widgets) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(widget.getWindowToken(), 0);
        }
    }

    /**
     * 关闭软键盘
     *
     * @param ll
     * @param widgets 软键盘关联的输入框
     */
    public void closeInputSoft(final LinearLayout ll, EditText... widgets) {
        for (EditText widget : widgets) {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(widget.getWindowToken(), 0);

            // Touching any of the fields hides ll if it is visible. Returning false lets the field
            // still handle the touch, so it can take focus.
            widget.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (ll != null && ll.getVisibility() == View.VISIBLE) {
                        ll.setVisibility(View.GONE);

                    }
                    return false;

                }
            });
        }
    }

    /**
     * 隐藏输入法
     */

    public void hideInputSoft(Activity activity) {

        if (activity == null)
            return;
        // Both checks are needed: without a focused view there is no window token to hide the
        // keyboard from.
        if (activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getWindowToken() != null) {

            InputMethodManager input = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
            input.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * 屏幕横竖批方式时不销毁activity
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 收起键盘
     */
    protected void closeImg() {
        // getCurrentFocus can be null. The resulting exception is caught, so this does nothing
        // when no view has focus.
        try {

            InputMethodManager inputMethodManager = (InputMethodManager) this
                    .getSystemService(this.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), inputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStartRequest(String threadName) {

    }

    @Override
    public void onFinish(boolean success, String json, String threadName) {
        // The response must be a JSON object; a parse failure is swallowed. A missing token field
        // gives an empty string, so only an explicit "0" logs the user out.
        Log.e("父类onFinish", "------");
        dismissDialog();
        try {
            JSONObject obj = new JSONObject(json);
            String tokenInfo = obj.optString("token");
            if ("0".equals(tokenInfo)) {
                alertToast("登录失效，请重新登录");
                // Marks the user as logged out, clears the username and tag choice, and restores
                // the default nickname before leaving for phone login.
                MyApplication.getInstance().saveValue("login_flag", "exitlogin");
                MyApplication.getInstance().saveValue("login_method", "qita");
                MyApplication.getInstance().saveValue("nickname", "欢迎来到易居客");
                MyApplication.getInstance().saveValue("username", "");
                MyApplication.getInstance().saveValue("need_choose_tag", "");
                finish();
                startNextActivity(PhoneLoginActivity.class);
            }
        } catch (JSONException e) {
        }

    }

    @Override
    public void onCancel(String threadName) {
        dismissDialog();
    }

    @Override
    public void onScokedTimeOut(boolean isTimeOut) {
        dismissDialog();
        if (isTimeOut) {
            alertToast("连接超时");
        }
    }

    /**
     * 设置该界面的引导图片Id
     */
    protected void setGuideResId(int resId) {
        guideResourceId = resId;
    }

    /**
     * Expects a layout with bt_back and tv_tip; either may be absent and is then skipped. The back
     * button routes to onClick, which is empty here unless a subclass overrides it.
     */
    public void initTop(String tip) {
        bt_back = (Button) findViewById(R.id.bt_back);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        if (tv_tip != null)
            tv_tip.setText(tip);
        if (bt_back != null)
            bt_back.setOnClickListener(this);
    }

    private void setMessage(String text, String title, String content,
                            int drawable) {

        // Tapping the notification opens an activity of the same concrete class. Recent Android
        // versions require a mutability flag such as FLAG_IMMUTABLE.
        PendingIntent contentintent = PendingIntent.getActivity(
                BaseActivity.this, 0, new Intent(BaseActivity.this,
                        getClass()), PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification = new Notification.Builder(getApplication())
                .setContentTitle(title) // 标题
                .setContentText(text) // 内容
                .setContentIntent(contentintent)// 跳转
                .setSmallIcon(drawable)// 图标
                .build();

        manager.notify(Notification_ID, notification);
    }

    public void addGuideImage() {

        View view = getWindow().getDecorView().findViewById(R.id.my_content_view);
        // Acts only when the layout contains my_content_view and this class name has not yet been
        // marked as guided in MyPreferences.
        if (view != null && !MyPreferences.activityIsGuided(this, getClass().getName())) {
            view.getParent();
        }
    }

    protected void t(String message) {
        // Uses the application context, so the toast does not hold a reference to this activity.
        T.showShort(getApplicationContext(), message);
    }

}
