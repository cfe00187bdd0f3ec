/*
 * Exercises WeChat sign-in and phone binding under Robolectric, with BackendRule serving the
 * requests. signInWithWechat taps the login button, waits for the login screen to finish and
 * returns the intent it started. bindPhone opens the completion screen from that intent, requests
 * an SMS code, types a right or wrong code and submits. The sharesdk.account system property is
 * set before every sign-in that should succeed, and forgetAccount clears it after each test so it
 * cannot leak into the next. Results are read from MyApplication's stored values, the server's
 * request count and the backend's member records.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Signing in with a WeChat account and binding a phone to it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13700137009";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Shared application instance whose stored values (login_method, token, member_id, username)
     * show the login state each step leaves behind.
     */
    private final MyApplication app = MyApplication.getInstance();

    @After
    public void forgetAccount() {
        System.clearProperty("sharesdk.account");
    }

    /** Signs in with WeChat and returns the screen the app goes on to. */
    private Intent signInWithWechat() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_weixin).performClick();
        // Sign-in completes asynchronously, and the next started activity exists only after the
        // login screen finishes, so idleUntil keeps running work until then.
        backend.idleUntil(() -> login.isFinishing());
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * Returns right after the submit click without waiting, so each caller chooses what to wait
     * for: the screen finishing on success, or a specific alert on refusal.
     */
    private ThirdCompleteInfoActivity bindPhone(Intent intent, String phone, boolean rightCode) throws Exception {
        ThirdCompleteInfoActivity bind = Robolectric.buildActivity(ThirdCompleteInfoActivity.class, intent).setup().get();
        assertEquals("完善用户信息", ((TextView) bind.findViewById(R.id.phone_login_text)).getText().toString());
        ((EditText) bind.findViewById(R.id.phone_login_no)).setText(phone);
        bind.findViewById(R.id.phone_login_yzbt).performClick();
        // The code is sent through the backend, so the test waits until the server has recorded
        // one for this phone and then reads it from there.
        backend.idleUntil(() -> backend.server.lastSmsCode(phone) != null);
        String code = backend.server.lastSmsCode(phone);
        ((EditText) bind.findViewById(R.id.phone_login_yzedt)).setText(rightCode ? code : code.equals("000000") ? "1" : "000000");
        bind.findViewById(R.id.phone_login_denglu).performClick();
        return bind;
    }

    @Test
    public void aNewAccountBindsAPhoneAndThenSignsInWithIt() throws Exception {
        System.setProperty("sharesdk.account", "wx-tester");
        Intent next = signInWithWechat();
        assertEquals(ThirdCompleteInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("weixin", app.getStrValue("login_method"));
        assertTrue(app.getStrValue("token").length() > 0);
        String member = app.getStrValue("member_id");

        ThirdCompleteInfoActivity bind = bindPhone(next, PHONE, true);
        // A successful bind finishes the completion screen and stores the phone as the username.
        backend.idleUntil(() -> bind.isFinishing());
        assertEquals("完善信息成功", BackendRule.lastAlert());
        assertEquals(PHONE, app.getStrValue("username"));

        // The same account again: it now has a phone, so it goes on as a phone login does.
        app.saveValue("username", "");
        next = signInWithWechat();
        assertEquals(ChooseNotestActivity.class.getName(), next.getComponent().getClassName());
        // The second sign-in resolves to the same member_id, so no new member is created for the
        // account.
        assertEquals(member, app.getStrValue("member_id"));
        assertEquals(PHONE, app.getStrValue("username"));
        assertEquals(PHONE, backend.member(PHONE).getString("username"));
    }

    @Test
    public void aWrongCodeOrATakenPhoneIsNotBound() throws Exception {
        System.setProperty("sharesdk.account", "wx-tester");
        Intent next = signInWithWechat();

        ThirdCompleteInfoActivity bind = bindPhone(next, PHONE, false);
        backend.idleUntil(() -> "验证码错误".equals(BackendRule.lastAlert()));
        // A fresh completion screen is built from the same intent. This phone already belongs to
        // another member, so even the right code is refused.
        bind = bindPhone(next, "13800138001", true);
        backend.idleUntil(() -> "该手机号已绑定其他账号".equals(BackendRule.lastAlert()));
        assertFalse(bind.isFinishing());
        // Neither refusal stored a username, so the stored value is still empty.
        assertEquals("", app.getStrValue("username"));
    }

    @Test
    public void withoutAnAccountTheSignInFails() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_weixin).performClick();
        // With the property unset, the failure toast appears after a single idle, without waiting
        // on the backend.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("授权操作遇到错误，请阅读Logcat输出; \n 如微信登录，需要微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Zero requests shows that the failure happens before any call reaches the backend.
        assertEquals(0, backend.server.requestCount());
    }
}
