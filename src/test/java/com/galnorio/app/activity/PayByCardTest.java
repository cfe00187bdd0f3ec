/*
 * Runs the card rent-payment flow under Robolectric against a BackendRule server.
 * PayMessageActivity takes the house, rent, deposit and a start date from CalendarActivity, and
 * LandlordInfoActivity takes the payee's account. PayOrderActivity then shows the fee and total,
 * and ConfirmPayActivity applies credits and starts a WebViewActivity payment page. Screens do not
 * launch one another here: each test takes the intent a screen started and builds the next screen
 * from it. Other tests cover the PayManageActivity list and its pay-again action, choosing a saved
 * payee, the payer form's login check, and the fee, credit and input rules, reading stored orders
 * from the server's pay_orders table.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galnorio.app.BackendRule.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.PayOrderBean;
import com.galnorio.app.view.UISwitchButton;
import com.galnorio.app.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Paying rent by card, my rent payments and payees, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayByCardTest {

    /**
     * The payer's phone. The last test also enters it as the landlord's phone to reach the
     * same-phone check.
     */
    private static final String PHONE = "13900139002";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Used as the context for intents and, through its shadow, to find the latest PopupWindow.
     */
    private final MyApplication app = MyApplication.getInstance();

    /**
     * setup() runs the lifecycle through resume, so the screen's startup code has run by the time
     * this returns.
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

    /** PayMessageActivity as HouseMessageActivity opens it, filled in with this rent, on to the landlord's step. */
    private LandlordInfoActivity payDetails(String rent) {
        // house_id 1 and area 60 come back as house_id and total_area in the stored pay order
        // checked in the first test.
        Intent house = new Intent(app, PayMessageActivity.class).putExtra("house_id", "1").putExtra("house_no", "1000000001")
                .putExtra("borough_names", "望京花园").putExtra("borough_adr", "朝阳区望京路168号").putExtra("area", "60");
        PayMessageActivity details = open(PayMessageActivity.class, house);
        type(details, R.id.zujin, rent);
        type(details, R.id.yajin, "1000");
        // The date field starts CalendarActivity for a result. The test calls the calendar's
        // day-change callback itself, where month 0 is January because CalendarView months count
        // from zero, and returns the result by hand.
        details.findViewById(R.id.date).performClick();
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        CalendarActivity calendar = open(CalendarActivity.class, pick);
        calendar.onSelectedDayChange(null, 2027, 0, 1);
        shadowOf(details).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        details.findViewById(R.id.next_step).performClick();
        // The next-step click starts the landlord screen, and this builds it from that intent.
        return open(LandlordInfoActivity.class, started(details, LandlordInfoActivity.class));
    }

    /** The landlord's account filled in (bank from the wheel) and the agreement ticked. */
    private void landlord(LandlordInfoActivity screen, String card, String phone) {
        type(screen, R.id.fd_name, "王建国");
        type(screen, R.id.card_no, card);
        // The bank field opens a wheel popup, and confirming with rl_sure takes the wheel's
        // selected bank without scrolling it.
        screen.findViewById(R.id.bank_name).performClick();
        PopupWindow wheel = shadowOf(app).getLatestPopupWindow();
        wheel.getContentView().findViewById(R.id.rl_sure).performClick();
        type(screen, R.id.bank_addr, "北京朝阳支行");
        type(screen, R.id.fd_no, phone);
        ((CheckBox) screen.findViewById(R.id.xuanze)).setChecked(true);
        // The next button either starts PayOrderActivity or shows a toast, which the last test
        // reads after entering a bad card number or phone.
        screen.findViewById(R.id.iv_land_info_next).performClick();
    }

    /**
     * Reads the whole response body: the \A delimiter matches only at the start of input, so
     * next() returns everything. An empty body makes next() throw.
     */
    private String get(String url) throws Exception {
        try (Scanner in = new Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** Taps 再次支付 on the row of this order and waits for the order's reply. */
    private void againPay(ListView list, String ordernum) throws Exception {
        // Scans rows from the first until a row's date field equals the order number, which this
        // list's rows show in that field.
        for (int i = 0; ; i++) {
            View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            if (ordernum.equals(((TextView) row.findViewById(R.id.date)).getText().toString())) {
                row.findViewById(R.id.again_pay).performClick();
                break;
            }
        }
        backend.answered("getorderinfo");
    }

    /** The pay order the stand-in made last. */
    private Map<String, Object> lastOrder() {
        // Throws if the table is empty, since index -1 is then asked for.
        List<Map<String, Object>> orders = backend.server.store().table("pay_orders");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void paysRentByCardAndThePaymentPageSaysItWasNotMade() throws Exception {
        backend.logIn(PHONE);
        LandlordInfoActivity landlord = payDetails("3500");
        landlord(landlord, "6222020200112233445", "13700137005");
        PayOrderActivity order = open(PayOrderActivity.class, started(landlord, PayOrderActivity.class));
        // Rent 3500 is above 3000, so the fee is 1%, which is 35. The total is rent plus fee,
        // 3535, and the 1000 deposit is not in it.
        assertEquals("35", text(order, R.id.tv_shouxufei));
        assertEquals("3535", text(order, R.id.tv_order_total_price));
        order.findViewById(R.id.makesure).performClick();

        ConfirmPayActivity confirm = open(ConfirmPayActivity.class, started(order, ConfirmPayActivity.class));
        // The credits load after the screen opens, so the test waits until the house-code line
        // shows 800 before reading any amount.
        backend.idleUntil(() -> text(confirm, R.id.tv_housecode2).contains("800"));
        // Both credits, 800 each, come off the 3535 due.
        assertEquals("1935.0", text(confirm, R.id.tv_confirmpay_pay_amount));
        // A part paid: the credits, still sent, come off the amount typed.
        type(confirm, R.id.et_confirmpay_pay_amount, "3000");
        // 3000 − 800 − 800 = 1400. The amount is shown as a double, hence the trailing .0.
        assertEquals("3000 less both credits", "1400.0", text(confirm, R.id.tv_confirmpay_pay_amount));
        confirm.findViewById(R.id.iv_confirm_paymoney).performClick();
        // The pay click ends with the earlier landlord screen finishing, and the test waits for
        // that before building the web screen the confirm screen started.
        backend.idleUntil(() -> landlord.isFinishing());
        WebViewActivity web = open(WebViewActivity.class, started(confirm, WebViewActivity.class));
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(get(url).contains("支付未完成"));

        // PayManageActivity is opened with no intent, and its list adapter appears only after the
        // first page loads.
        PayManageActivity mine = open(PayManageActivity.class, null);
        XListView list = (XListView) mine.findViewById(R.id.olistview);
        backend.idleUntil(() -> list.getAdapter() != null);
        // The first order row is the newest order. Amounts are in fen: 353500 is 3535 yuan, and
        // 160000 is the two 800-yuan credits.
        PayOrderBean newest = (PayOrderBean) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("353500", newest.getTotal_amount());
        assertEquals("the credits only", "160000", newest.getPaid());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("1个月房租", ((TextView) row.findViewById(R.id.describe)).getText().toString());
        assertEquals("支付2027.1.01-2027.2.01日", ((TextView) row.findViewById(R.id.paydate)).getText().toString());
        Map<String, Object> o = lastOrder();
        // rent_fee and foregift are stored in fen (3500 and 1000 yuan). rent_endtime is in Unix
        // seconds, so it is multiplied by 1000 because DateFormat takes milliseconds.
        assertEquals("1 60 350000 100000 2027.2.01", o.get("house_id") + " " + o.get("total_area") + " " + o.get("rent_fee")
                + " " + o.get("foregift") + " " + DateFormat.format("yyyy.M.dd", Long.parseLong((String) o.get("rent_endtime")) * 1000));
    }

    @Test
    public void myPaymentsPageAndPayWhatIsLeft() throws Exception {
        backend.logIn(PHONE);
        PayManageActivity mine = open(PayManageActivity.class, null);
        XListView list = (XListView) mine.findViewById(R.id.olistview);
        backend.idleUntil(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        // The first page holds five orders, and clicking the footer, the adapter's last position,
        // loads one more for six.
        assertEquals(5, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        View footer = rows.getView(rows.getCount() - 1, null, list);
        footer.performClick();
        backend.idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 6);

        int row = -1;
        // Finds the first partly paid order, whose paid amount is neither "0" nor the total.
        for (int i = 0; row < 0; i++) {
            PayOrderBean bean = (PayOrderBean) list.getAdapter().getItem(i + list.getHeaderViewsCount());
            if (!bean.getPaid().equals(bean.getTotal_amount()) && !"0".equals(bean.getPaid())) {
                row = i;
            }
        }
        PayOrderBean partly = (PayOrderBean) list.getAdapter().getItem(row + list.getHeaderViewsCount());
        list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.again_pay).performClick();
        ConfirmPayActivity confirm = open(ConfirmPayActivity.class, started(mine, ConfirmPayActivity.class));
        // Amounts are in fen, so what is left is (total − paid) / 100 in yuan, shown by
        // String.valueOf as a double. For example, 500000 and 160000 give 3400.0.
        double left = (Double.valueOf(partly.getTotal_amount()) - Double.valueOf(partly.getPaid())) / 100;
        assertEquals("what is left, in yuan", String.valueOf(left), text(confirm, R.id.et_confirmpay_pay_amount));
        // The total line is a yen sign, two spaces and the total in yuan as a double.
        assertEquals("￥  " + Double.valueOf(partly.getTotal_amount()) / 100, text(confirm, R.id.tv_confirm_total_amount));

        // 再次支付 of a paid order makes a new order of the same rent (fen) and months; its reply without a fee
        // opens nothing.
        Map<String, Object> paidOrder = backend.server.store().table("pay_orders").stream()
                .filter(o -> "ZF20240428000003".equals(o.get("ordernum"))).findFirst().get();
        // other_fee is taken out of the stored paid order before the first tap and put back before
        // the second, so the same order is tried without the fee and then with it.
        Object otherFee = paidOrder.remove("other_fee");
        againPay(list, "ZF20240428000003");
        assertNull(shadowOf(mine).getNextStartedActivity());
        paidOrder.put("other_fee", otherFee);
        againPay(list, "ZF20240428000003");
        ConfirmPayActivity again = open(ConfirmPayActivity.class, started(mine, ConfirmPayActivity.class));
        backend.idleUntil(() -> text(again, R.id.tv_housecode2).contains("800"));
        again.findViewById(R.id.iv_confirm_paymoney).performClick();
        backend.answered("gopay");
        // 450000 fen is 4500 yuan of rent for one month, copied from the paid order into the order
        // the second pay-again made.
        assertEquals("450000 1", lastOrder().get("rent_fee") + " " + lastOrder().get("pay_month_num"));
    }

    @Test
    public void aPayeeChosenFillsTheLandlordsAccount() throws Exception {
        backend.logIn(PHONE);
        LandlordInfoActivity landlord = payDetails("2000");
        landlord.findViewById(R.id.tv_payee).performClick();
        Intent choose = shadowOf(landlord).getNextStartedActivityForResult().intent;
        PayeeActivity payees = open(PayeeActivity.class, choose);
        ListView list = (ListView) payees.findViewById(R.id.payeelistview);
        // The saved payees load after setup, and this account is expected to have two of them.
        backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Clicking the first row picks that payee, and PayeeActivity sets its result, which is
        // then handed to the landlord screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(landlord).receiveResult(choose, shadowOf(payees).getResultCode(), shadowOf(payees).getResultIntent());
        assertFalse(text(landlord, R.id.fd_name).isEmpty());
        // min(16, length) equals 16 only when the card number has at least 16 characters, so this
        // checks the length without fixing it exactly.
        assertEquals(16, Math.min(16, text(landlord, R.id.card_no).length()));
        assertFalse(text(landlord, R.id.bank_name).isEmpty());
    }

    @Test
    public void thePayerGoesOnToTheOrderWhenLoggedIn() throws Exception {
        // No one is logged in yet, so the first confirm click starts PhoneLoginActivity. After
        // logIn the same click starts PayOrderActivity, carrying the ID number as guest_idcard.
        Intent pay = new Intent(app, PayManInfoActivity.class).putExtra("house_id", "1").putExtra("zujin", "2000");
        PayManInfoActivity payer = open(PayManInfoActivity.class, pay);
        type(payer, R.id.payman_name, "李四");
        type(payer, R.id.identity_id, "110101199003078888");
        type(payer, R.id.phoneno, PHONE);
        ((CheckBox) payer.findViewById(R.id.xuanze)).setChecked(true);
        payer.findViewById(R.id.iv_paymaninfo_makesure).performClick();
        started(payer, PhoneLoginActivity.class);

        backend.logIn(PHONE);
        payer.findViewById(R.id.iv_paymaninfo_makesure).performClick();
        Intent next = started(payer, PayOrderActivity.class);
        assertEquals("110101199003078888", next.getStringExtra("guest_idcard"));
        PayOrderActivity order = open(PayOrderActivity.class, next);
        assertEquals("李四", text(order, R.id.tv_payorder_payman));
    }

    @Test
    public void theFeeTheCreditSwitchAndTheLandlordChecks() throws Exception {
        backend.logIn(PHONE);
        // Saved under phonenumber before the loop. The last check enters this same number as the
        // landlord's phone.
        app.saveValue("phonenumber", PHONE);
        // At most 3000 the fee is 30; above it, 1% rounded up.
        for (String[] c : new String[][] {{"2000", "30元", "2030"}, {"3550", "36", "3586"}}) {
            LandlordInfoActivity landlord = payDetails(c[0]);
            landlord(landlord, "6222020200112233445", "13700137005");
            PayOrderActivity order = open(PayOrderActivity.class, started(landlord, PayOrderActivity.class));
            assertEquals(c[1], text(order, R.id.tv_shouxufei));
            assertTrue(text(order, R.id.tv_order_total_price).endsWith(c[2]));
        }

        // Under 1500 the house-code credit can't be used.
        LandlordInfoActivity landlord = payDetails("1000");
        landlord(landlord, "6222020200112233445", "13700137005");
        PayOrderActivity order = open(PayOrderActivity.class, started(landlord, PayOrderActivity.class));
        order.findViewById(R.id.makesure).performClick();
        ConfirmPayActivity confirm = open(ConfirmPayActivity.class, started(order, ConfirmPayActivity.class));
        backend.idleUntil(() -> text(confirm, R.id.tv_housecode2).contains("800"));
        UISwitchButton houseCode = (UISwitchButton) confirm.findViewById(R.id.housecode_switch);
        assertFalse(houseCode.isChecked());
        assertFalse(houseCode.isEnabled());
        // Only the cash credit, whose switch is on, comes off and is sent; with it off too, none.
        assertEquals("230.0", text(confirm, R.id.tv_confirmpay_pay_amount));
        ((UISwitchButton) confirm.findViewById(R.id.housecode_switch2)).setChecked(false);
        // Rent 1000 plus the flat 30 fee is 1030. The 800 cash credit brought that to 230, and
        // with both switches off the full 1030 is due.
        assertEquals("1030.0", text(confirm, R.id.tv_confirmpay_pay_amount));
        confirm.findViewById(R.id.iv_confirm_paymoney).performClick();
        backend.answered("gopay");
        started(confirm, WebViewActivity.class);

        // A short card number, or the payer's own phone as the landlord's, goes no further.
        landlord = payDetails("2000");
        // A 12-digit card number is refused with a toast, and the same landlord screen is then
        // filled again with a good card and the payer's phone.
        landlord(landlord, "622202020011", "13700137005");
        assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());
        landlord(landlord, "6222020200112233445", PHONE);
        assertEquals("付款人手机号不能和收款人相同", ShadowToast.getTextOfLatestToast());
    }
}
