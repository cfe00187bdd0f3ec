/*
 * Opens the profile editor the way the personal center does, fills it and taps save. It then
 * checks the alert, whether the screen closed, and what the backend now stores for the member.
 * Each call to open replaces the activity field, so the steps after it act on the newest screen.
 * One test makes a full edit, including gender and a picked date. The other covers a refused form,
 * an unknown member id and a rejected token, and confirms that none of them changed the stored
 * name.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Editing the profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePersonInfoActivityTest {

    /**
     * Account both tests log in with; its real name before any edit is asserted at the end of the
     * second test.
     */
    private static final String PHONE = "13900139002";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Replaced by each open call, so an earlier screen is no longer reachable through it.
     */
    private ChangePersonInfoActivity activity;

    /** Opened as the personal center opens it. */
    private void open(String memberId) {
        // The extras carry the member id and the phone as username, the same pair the personal
        // center passes.
        Intent intent = new Intent(MyApplication.getInstance(), ChangePersonInfoActivity.class)
                .putExtra("member_id", memberId).putExtra("username", PHONE);
        activity = Robolectric.buildActivity(ChangePersonInfoActivity.class, intent).setup().get();
    }

    private void fill(String realname, String nickname) {
        ((EditText) activity.findViewById(R.id.et_realname)).setText(realname);
        ((EditText) activity.findViewById(R.id.et_nickname)).setText(nickname);
    }

    @Test
    public void theServerKeepsTheChanges() throws Exception {
        open(backend.logIn(PHONE));
        fill("王五", "小王");
        // The sex row is tapped once before saving; the stored gender is then expected to be "1".
        activity.findViewById(R.id.rl_sex).performClick();
        activity.findViewById(R.id.rl_bithday).performClick();
        // The birthday row opens a date picker dialog, which ShadowDialog exposes as the latest
        // dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picker months are zero-based, so month index 2 shows and is stored as month 3, without
        // zero padding.
        picker.updateDate(1990, 2, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the birthday text to update before saving, because save sends what the screen
        // shows.
        backend.idleUntil(() -> "1990-3-8".equals(((TextView) activity.findViewById(R.id.tv_birthday)).getText().toString()));
        activity.findViewById(R.id.btn_change).performClick();
        backend.idleUntil(() -> activity.isFinishing());

        assertEquals("修改成功", BackendRule.lastAlert());
        JSONObject member = backend.member(PHONE);
        assertEquals("王五", member.getString("realname"));
        assertEquals("小王", member.getString("nickname"));
        assertEquals("1", member.getString("gender"));
        assertEquals("1990-3-8", member.getString("birthday"));
    }

    @Test
    public void refusedEditsChangeNothing() throws Exception {
        String id = backend.logIn(PHONE);
        open(id);
        // A nickname of a single space is refused just like an empty one.
        fill("王五", " ");
        // The request count is unchanged afterwards, which shows that the check happens before any
        // request is sent.
        int sent = backend.server.requestCount();
        activity.findViewById(R.id.btn_change).performClick();
        assertEquals("请填写名字和昵称", BackendRule.lastAlert());
        assertEquals(sent, backend.server.requestCount());

        // A member the server doesn't know: its answer is shown and the form stays.
        open("9999");
        fill("王五", "小王");
        activity.findViewById(R.id.btn_change).performClick();
        backend.idleUntil(() -> "用户不存在".equals(BackendRule.lastAlert()));
        // The server's error is shown, but the form stays open so the user can retry.
        assertFalse(activity.isFinishing());

        // A token the server no longer takes logs the user out.
        MyApplication.getInstance().saveValue("token", "stale");
        // Reopened with the valid member id after the saved token was replaced.
        open(id);
        fill("王五", "小王");
        activity.findViewById(R.id.btn_change).performClick();
        backend.idleUntil(() -> activity.isFinishing());
        assertEquals("exitlogin", MyApplication.getInstance().getStrValue("login_flag"));

        // The new login brings a valid token back. The real name is still the original, so neither
        // refused edit reached the member.
        backend.logIn(PHONE);
        assertEquals("李四", backend.member(PHONE).getString("realname"));
    }
}
