/*
 * Drives the contract-manager, deposit, payment, withdrawal-account and money-detail screens under
 * Robolectric and checks both what they show and what the backend behind BackendRule stores. Each
 * test logs in as the landlord or the tenant, builds a screen, clicks its controls and then waits
 * with backend.idleUntil for the server's reply. It builds the next screen from the intent the
 * previous one started, then reads rows through the list adapters or reads records back through
 * backend.post. Helpers find a deposit or contract row by its id, build a filled-in deposit form,
 * and fetch a web page's text from the URL a WebView was last given.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.galnorio.app.BackendRule.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.DownPaymentIndentBean;
import com.galnorio.app.bean.HouseContractManageBean;
import com.galnorio.app.bean.HouseSaleDetail;
import com.galnorio.app.bean.XiaoquBean;
import com.galnorio.app.downpayment.activity.AddtoAliPayActivity;
import com.galnorio.app.downpayment.activity.AddtoBankCardActivity;
import com.galnorio.app.downpayment.activity.ContractManagerActivity;
import com.galnorio.app.downpayment.activity.DownPaymentIndentActivity;
import com.galnorio.app.downpayment.activity.MoneyDetailActivity;
import com.galnorio.app.frag.DownPaymentIndentFragment;
import com.galnorio.app.frag.HouseContractFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

/** Contracts and deposits, paying them, withdrawal accounts and money details, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContractsAndDepositsTest {

    /**
     * Phone numbers of the two seeded members; tests log in as one of them, and the landlord's
     * number is the owner phone put into the deposit form.
     */
    private static final String LANDLORD = "13800138001";
    private static final String TENANT = "13900139002";
    /**
     * The one toast text the deposit form shows for any server refusal, whatever the cause; the
     * refusal test waits for it.
     */
    private static final String REFUSED = "已经支付过定金，请重新选族房源";

    /**
     * Gives each test a fresh backend and supplies logIn, post, idleUntil and answered.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    private final MyApplication app = MyApplication.getInstance();

    /**
     * Runs the full create/start/resume lifecycle, so a screen's requests to the server are
     * already under way when it is returned.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list of a tab of the contract manager once the server's rows are in it. */
    private ListView tab(ContractManagerActivity screen, Class<? extends Fragment> tab) throws Exception {
        // A one-element array, because the lambda passed to idleUntil can only capture effectively
        // final locals but still has to hand the list back.
        ListView[] list = new ListView[1];
        backend.idleUntil(() -> {
            // Rescans the fragments on every poll, because the tab's fragment and its view may
            // only exist after the server's reply has been handled.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f) && f.getView() != null) {
                    list[0] = (ListView) f.getView().findViewById(R.id.lv_down_payment);
                }
            }
            // A list without an adapter has not received its rows yet, so the wait goes on until
            // the adapter is set.
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    /** The position of the deposit order did in the deposits tab. */
    private static int depositRow(ListView list, String did) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on the bean's did rather than on the position, because the order of rows
            // comes from the server.
            if (did.equals(((DownPaymentIndentBean) list.getAdapter().getItem(i)).getDid())) {
                return i;
            }
        }
        // Ends the test with the missing did in the message instead of returning -1, which would
        // fail later with an index error.
        throw new AssertionError("no deposit " + did);
    }

    private static int contractRow(ListView list, String id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((HouseContractManageBean) list.getAdapter().getItem(i)).getId())) {
                return i;
            }
        }
        throw new AssertionError("no contract " + id);
    }

    private static View row(ListView list, int position) {
        // Passing null as the convertView makes the adapter inflate a fresh row, so the test reads
        // and clicks a view the list never laid out.
        return list.getAdapter().getView(position, null, list);
    }

    /** The member's deposit orders as the server lists them (onlinesign/deposit.php action=list). */
    private JSONArray deposits() throws Exception {
        // Queries the server directly for the logged-in member, independent of what any screen
        // shows.
        return new JSONObject(backend.post("onlinesign/deposit.php", "action=list")).getJSONArray("data");
    }

    private JSONObject deposit(String did) throws Exception {
        JSONArray all = deposits();
        for (int i = 0; i < all.length(); i++) {
            if (did.equals(all.getJSONObject(i).getString("did"))) {
                return all.getJSONObject(i);
            }
        }
        // A missing did gives null, so a caller that chains getString on the result fails with a
        // NullPointerException.
        return null;
    }

    /**
     * Robolectric's WebView only records the URL it is given and renders nothing, so the page text
     * is fetched here over HTTP.
     */
    private String get(String url) throws Exception {
        try (Scanner in = new Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole stream a single token, so next() returns the full
            // page; an empty response would make next() throw.
            return in.useDelimiter("\\A").next();
        }
    }

    /**
     * DownPaymentActivity as the house detail opens it for a rent house of the landlord, filled in with the
     * tenant's and landlord's names, the deposit and a signing day from the calendar (the tenant's phone is
     * prefilled).
     */
    private DownPaymentActivity depositForm(String houseId, String price, String area, String address) {
        HouseSaleDetail hsd = new HouseSaleDetail();
        hsd.setHouse_price(price);
        hsd.setHouse_totalarea(area);
        hsd.setOwner_phone(LANDLORD);
        XiaoquBean xiaoqu = new XiaoquBean();
        xiaoqu.setBorough_address(address);
        // The house id, the price and area bean, and the address bean are sent as the same three
        // extras the screen reads.
        DownPaymentActivity form = open(DownPaymentActivity.class, new Intent(app, DownPaymentActivity.class)
                .putExtra("hsd", hsd).putExtra("xiaoquBean", xiaoqu).putExtra("house_id", houseId));
        type(form, R.id.et_name, "李四");
        type(form, R.id.et_landlord_name, "张三");
        type(form, R.id.et_down_payment, "1500");
        // The signing day can only be set through CalendarActivity, so the click is followed
        // through a full activity-for-result round trip.
        form.findViewById(R.id.tv_first_date).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        CalendarActivity calendar = open(CalendarActivity.class, pick);
        // The month argument is zero-based, so 2 becomes month 03 in the qy_time that the storing
        // test expects.
        calendar.onSelectedDayChange(null, 2027, 2, 1);
        // Delivers the calendar's result code and intent back to the form, as the system would
        // when the calendar finishes.
        shadowOf(form).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        return form;
    }

    @Test
    public void theLandlordAcceptsOneDepositAndDeclinesAnother() throws Exception {
        backend.logIn(LANDLORD);
        ContractManagerActivity manager = open(ContractManagerActivity.class, null);
        // did 1 and 5 are waiting for the landlord: accepted, it waits for the tenant; declined, it failed.
        for (String[] c : new String[][] {{"1", "accept", "等待租客付款"}, {"5", "decline", "订单失败"}}) {
            // The list is looked up again on each pass, because the manager is rebuilt at the end
            // of the previous pass.
            ListView list = tab(manager, DownPaymentIndentFragment.class);
            row(list, depositRow(list, c[0])).findViewById(R.id.iv_img_but).performClick();
            DownPaymentActivity order = open(DownPaymentActivity.class, started(manager, DownPaymentActivity.class));
            // The order screen loads the deposit from the server, so the filled-in name shows that
            // the reply has been handled.
            backend.idleUntil(() -> !text(order, R.id.et_name).isEmpty());
            // The accept and decline buttons sit in this layout, which must be visible for the
            // logged-in landlord.
            assertEquals(View.VISIBLE, order.findViewById(R.id.ll_landlord_layout).getVisibility());
            order.findViewById("accept".equals(c[1]) ? R.id.iv_accept_deposit : R.id.iv_no_deposit).performClick();
            // The order screen starts the contract manager only after the server has answered the
            // accept or decline.
            backend.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);

            manager = open(ContractManagerActivity.class, started(order, ContractManagerActivity.class));
            ListView after = tab(manager, DownPaymentIndentFragment.class);
            View shown = row(after, depositRow(after, c[0]));
            assertEquals(c[2], text(shown, R.id.tv_status));
            // Once the status has changed, the row's action button is hidden, so the order cannot
            // be handled twice.
            assertEquals(View.GONE, shown.findViewById(R.id.iv_img_but).getVisibility());
        }
    }

    @Test
    public void theTenantPaysAnAcceptedDepositOnAPageThatSaysUnpaid() throws Exception {
        backend.logIn(TENANT);
        ContractManagerActivity manager = open(ContractManagerActivity.class, null);
        ListView list = tab(manager, DownPaymentIndentFragment.class);
        // did 2 was accepted by the landlord: 800 to pay.
        row(list, depositRow(list, "2")).findViewById(R.id.iv_img_but).performClick();
        DownPaymentIndentActivity pay = open(DownPaymentIndentActivity.class,
                started(manager, DownPaymentIndentActivity.class));
        // The amount is read before any waiting, so it must be filled in synchronously from what
        // the manager passed in.
        assertEquals("800元", text(pay, R.id.tv_indent_amount));
        pay.findViewById(R.id.btn_indent_pay).performClick();
        // The pay screen finishes once it has started the web page for payment.
        backend.idleUntil(() -> pay.isFinishing());

        WebViewActivity web = open(WebViewActivity.class, started(pay, WebViewActivity.class));
        String page = get(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(page.contains("800.00元"));
        assertTrue(page.contains("支付未完成"));
        // Opening the payment page does not pay: the stored status stays "2", the same as before
        // the click.
        assertEquals("still waiting for the tenant's payment", "2", deposit("2").getString("status"));
    }

    @Test
    public void theTenantSeesTheFirstRentOfAReviewedContract() throws Exception {
        backend.logIn(TENANT);
        ContractManagerActivity manager = open(ContractManagerActivity.class, null);
        manager.findViewById(R.id.rl_house_banner).performClick();
        ListView list = tab(manager, HouseContractFragment.class);
        // Contract 5 is reviewed: 4600 a month, 押一付三, deposit 4600, less the 1000 定金 paid for the house.
        row(list, contractRow(list, "5")).findViewById(R.id.iv_img_but).performClick();
        // Contract rows start the same payment screen as deposits do, and the extra marks it as
        // rent rather than a deposit.
        Intent rent = started(manager, DownPaymentIndentActivity.class);
        assertEquals("paymentRent", rent.getStringExtra("paymentRent"));
        DownPaymentIndentActivity pay = open(DownPaymentIndentActivity.class, rent);
        assertEquals("HT20261126000005", text(pay, R.id.tv_indent_number));
        // The number comes from the intent, but the amount arrives later from the server, so only
        // the amount needs a wait.
        backend.idleUntil(() -> !text(pay, R.id.tv_indent_amount).isEmpty());
        // 3 × 4600 rent plus a 4600 deposit, less 1000 already paid, gives 17400.
        assertEquals("17400.00元", text(pay, R.id.tv_indent_amount));
    }

    @Test
    public void theContractsTabShowsTheLeasePeriodAndOpensAContract() throws Exception {
        backend.logIn(LANDLORD);
        // The extra makes the manager open on the contracts tab instead of the deposits tab.
        ContractManagerActivity manager = open(ContractManagerActivity.class,
                new Intent(app, ContractManagerActivity.class).putExtra("HouseContractFragment", "HouseContractFragment"));
        ListView list = tab(manager, HouseContractFragment.class);
        // Only four of the landlord's contracts are listed, so this count also checks which ones
        // the list leaves out.
        assertEquals("the landlord's signed-up contracts", 4, list.getAdapter().getCount());
        int position = contractRow(list, "5");
        // The seeded times are Unix seconds, so they are multiplied by 1000 for Date and formatted
        // in the JVM's default time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
        // Contract 5's lease: 1797724800 to 1829260800 (seed).
        assertEquals(day.format(new Date(1797724800000L)) + "-" + day.format(new Date(1829260800000L)),
                text(row(list, position), R.id.tv_online_sign_date));

        // The row's position is also passed as its id; the click opens the contract in
        // ContractWebView.
        list.performItemClick(row(list, position), position, position);
        ContractWebView contract = open(ContractWebView.class, started(manager, ContractWebView.class));
        String page = get(shadowOf((WebView) contract.findViewById(R.id.wv_contract)).getLastLoadedUrl());
        // The fetched contract page must carry the contract number and the house address.
        assertTrue(page.contains("HT20261126000005"));
        assertTrue(page.contains("丰台区方庄路184号"));
    }

    @Test
    public void aDepositOnAHouseIsStoredAndShowsInTheDepositsTab() throws Exception {
        backend.logIn(TENANT);
        // House 3 (华清嘉园, 4200 a month, 52 m²) of the landlord, with no deposit of the tenant on it.
        DownPaymentActivity form = depositForm("3", "4200", "52", "海淀区五道口路17号");
        ((Spinner) form.findViewById(R.id.sp_payment_method)).setSelection(1);
        // Idles the main looper so the spinner's selection listener runs before the form is sent.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.iv_lanlord_message).performClick();
        // The form finishes only after the server has stored the deposit and the form has started
        // the contract manager.
        backend.idleUntil(() -> form.isFinishing());

        ContractManagerActivity manager = open(ContractManagerActivity.class, started(form, ContractManagerActivity.class));
        ListView list = tab(manager, DownPaymentIndentFragment.class);
        // Reads item 0 as the deposit just made, which relies on the server listing deposits
        // newest first.
        DownPaymentIndentBean newest = (DownPaymentIndentBean) list.getAdapter().getItem(0);
        assertEquals("3", newest.getHouse_id());
        assertEquals("等待确认", text(row(list, 0), R.id.tv_status));
        // Reads the stored record back through action=info, so the checks below test what was
        // saved, not what is shown.
        JSONObject stored = new JSONObject(backend.post("onlinesign/deposit.php", "action=info&id=" + newest.getDid()))
                .getJSONObject("data");
        assertEquals("1500", stored.getString("deposit"));
        assertEquals("4200", stored.getString("rental"));
        assertEquals(TENANT, stored.getString("phone"));
        // Spinner index 1 is expected to be stored as payment way "2".
        assertEquals("押一付六", "2", stored.getString("payment_way"));
        // qy_time is stored in seconds, so the midnight of the calendar day in the default time
        // zone is divided by 1000.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2027-03-01").getTime() / 1000,
                stored.getLong("qy_time"));
    }

    @Test
    public void anAlipayAccountChangedIsReadBackOnReopening() throws Exception {
        backend.logIn(LANDLORD);
        AddtoAliPayActivity alipay = open(AddtoAliPayActivity.class, null);
        // The field first shows the landlord's seeded account, his phone number, once the screen's
        // request is answered.
        backend.idleUntil(() -> LANDLORD.equals(text(alipay, R.id.et_wthdraw_money)));
        type(alipay, R.id.et_wthdraw_money, "zhang.san@example.com");
        alipay.findViewById(R.id.iv_withdraw_sure).performClick();
        // Confirming closes the screen only after the server accepts the change.
        backend.idleUntil(() -> alipay.isFinishing());

        // A second, fresh screen proves the new account is read back from the server and not kept
        // in the first screen.
        AddtoAliPayActivity again = open(AddtoAliPayActivity.class, null);
        backend.idleUntil(() -> !text(again, R.id.et_wthdraw_money).isEmpty());
        assertEquals("zhang.san@example.com", text(again, R.id.et_wthdraw_money));
        // The holder's name is not typed, so it must come back unchanged from the server.
        assertEquals("张三", text(again, R.id.et_withdraw_name));
    }

    @Test
    public void aBankCardChangedTakesTheBankOfItsNumber() throws Exception {
        backend.logIn(LANDLORD);
        AddtoBankCardActivity card = open(AddtoBankCardActivity.class, null);
        backend.idleUntil(() -> !text(card, R.id.et_wthdraw_money).isEmpty());
        EditText number = (EditText) card.findViewById(R.id.et_wthdraw_money);
        // Cleared first, so each append below fires the text watcher on the number as it grows.
        number.setText("");
        // Typed a digit at a time: at the tenth the screen asks for the card's bank.
        for (char digit : "6225880212345678".toCharArray()) {
            number.append(String.valueOf(digit));
        }
        // Waits for the bank lookup's reply, so the bank is known before the confirm click saves
        // the account.
        backend.answered("withDrawMoneyBank");
        card.findViewById(R.id.iv_withdraw_sure).performClick();
        backend.idleUntil(() -> card.isFinishing());

        AddtoBankCardActivity again = open(AddtoBankCardActivity.class, null);
        backend.idleUntil(() -> !text(again, R.id.et_wthdraw_money).isEmpty());
        assertEquals("6225880212345678", text(again, R.id.et_wthdraw_money));
        // The bank name is not shown on the screen, so it is read from the stored account of type
        // 2.
        JSONObject stored = new JSONObject(backend.post("withdrawal/add_account.php", "type=2")).getJSONObject("data");
        assertEquals("招商银行", stored.getString("bankname"));
    }

    @Test
    public void moneyDetailsListTheMembersCashMovementsNewestFirst() throws Exception {
        backend.logIn(LANDLORD);
        MoneyDetailActivity details = open(MoneyDetailActivity.class, null);
        ListView list = (ListView) details.findViewById(R.id.lv_withdraw_detail);
        // The adapter is set only after the server's list arrives.
        backend.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // Each pair is a row's label and its signed amount, in the order shown, newest first.
        String[][] expected = {{"收取定金", "+500.00"}, {"提现到支付宝", "-1000.00"}, {"收取房租", "+4000.00"}};
        for (int i = 0; i < expected.length; i++) {
            View shown = row(list, i);
            assertEquals(expected[i][0], text(shown, R.id.tv_mingxi));
            assertEquals(expected[i][1], text(shown, R.id.tv_withdraw_money));
        }
    }

    @Test
    public void aMalformedPhoneOrIdNumberAndASecondDepositAreRefused() throws Exception {
        backend.logIn(TENANT);
        // Counted before the attempts, so the final check proves that neither refused deposit was
        // stored.
        int before = deposits().length();
        // The form checks only that fields are filled; the server refuses a malformed phone, and a second deposit
        // on house 37 (did 1 is waiting), and the screen shows one message for any refusal.
        DownPaymentActivity badPhone = depositForm("3", "4200", "52", "海淀区五道口路17号");
        // Ten digits, one fewer than the eleven in every other phone number here; the form accepts
        // it and only the server refuses it.
        type(badPhone, R.id.et_Phone, "1390013900");
        badPhone.findViewById(R.id.iv_lanlord_message).performClick();
        backend.idleUntil(() -> REFUSED.equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast record so the next wait cannot be satisfied by the toast from the first
        // refusal.
        ShadowToast.reset();
        DownPaymentActivity second = depositForm("37", "6900", "63", "朝阳区望京路168号");
        second.findViewById(R.id.iv_lanlord_message).performClick();
        backend.idleUntil(() -> REFUSED.equals(ShadowToast.getTextOfLatestToast()));
        // A refused form stays open, so the user can correct it.
        assertFalse(badPhone.isFinishing() || second.isFinishing());
        assertEquals("no deposit stored", before, deposits().length());

        // An account with a 17-digit ID number is refused: the screen stays and the account keeps its number.
        backend.logIn(LANDLORD);
        // Logging in again switches the member, so the account read below belongs to the landlord.
        AddtoAliPayActivity alipay = open(AddtoAliPayActivity.class, null);
        backend.idleUntil(() -> !text(alipay, R.id.et_withdraw_idcard).isEmpty());
        // Seventeen digits, one short of the eighteen-digit number the account keeps.
        type(alipay, R.id.et_withdraw_idcard, "11010519900307123");
        alipay.findViewById(R.id.iv_withdraw_sure).performClick();
        // Waits for the server's answer before checking, otherwise the screen would be still open
        // simply because no reply had come yet.
        backend.answered("withDrawMoneyAccount");
        assertFalse(alipay.isFinishing());
        AddtoAliPayActivity again = open(AddtoAliPayActivity.class, null);
        backend.idleUntil(() -> !text(again, R.id.et_withdraw_idcard).isEmpty());
        // The seeded eighteen-digit number is unchanged, so the refused change was not stored.
        assertEquals("110101198001011234", text(again, R.id.et_withdraw_idcard));
    }
}
