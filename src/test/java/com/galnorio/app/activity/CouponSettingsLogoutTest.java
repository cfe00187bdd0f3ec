/*
 * Runs four user flows from the main screen under Robolectric against the backend behind
 * BackendRule: claiming a coupon in the house list after an SMS quick login, the settings' version
 * check and about page, and logging out. main() goes through SplashActivity and keeps the main
 * screen's controller, so the logout test can pause and resume it later. click() empties the
 * record of started screens, clicks a control and builds the one screen that click started.
 * Results are checked through the app's saved values, toasts and dialogs, and records read back
 * with backend.post.
 */
package com.galnorio.app.activity;

import static com.galnorio.app.BackendRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.adapter.MyItemClickDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Claiming the sale list's coupon with an SMS quick login, the settings' version check and about us, and logging out
 * from the personal center, each from the main screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponSettingsLogoutTest {

    private static final String LANDLORD = "13800138001", NEW_PHONE = "13700137003";

    @Rule
    public BackendRule backend = new BackendRule();

    private final MyApplication app = MyApplication.getInstance();

    /**
     * Kept in a field so a test can drive the main screen's lifecycle after main() returns.
     */
    private ActivityController<MainActivity> mainScreen;

    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The main screen as SplashActivity opens it on a later start, its home list loaded. */
    private MainActivity main() throws Exception {
        // Marks the app as already opened, so the splash screen goes straight to the main screen.
        app.saveValue("NotFirstIn", true);
        SplashActivity splash = build(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        backend.idleUntil(() -> splash.isFinishing());
        // Built from the intent the finished splash screen started, as on a real start.
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = mainScreen.get();
        ListView list = (ListView) main.findViewById(R.id.lv_houselist_home_fragment);
        // The header rows count as adapter items, so the list counts as loaded only once it holds
        // more rows than headers.
        backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return main;
    }

    /** Clicks the control and returns the one screen it starts, built from the intent. */
    private static <T extends Activity> T click(Activity from, int control, Class<T> screen) {
        // The empty loop drains the screens started earlier, so started() below sees only what
        // this click starts.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what was started before
        }
        from.findViewById(control).performClick();
        // Runs anything the click posted to the main thread before the started screen is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return build(screen, started(from, screen));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The coupon screen asks the stand-in for an SMS code; returns the code it "sent". */
    private String askForCode(GetCouponsActivity coupons, String phone) throws Exception {
        ((EditText) coupons.findViewById(R.id.et_phone_login_no)).setText(phone);
        coupons.findViewById(R.id.btn_phone_login_yzbt).performClick();
        // The code is read from the server only after the screen has shown the sent message, so
        // the request has been handled.
        backend.idleUntil(() -> "验证码已发送".equals(BackendRule.lastAlert()));
        return backend.server.lastSmsCode(phone);
    }

    private static void logInWith(GetCouponsActivity coupons, String code) {
        ((EditText) coupons.findViewById(R.id.et_phone_login_yzedt)).setText(code);
        coupons.findViewById(R.id.btn_get_coupons).performClick();
    }

    /** The member's coupons as MyCouponsActivity gets them. */
    private JSONArray coupons(String memberId) throws Exception {
        // Reads the member's coupons from the xinxi array of the server's reply.
        return new JSONObject(backend.post("promotion/coupons.php", "action=select&member_id=" + memberId))
                .getJSONObject("data").getJSONArray("xinxi");
    }

    @Test
    public void aCouponIsClaimedFromTheSaleListWithAnSmsQuickLogin() throws Exception {
        // Three more shared-rent houses from the landlord, so the 合租 search list reaches its coupon row (the 9th).
        backend.post("login/sms.php", "username=" + LANDLORD);
        // Logs the landlord in through the API with his SMS code, to get the memberid and token
        // that posting houses needs.
        JSONObject login = new JSONObject(backend.post("login/easy_login.php", "action=easy_login&username="
                + LANDLORD + "&login_yanzm=" + backend.server.lastSmsCode(LANDLORD))).getJSONObject("data");
        // With three more houses the search list holds more than eight rows, enough to reach the
        // coupon row at position 8.
        for (int i = 0; i < 3; i++) {
            backend.post("guest/jointRent.php", "member_id=" + login.getString("memberid") + "&token="
                    + login.getString("token") + "&username=" + LANDLORD + "&borough_id=1&house_price=2500"
                    + "&owner_name=Li&owner_phone=" + LANDLORD + "&house_picture_url=upload/rent/a.jpg");
        }
        MainActivity main = main();
        SearchActivity search = click(main, R.id.tv_home_search, SearchActivity.class);
        backend.idleUntil(() -> text(search, R.id.tv_search_k1).length() > 0);
        // Switches the search type before searching, so the IME search action below opens the sale
        // list.
        search.findViewById(R.id.type_change).performClick();
        EditText box = (EditText) search.findViewById(R.id.findedt);
        box.setText("合租");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        HouseSaleFilterActivity sale = build(HouseSaleFilterActivity.class,
                started(search, HouseSaleFilterActivity.class));
        ListView list = (ListView) sale.findViewById(R.id.lv_houselist);
        backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 8);

        // Position 8, the ninth row, is the coupon row, and clicking it opens GetCouponsActivity.
        list.performItemClick(list.getAdapter().getView(8, null, list), 8, 8);
        GetCouponsActivity coupons = build(GetCouponsActivity.class, started(sale, GetCouponsActivity.class));
        logInWith(coupons, askForCode(coupons, NEW_PHONE));
        backend.idleUntil(() -> coupons.isFinishing());

        // The quick login also logs the new phone into the app, as the saved login values show.
        assertEquals("succeed", app.getStrValue("login_flag"));
        assertEquals(NEW_PHONE, app.getStrValue("username"));
        JSONArray held = coupons(app.getStrValue("member_id"));
        assertEquals(1, held.length());
        assertEquals("10", held.getJSONObject(0).getString("coupon_id"));
        // Exactly one coupon, number 10, is held, with status "0".
        assertEquals("0", held.getJSONObject(0).getString("status"));
        // Back on the sale list, which shows the coupon dialog.
        Intent back = started(coupons, HouseSaleFilterActivity.class);
        // The extra the coupon screen sends back, which is expected to be 2.
        assertEquals(2, back.getIntExtra("tttt", 0));
        build(HouseSaleFilterActivity.class, back);
        // Rebuilding the sale list from that intent is enough to show the coupon dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyItemClickDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongCodeOrACouponAlreadyHeldGetsNoCoupon() throws Exception {
        // A wrong SMS code: refused, nobody logged in, the screen stays.
        GetCouponsActivity coupons = build(GetCouponsActivity.class, new Intent(app, GetCouponsActivity.class));
        String code = askForCode(coupons, NEW_PHONE);
        // Picks a code that cannot equal the one sent: if the sent code is 000000, 111111 is used,
        // otherwise 000000.
        logInWith(coupons, "000000".equals(code) ? "111111" : "000000");
        backend.idleUntil(() -> "验证码错误".equals(BackendRule.lastAlert()));
        // Nothing is saved for a failed login, so the flag is still unset.
        assertNull(app.getStrValue("login_flag"));
        assertFalse(coupons.isFinishing());

        // The landlord already holds coupon 10: the login goes through, the claim is refused.
        backend.post("promotion/coupons.php", "action=save&member_id=1001&username=" + LANDLORD + "&couponsid=10");
        // The landlord already holds coupon 10 from the save above, so this login succeeds but the
        // claim fails.
        logInWith(coupons, askForCode(coupons, LANDLORD));
        backend.idleUntil(() -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("succeed", app.getStrValue("login_flag"));
        assertFalse(coupons.isFinishing());
        // Counts coupon 10 among the landlord's coupons; exactly one means the refused claim added
        // no duplicate.
        int held = 0;
        JSONArray all = coupons("1001");
        for (int i = 0; i < all.length(); i++) {
            held += "10".equals(all.getJSONObject(i).getString("coupon_id")) ? 1 : 0;
        }
        assertEquals(1, held);
    }

    @Test
    public void settingsOfferTheNewerVersionAndShowAboutUs() throws Exception {
        // Adds a release with version code 2, which is newer than the app's own version, so the
        // check offers an update.
        Map<String, Object> release = new HashMap<String, Object>();
        release.put("id", "2");
        release.put("version_code", "2");
        backend.server.store().table("app_versions").add(release);
        MainActivity main = main();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        SettingActivity settings = click(main, R.id.shezhi, SettingActivity.class);
        assertEquals("1.0", text(settings, R.id.tv_version));

        settings.findViewById(R.id.rl_checkversion).performClick();
        // The update offer arrives as an AlertDialog after the server's reply.
        backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请更新您的应用", shadowOf(update).getTitle().toString());
        // The positive button opens the app's store page with an ACTION_VIEW intent.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://android.myapp.com/myapp/detail.htm?apkName=com.galnorio.app", store.getDataString());

        UserAgreementActivity about = click(settings, R.id.rl_aboutus, UserAgreementActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_tip));
        // The about text is the app's own string resource, shown in the shared agreement screen.
        assertEquals(about.getString(R.string.aboutus_text), text(about, R.id.tv_agreement));
    }

    @Test
    public void anUpToDateAppIsToldSo() throws Exception {
        // No newer release is added, so the server's latest version is not newer than the app.
        SettingActivity settings = build(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.rl_checkversion).performClick();
        backend.idleUntil(() -> "已是最新版本".equals(BackendRule.lastAlert()));
        // An up-to-date app gets only the alert text and no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loggingOutFromThePersonalCenterSendsTheLoginOnlyRowsToTheLogin() throws Exception {
        backend.logIn(LANDLORD);
        MainActivity main = main();
        main.findViewById(R.id.rb_person).performClick();
        // The balance shows that the personal tab has its reply from the server.
        backend.idleUntil(() -> "￥ 3500.00".equals(text(main, R.id.tv_ready_money)));
        // The tab asks for the balances twice (on creation and on resume); both replies are in.
        backend.answered("cashMoneyInfo");
        // Waits for both balance replies, so none can arrive after the logout and change the
        // fields checked below.
        PersonalCenterActivity center = click(main, R.id.rl_user, PersonalCenterActivity.class);
        backend.idleUntil(() -> "张三".equals(text(center, R.id.pcno)));
        center.findViewById(R.id.pc_exit).performClick();
        // Exiting finishes the personal center at once, with no wait for the server.
        assertTrue(center.isFinishing());
        assertNull(app.getStrValue("token"));
        assertEquals("exitlogin", app.getStrValue("login_flag"));
        assertEquals("", app.getStrValue("username"));

        // Back on the main screen.
        mainScreen.pause().resume();
        // Pausing and resuming refreshes the main screen, which then shows the logged-out texts
        // and zero balances.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("欢迎来到房主儿", text(main, R.id.tv_user_phone));
        assertEquals("￥ 0", text(main, R.id.tv_ready_money));
        assertEquals("￥ 0", text(main, R.id.tv_house_money));
        assertEquals("欢迎来到房主儿", text(main, R.id.menu_name));
        // Every row that needs a login must now open PhoneLoginActivity.
        for (int row : new int[] {R.id.rl_user, R.id.rl_order_yuekan, R.id.rl_contract_manage, R.id.rl_house_manage,
                R.id.rl_my_coupons, R.id.xingmingtupian, R.id.xiaoxitupian}) {
            // click() drains earlier starts each time, so each row's own intent is the one
            // checked.
            assertNotNull(click(main, row, PhoneLoginActivity.class).findViewById(R.id.phone_login_denglu));
        }
    }
}
