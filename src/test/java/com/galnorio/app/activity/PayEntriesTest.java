/*
 * Drives the app's rent-payment screens under Robolectric, one activity at a time. Each screen is
 * built by hand from the intent the previous screen started. Its views are typed into and clicked,
 * and the results are checked in its views, in popups and in what the server stores. BackendRule
 * supplies the login, the main screen, posts to the server scripts and idleUntil, which waits for
 * background replies to land before a check. Constant's static fields carry the chosen house
 * between screens, so they are reset around every test. Tests switch between the tenant and
 * landlord phones where the application needs both parties to sign.
 */
package com.galnorio.app.activity;

import static com.galnorio.app.BackendRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galnorio.app.BackendRule;
import com.galnorio.app.Constant;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.PopInfo;
import com.galnorio.app.bean.StagingInfo;
import com.galnorio.app.frag.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Scanner;

/** The entries to paying rent by card and by month, from the main screen to the payment page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayEntriesTest {

    /**
     * Login phone of the tenant, the role whose application, progress and payments the tests
     * follow.
     */
    private static final String PHONE = "13900139002";
    /**
     * Login phone of the landlord; logging in with it lets the landlord sign the lease and see
     * role 2's progress.
     */
    private static final String LANDLORD = "13800138001";

    /**
     * Gives each test its login, main screen, server posts and the idleUntil wait used after every
     * asynchronous step.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The application singleton, used to find the latest popup window and to read stored values
     * such as member_id, token and identity.
     */
    private final MyApplication app = MyApplication.getInstance();

    /** The house a collection or a number picks hands itself over in Constant, which outlives a test. */
    @Before
    @After
    public void freshConstants() {
        // Running both before and after each test keeps one test's house, including a failed
        // test's, out of the next test in the same JVM.
        Constant.house_no = "";
        Constant.house_id = "0";
        Constant.borough_name = "";
        Constant.borough_address = "";
        Constant.iscontract = "0";
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked at once; Robolectric never launches a started intent by itself, so every
        // screen is opened here.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    private String get(String url) throws Exception {
        try (Scanner in = new Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw.
            return in.useDelimiter("\\A").next();
        }
    }


    /** Picks the compound on BoroughSearchActivity, as the form opened it, and hands the choice back. */
    private void pickBorough(Activity form, String key) throws Exception {
        // The form started the search for a result, so this intent is needed twice: to build the
        // search screen and to hand the result back to the form.
        Intent search = shadowOf(form).getNextStartedActivityForResult().intent;
        BoroughSearchActivity screen = open(BoroughSearchActivity.class, search);
        type(screen, R.id.findedt, key);
        ListView list = (ListView) screen.findViewById(R.id.listview3);
        // The list fills from a server reply, so the wait holds until it has at least one row;
        // clicking row 0 takes the first match for the key.
        backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Delivers the search screen's own result code and intent to the form, the way the system
        // would when the search screen finishes.
        shadowOf(form).receiveResult(search, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The landlord's account filled in (bank from the wheel), the agreement ticked, on to the order. */
    private PayOrderActivity landlord(LandlordInfoActivity screen) {
        type(screen, R.id.fd_name, "王建国");
        type(screen, R.id.card_no, "6222020200112233445");
        screen.findViewById(R.id.bank_name).performClick();
        // Clicking the bank field opens a wheel in a popup; confirming it unscrolled takes the
        // bank it currently shows.
        PopupWindow wheel = shadowOf(app).getLatestPopupWindow();
        wheel.getContentView().findViewById(R.id.rl_sure).performClick();
        type(screen, R.id.bank_addr, "北京朝阳支行");
        type(screen, R.id.fd_no, "13700137005");
        ((CheckBox) screen.findViewById(R.id.xuanze)).setChecked(true);
        // With every field filled and the box ticked, next starts the order screen, which is
        // opened from that started intent.
        screen.findViewById(R.id.iv_land_info_next).performClick();
        return open(PayOrderActivity.class, started(screen, PayOrderActivity.class));
    }

    /** The pay order the payment page is for, as the server answers it (yeepayment/trade.php trade_info). */
    private JSONObject order(String pageUrl) throws Exception {
        // 9 is the length of "ordernum=", so this keeps everything after it in the URL.
        String ordernum = pageUrl.substring(pageUrl.indexOf("ordernum=") + 9);
        // pid is the last six digits of the order number read as an int, so leading zeros drop: an
        // order number ending in 000123 gives pid 123. member_id and token come from the login
        // stored on the application.
        return new JSONObject(backend.post("yeepayment/trade.php", "action=trade_info&member_id="
                + app.getStrValue("member_id") + "&token=" + app.getStrValue("token") + "&pid="
                + Integer.parseInt(ordernum.substring(ordernum.length() - 6)))).getJSONObject("data");
    }

    /** The member's application as the server lists it (staging/index.php list) for this role. */
    private StagingInfo application(String role) throws Exception {
        JSONArray rows = new JSONObject(backend.post("staging/index.php", "action=list&role=" + role)).getJSONArray("data");
        // Only the last row is taken, as the newest application; an empty list would make the
        // index -1 and fail.
        return JSON.parseObject(rows.getJSONObject(rows.length() - 1).toString(), StagingInfo.class);
    }

    /** The progress of the application, opened by its intent (nothing in the app opens it). */
    private MyPaymentProgressActivity progress(String role) throws Exception {
        // Each call fetches a fresh copy of the application for the given role and passes it as
        // the stagingInfo extra, so a new screen reflects the latest signatures.
        return open(MyPaymentProgressActivity.class,
                new Intent(app, MyPaymentProgressActivity.class).putExtra("stagingInfo", application(role)));
    }

    /** Posts one step of the tenant's application as its screen does, which the server must take. */
    private void step(String script, String form) throws Exception {
        // A reply without "success" fails the test at the very step the server refused.
        assertTrue(backend.post(script, form).contains("success"));
    }

    /** The landlord's account, saved as CollectionInfoActivity saves it. */
    private void landlordAccount() throws Exception {
        step("staging/landlord.php", "name=张三&phone=" + LANDLORD + "&bank_id=2&bank_name=招商银行&bank_city=北京"
                + "&bank_subbranch=望京支行&bank_no=6225880100123456");
    }

    /** The tenant signs the lease and the loan, then the landlord the lease: the application is submitted. */
    private void submitted() throws Exception {
        // The landlord account is saved before any signing. The login switches to the landlord
        // only for the landlord's lease signature, then back to the tenant so later calls act as
        // the tenant.
        landlordAccount();
        step("staging/contract.php", "type=rented");
        step("staging/contract.php", "type=loan");
        backend.logIn(LANDLORD);
        step("staging/contract.php", "type=rented");
        backend.logIn(PHONE);
    }

    @Test
    public void paysRentByCardFromTheHomeMenuToThePaymentPage() throws Exception {
        backend.logIn(PHONE);
        MainActivity main = backend.mainScreen();
        ((ListView) main.findViewById(R.id.lv_houselist_home_fragment)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment.mMenuView.getContentView().findViewById(R.id.ll_menu_my_rent).performClick();
        PaymentServiceActivity service = open(PaymentServiceActivity.class, started(main, PaymentServiceActivity.class));

        // A question opens its answer; my payments open the list; then start paying.
        service.findViewById(R.id.tv_pay_service_4).performClick();
        // The question's answer shows in the latest popup; its first item carries the service-fee
        // rule the totals below are checked against.
        ListView answer = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_listview_left);
        assertTrue(((PopInfo) answer.getAdapter().getItem(0)).getPop_des().contains("3000元以下服务费固定为30元"));
        service.findViewById(R.id.iv_pay_service_payment).performClick();
        // The payments list is checked as started but never opened; the flow goes on from the same
        // service screen.
        started(service, PayManageActivity.class);
        service.findViewById(R.id.iv_pay_service_paying_rent).performClick();

        HouseMessage1Activity house = open(HouseMessage1Activity.class, started(service, HouseMessage1Activity.class));
        house.findViewById(R.id.tv_house_message_borough_name).performClick();
        // Picking the compound fills in its address, which is checked next.
        pickBorough(house, "望京");
        assertEquals("朝阳区望京路168号", text(house, R.id.et_house_message_address));
        type(house, R.id.et_house_message_rent_price, "3500");
        type(house, R.id.et_house_payername, "赵六");
        type(house, R.id.et_house_identity_number, "110101197506123454");
        type(house, R.id.et_house_phone_number, "13600136006");
        ((CheckBox) house.findViewById(R.id.xuanze)).setChecked(true);
        house.findViewById(R.id.iv_house_message_next).performClick();

        PayOrderActivity order = landlord(open(LandlordInfoActivity.class, started(house, LandlordInfoActivity.class)));
        assertEquals("赵六", text(order, R.id.tv_payorder_payman));
        // 3500 typed plus a 35 fee gives 3535, the fee being one percent of the rent.
        assertEquals("3535", text(order, R.id.tv_order_total_price));
        order.findViewById(R.id.makesure).performClick();
        ConfirmPayActivity confirm = open(ConfirmPayActivity.class, started(order, ConfirmPayActivity.class));
        // The confirm screen loads the order from the server; waiting until the housecode field
        // holds the expected text makes the pay click act on loaded data.
        backend.idleUntil(() -> text(confirm, R.id.tv_housecode2).contains("800"));
        confirm.findViewById(R.id.iv_confirm_paymoney).performClick();
        // Paying finishes the order screen; waiting for that keeps the web page intent from being
        // read before it is started.
        backend.idleUntil(() -> order.isFinishing());
        WebViewActivity web = open(WebViewActivity.class, started(confirm, WebViewActivity.class));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The payment page is fetched from the loaded URL itself; its text must report the payment
        // as not finished, which the stored state checked below also records as unpaid.
        assertTrue(get(url).contains("支付未完成"));

        JSONObject stored = order(url);
        assertEquals("望京花园", stored.getString("borough_name"));
        assertEquals("赵六", stored.getString("guest_name"));
        assertEquals("110101197506123454", stored.getString("guest_idcard"));
        assertEquals("unpaid", stored.getString("state"));
        // Paying must not change the identity stored at login.
        assertEquals("the login role stays", "2", app.getStrValue("identity"));
    }

    @Test
    public void theHouseStepFindsTheHouseByItsNumberOrAmongTheCollectedOnes() throws Exception {
        backend.logIn(PHONE);
        MainActivity main = backend.mainScreen();
        // The person tab is selected and the looper idled so the settings entry is in place before
        // it is clicked.
        main.findViewById(R.id.rb_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_setting).performClick();
        SettingActivity setting = open(SettingActivity.class, started(main, SettingActivity.class));
        setting.findViewById(R.id.payfor).performClick();
        PayForActivity payFor = open(PayForActivity.class, started(setting, PayForActivity.class));
        payFor.findViewById(R.id.pay_manage).performClick();
        started(payFor, PayManageActivity.class);
        payFor.findViewById(R.id.gopay).performClick();
        // A controller is kept, not only the activity, so the house step can be paused and resumed
        // around the collection screen.
        ActivityController<HouseMessageActivity> step = Robolectric.buildActivity(HouseMessageActivity.class,
                started(payFor, HouseMessageActivity.class)).setup();
        HouseMessageActivity house = step.get();

        // A number no house for rent has: the server's refusal shows and nothing is filled in.
        type(house, R.id.house_no, "1000000999");
        // Typing the number alone triggers the lookup; the server's refusal comes back as the last
        // alert, and the compound field stays empty.
        backend.idleUntil(() -> "房源不存在".equals(BackendRule.lastAlert()));
        assertEquals("", text(house, R.id.borough_names));
        // A house's ten-digit number fills in its compound and address.
        type(house, R.id.house_no, "1000000003");
        backend.idleUntil(() -> "华清嘉园".equals(text(house, R.id.borough_names)));
        assertEquals("海淀区五道口路17号", text(house, R.id.borough_adr));

        // 收藏 lists the collected houses for rent in the city (not the shared one), latest first; 去付款 takes one.
        house.findViewById(R.id.pay_manage).performClick();
        Intent pick = started(house, PayCollectActivity.class);
        // The house step is paused while the collection screen is up and resumed after it. The
        // result comes back cancelled with no data, yet the fields are filled on resume from what
        // the pick left in Constant.
        step.pause();
        PayCollectActivity collected = open(PayCollectActivity.class, pick);
        ListView list = (ListView) collected.findViewById(R.id.lv_houselist);
        backend.idleUntil(() -> list.getAdapter() != null);
        // Two collected houses are listed; row 1 is taken, the older one, since the list is latest
        // first.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("去付款", ((TextView) row.findViewById(R.id.gosigntext)).getText().toString());
        row.findViewById(R.id.rl_gosign).performClick();
        // Taking a house finishes the collection screen; its result is never read.
        backend.idleUntil(() -> collected.isFinishing());
        shadowOf(house).receiveResult(pick, Activity.RESULT_CANCELED, null);
        step.resume();
        // The number, compound and address all come from the picked house, not from the number
        // typed earlier.
        assertEquals("1000000001", text(house, R.id.house_no));
        assertEquals("望京花园", text(house, R.id.borough_names));
        assertEquals("朝阳区望京路168号", text(house, R.id.borough_adr));
        type(house, R.id.area, "60");
        house.findViewById(R.id.next_step).performClick();
        Intent details = started(house, PayMessageActivity.class);
        // The next step passes the picked house's id and number on to the details screen.
        assertEquals("1", details.getStringExtra("house_id"));
        assertEquals("1000000001", details.getStringExtra("house_no"));
    }

    @Test
    public void paysRentByMonthFromTheOnlineServicesToTheTransferToTheLandlord() throws Exception {
        backend.logIn(PHONE);
        MainActivity main = backend.mainScreen();
        // Nothing in the app opens the online services or the card intro: they open by their intents.
        OlineFlowActivity services = open(OlineFlowActivity.class, new Intent(main, OlineFlowActivity.class));
        services.findViewById(R.id.iv_credit).performClick();
        started(services, PaymentServiceActivity.class);
        CreditCardPayActivity card = open(CreditCardPayActivity.class, new Intent(main, CreditCardPayActivity.class));
        card.findViewById(R.id.ib_creditcard).performClick();
        started(card, PaymentServiceActivity.class);
        services.findViewById(R.id.iv_month_payment).performClick();
        MyPayment mine = open(MyPayment.class, started(services, MyPayment.class));
        mine.findViewById(R.id.iv_mypay_creditcard).performClick();
        started(mine, PaymentServiceActivity.class);
        mine.findViewById(R.id.iv_mypay_monthly_rent).performClick();
        MyPaymentDetail detail = open(MyPaymentDetail.class, started(mine, MyPaymentDetail.class));
        detail.findViewById(R.id.iv_mypay_no_sign).performClick();
        started(detail, PayByMonthActivity.class);
        // Both choices were counted (MyPayment logs the replies; this read counts once more).
        backend.idleUntil(() -> ShadowLog.getLogsForTag("TAG").stream().filter(l -> l.msg.contains("count")).count() == 2);
        assertEquals("2", new JSONObject(backend.post("interface.php?onclick_yuefufangzu=1", "")).getString("count"));

        // The application submitted, its progress leads to the transfer to its landlord.
        submitted();
        MyPaymentProgressActivity progress = progress("1");
        // A submitted application scores 100, against 60 and 80 at the earlier stages checked in
        // theProgressShowsWhereTheApplicationIs.
        assertEquals("目前获得100分", text(progress, R.id.btn_progress_score));
        assertTrue(shown(progress, R.id.iv_transfer_to_landlord));
        progress.findViewById(R.id.iv_transfer_to_landlord).performClick();
        TransforLandlordActivity transfer = open(TransforLandlordActivity.class,
                started(progress, TransforLandlordActivity.class));
        // The landlord account loads into a private field with no view to watch, so reflection
        // reads it, and the amount is typed only once the field is non-null.
        Field account = TransforLandlordActivity.class.getDeclaredField("landloreInfoBean");
        account.setAccessible(true);
        backend.idleUntil(() -> account.get(transfer) != null);
        type(transfer, R.id.et_confirmpay_pay_amount, "2000");
        transfer.findViewById(R.id.iv_confirm_paymoney).performClick();
        // Payment starts the web page only after a server reply, hence the wait for any started
        // activity.
        backend.idleUntil(() -> shadowOf(transfer).peekNextStartedActivity() != null);
        WebViewActivity web = open(WebViewActivity.class, started(transfer, WebViewActivity.class));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page asks 30 more than the typed 2000, matching the fixed fee for amounts under 3000
        // in the service answer.
        assertTrue(get(url).contains("支付金额：2030.00元"));
        JSONObject stored = order(url);
        // The order pays to the card saved by landlordAccount.
        assertEquals("6225880100123456", stored.getString("bank_card_no"));
        assertEquals("unpaid", stored.getString("state"));
    }

    @Test
    public void theProgressShowsWhereTheApplicationIs() throws Exception {
        backend.logIn(PHONE);
        // The tenant's and the house's steps done, the landlord's not: to complete, nothing to transfer yet.
        MyPaymentProgressActivity progress = progress("1");
        // Before any signing the application stands at 60 and offers to continue completing it.
        assertEquals("目前获得60分", text(progress, R.id.btn_progress_score));
        assertTrue(shown(progress, R.id.btn_continue_perfect));
        assertFalse(shown(progress, R.id.iv_transfer_to_landlord));
        progress.findViewById(R.id.btn_continue_perfect).performClick();
        // Continuing opens the month payment screen and leaves the contract flag in Constant
        // unset.
        started(progress, PayByMonthActivity.class);
        assertEquals("0", Constant.iscontract);

        // The tenant signed the lease: the landlord is still to sign and can be reminded; no transfer yet.
        landlordAccount();
        step("staging/contract.php", "type=rented");
        progress = progress("1");
        // The tenant's lease signature alone raises the score from 60 to 80 and swaps the continue
        // button for the reminder.
        assertEquals("目前获得80分", text(progress, R.id.btn_progress_score));
        assertFalse(shown(progress, R.id.btn_continue_perfect));
        assertTrue(shown(progress, R.id.btn_reminder_sign));
        assertTrue(shown(progress, R.id.iv_check_contract2));
        assertFalse(shown(progress, R.id.iv_transfer_to_landlord));

        // The loan signed, then the landlord signed: the landlord sees the signed lease, the tenant the transfer.
        step("staging/contract.php", "type=loan");
        backend.logIn(LANDLORD);
        step("staging/contract.php", "type=rented");
        progress = progress("2");
        // Role 2 is the landlord's view: its text names the signed lease for the compound's
        // address, and it shows neither the score nor the transfer.
        assertTrue(text(progress, R.id.tv_mypay_pro_sign).startsWith("2,您已经与李四签订了对朝阳区望京路168号"));
        assertFalse(shown(progress, R.id.iv_transfer_to_landlord));
        assertFalse(shown(progress, R.id.btn_progress_score));
        backend.logIn(PHONE);
        // Back as the tenant, once both sides have signed, the reminder is gone and the transfer
        // is offered.
        progress = progress("1");
        assertFalse(shown(progress, R.id.btn_reminder_sign));
        assertTrue(shown(progress, R.id.iv_transfer_to_landlord));
    }

    @Test
    public void loggedOutTheEntriesOpenTheLogin() throws Exception {
        // No logIn runs in this test, so each entry below must start the phone login instead of
        // its own screen; the screens are built from the application context.
        OlineFlowActivity services = open(OlineFlowActivity.class, new Intent(app, OlineFlowActivity.class));
        services.findViewById(R.id.iv_month_payment).performClick();
        started(services, PhoneLoginActivity.class);
        services.findViewById(R.id.iv_credit).performClick();
        started(services, PhoneLoginActivity.class);
        CreditCardPayActivity card = open(CreditCardPayActivity.class, new Intent(app, CreditCardPayActivity.class));
        card.findViewById(R.id.ib_creditcard).performClick();
        started(card, PhoneLoginActivity.class);
        PaymentServiceActivity service = open(PaymentServiceActivity.class, new Intent(app, PaymentServiceActivity.class));
        service.findViewById(R.id.iv_pay_service_payment).performClick();
        started(service, PhoneLoginActivity.class);
        HouseMessageActivity house = open(HouseMessageActivity.class, new Intent(app, HouseMessageActivity.class));
        house.findViewById(R.id.pay_manage).performClick();
        started(house, PhoneLoginActivity.class);
    }
}
