/*
 * Checks PersonalCenterActivity under Robolectric, with a BackendRule set up for each test. A
 * member is logged in through the rule, and the screen is built either with a "person" bundle
 * (open) or with no extras at all. The test then waits with idleUntil until the member's name
 * shows before it reads any view. Each row is clicked and the intent it started is taken from the
 * activity's shadow, and some of those intents are used to build the next screen. The tests read
 * the application's stored values (member_id, username, token, login_flag) to see what the screens
 * saved.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The personal center of a member, and its rows, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The application object is read directly to check what the screens stored, for example
     * member_id after the member info arrives.
     */
    private final MyApplication app = MyApplication.getInstance();
    /**
     * Set by open() or reassigned inside a test. click() and the idle conditions always act on
     * whatever it holds at that moment.
     */
    private PersonalCenterActivity activity;

    /** Opened as the 我的 tab opens it: a "person" bundle with the level and two balances. */
    private void open() {
        // Every value is put as a string. The first test expects "time" 200 to come back as the
        // days left in the level line.
        Bundle person = new Bundle();
        person.putString("ident", "1");
        person.putString("time", "200");
        person.putString("cash_money", "3500.00");
        person.putString("code_money", "100.00");
        Intent intent = new Intent(app, PersonalCenterActivity.class).putExtra("person", person);
        // setup() runs create, start, resume and visible, so the member info request, which the
        // second test shows is made on resume, has already been sent when open() returns.
        activity = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
    }

    /**
     * The cast assumes the id names a TextView in that activity's layout; any other view fails the
     * test with an exception instead of a wrong value.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the oldest queued intent, so each started screen is seen
     * once. A click that starts nothing gives null, which the second test relies on.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheMemberAndOpensEachRow() throws Exception {
        backend.logIn("13800138001");
        open();
        // The name only appears once the server's reply has been applied. Reading the level and
        // balances before this would race that reply.
        backend.idleUntil(() -> text(activity, R.id.pcno).equals("张三"));
        assertEquals("房主儿VIP(剩余200天)", text(activity, R.id.pcname));
        assertEquals("260", text(activity, R.id.tv_scores_value));
        // Once the member's info is in, its balances replace the bundle's (代金券 100.00).
        assertEquals("120.00元", text(activity, R.id.tv_money_value));
        assertEquals("3500.00元", text(activity, R.id.tv_housemoney));
        // The screen stores member_id from the reply. The edit row below is expected to hand this
        // same value on.
        assertEquals("1001", app.getStrValue("member_id"));

        Intent account = click(R.id.rl_account);
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("3500.00", account.getStringExtra("house_money"));
        assertEquals("120.00", account.getStringExtra("money"));
        // The account page is built from the captured intent, so its labels are checked against
        // the extras the personal center handed over.
        Activity page = Robolectric.buildActivity(AccountActivity.class, account).setup().get();
        assertEquals("房币：3500.00元", text(page, R.id.tv_house_money));
        assertEquals("余额：120.00元", text(page, R.id.tv_money));
        assertEquals("等级：房主儿VIP(剩余200天)", text(page, R.id.tv_userlevel));
        assertEquals("现金：3500.00元", text(page, R.id.tv_cash_money));

        Intent earn = click(R.id.ruheshouyi);
        page = Robolectric.buildActivity(UserAgreementActivity.class, earn).setup().get();
        assertEquals("如何收益", text(page, R.id.tv_tip));
        assertEquals(page.getString(R.string.earnincome_text), text(page, R.id.tv_agreement));
        // The back button is expected to finish the agreement page without starting anything.
        page.findViewById(R.id.bt_back).performClick();
        assertTrue(page.isFinishing());

        Intent edit = click(R.id.pc_xiugaiziliao);
        assertEquals(ChangePersonInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1001", edit.getStringExtra("member_id"));
        assertEquals("13800138001", edit.getStringExtra("username"));
        assertEquals(DataCertificationActivity.class.getName(),
                click(R.id.pc_ziliaorenzheng).getComponent().getClassName());

        // Opened from the side menu (no bundle): no level or credits to hand over, so those rows are gone.
        activity = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        backend.idleUntil(() -> text(activity, R.id.pcno).equals("张三"));
        // The balance still shows without a bundle, because it arrives with the member info rather
        // than with the extras.
        page = Robolectric.buildActivity(AccountActivity.class, click(R.id.rl_account)).setup().get();
        assertEquals("余额：120.00元", text(page, R.id.tv_money));
        for (int row : new int[] {R.id.tv_userlevel, R.id.tv_cash_money, R.id.tv_code_money}) {
            assertEquals(View.GONE, page.findViewById(row).getVisibility());
        }
    }

    @Test
    public void theAccountRowWaitsForTheMemberInfoWhoseMissingBalancesShowAsZero() throws Exception {
        backend.logIn("13800138001");
        // Edits the server's stored row directly, so the memberinfo reply lacks both balance
        // fields. The screen must then show 0.00 for each, not a blank or a crash.
        for (Map<String, Object> member : backend.server.store().table("members")) {
            if ("13800138001".equals(member.get("username"))) {
                member.remove("money");
                member.remove("house_money");
            }
        }
        // Only create and start run here, with no resume, so no member info has been asked for
        // yet.
        ActivityController<PersonalCenterActivity> screen =
                Robolectric.buildActivity(PersonalCenterActivity.class).create().start();
        activity = screen.get();
        // The member info is asked for on resume: before it is in, the row opens nothing.
        assertNull(click(R.id.rl_account));
        // Resuming sends the request. After the reply, the account row starts AccountActivity.
        screen.resume();
        backend.idleUntil(() -> text(activity, R.id.pcno).equals("张三"));
        assertEquals("0.00元", text(activity, R.id.tv_money_value));
        assertEquals("0.00元", text(activity, R.id.tv_housemoney));
        assertEquals(AccountActivity.class.getName(), click(R.id.rl_account).getComponent().getClassName());
    }

    @Test
    public void withoutALoginTheRowsOpenTheLoginScreen() {
        // No logIn call is made, so no token is stored and each row is expected to send the user
        // to log in.
        open();
        for (int row : new int[] {R.id.rl_account, R.id.pc_xiugaiziliao, R.id.pc_ziliaorenzheng}) {
            assertEquals(PhoneLoginActivity.class.getName(), click(row).getComponent().getClassName());
        }
        // A count of zero shows that, without a login, even the screen's resume asked the server
        // for nothing.
        assertEquals(0, backend.server.requestCount());
    }

    @Test
    public void exitForgetsTheLogin() throws Exception {
        backend.logIn("13800138001");
        open();
        activity.findViewById(R.id.pc_exit).performClick();
        // The username is cleared to an empty string, while the token is removed entirely (null).
        // login_flag becomes "exitlogin", the same value PhoneLoginActivityTest expects after a
        // refused token.
        assertEquals("", app.getStrValue("username"));
        assertNull(app.getStrValue("token"));
        assertEquals("exitlogin", app.getStrValue("login_flag"));
        assertTrue(activity.isFinishing());
    }
}
