/*
 * Checks the withdrawal flow from the main screen's 我的 tab: WithDrawActivity shows the balances,
 * ExtractMoneyActivity has an Alipay tab and a bank-card tab, each a fragment, and
 * MoneyDetailActivity lists the money details. Each screen is opened from the intent its caller
 * started, through BackendRule.started, so extras pass along as in the app. Because replies arrive
 * asynchronously, helpers idle the main looper or wait on visible state (a shown pay-mode row, a
 * toast count, an adapter) before acting. The balances are read back from the backend at the end
 * to confirm that refused attempts moved no money.
 */
package com.galnorio.app.activity;

import static com.galnorio.app.BackendRule.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.WithDrawMoneyDetailBean;
import com.galnorio.app.downpayment.activity.ExtractMoneyActivity;
import com.galnorio.app.downpayment.activity.MoneyDetailActivity;
import com.galnorio.app.downpayment.activity.WithDrawActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Withdrawing from 我的: WithDrawActivity's balances, ExtractMoneyActivity's Alipay and bank-card tabs and the money
 * details (MoneyDetailActivity), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * LANDLORD starts with 租金 120.00, 定金 1000.00 and 现金 3500.00; TENANT has 20.00 and nothing
     * bound, as the assertions below show.
     */
    private static final String LANDLORD = "13800138001", TENANT = "13900139002";
    private static final String SUBMITTED = "您的提现申请已提交，24小时之内将会放款";

    @Rule
    public BackendRule backend = new BackendRule();

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The main screen's 我的 tab once it shows this 现金 (null: none comes, no login); then its 现金 row's screen. */
    private WithDrawActivity cashPage(MainActivity main, String cash) throws Exception {
        // Tapping rb_person and idling the looper shows the 我的 tab; with a login, its 现金 text only
        // appears once the backend reply has been handled, hence the wait on the exact value.
        main.findViewById(R.id.rb_person).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (cash != null) {
            backend.idleUntil(() -> cash.equals(text(main.getWindow().getDecorView(), R.id.tv_ready_money)));
        }
        main.findViewById(R.id.rl_cash_money).performClick();
        // The cash row starts WithDrawActivity, and started returns that intent so the screen
        // opens with the extras MainActivity put in it.
        return open(WithDrawActivity.class, started(main, WithDrawActivity.class));
    }

    /** The shown tab of the withdrawal screen. */
    private static View tab(ExtractMoneyActivity extract) {
        // Idling first lets a pending fragment transaction from a tab click commit; otherwise the
        // old tab could still be the one not hidden.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : extract.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getView();
        }
        // Reached when every fragment is hidden or none was added.
        throw new AssertionError("no tab shown");
    }

    /** Types the amount into the tab and taps 提现. */
    private static void withdraw(View tab, String amount) {
        ((EditText) tab.findViewById(R.id.et_withdraw_money)).setText(amount);
        tab.findViewById(R.id.iv_withdraw_money).performClick();
    }

    /** Waits until a tab has handled its account reply (it keeps the account_id it got). */
    private void accountReplied(ExtractMoneyActivity extract) throws Exception {
        for (Fragment f : extract.getSupportFragmentManager().getFragments()) {
            // account_id is a private field of each tab fragment, read by reflection;
            // getDeclaredField throws if a fragment class lacks it, and the wait covers every
            // fragment, not just the shown one.
            Field id = f.getClass().getDeclaredField("account_id");
            id.setAccessible(true);
            backend.idleUntil(() -> id.get(f) != null);
        }
    }

    private JSONObject balances() throws Exception {
        return new JSONObject(backend.post("member/accountDetail.php", "action=info")).getJSONObject("data");
    }

    /**
     * Opens the withdrawal screen directly with the deposit and money extras, skipping the main
     * screen; the withdrawable amount is their sum, so ("1000.00", "120.00") allows 1120.
     */
    private static ExtractMoneyActivity extract(String deposit, String money) {
        Bundle b = new Bundle();
        b.putString("deposit", deposit);
        b.putString("money", money);
        return open(ExtractMoneyActivity.class, new Intent().setClassName(MyApplication.getInstance(),
                ExtractMoneyActivity.class.getName()).putExtras(b));
    }

    @Test
    public void aLandlordWithdrawsToAlipayAndBankCardAndSeesItInTheDetails() throws Exception {
        backend.logIn(LANDLORD);
        MainActivity main = open(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        WithDrawActivity cash = cashPage(main, "￥ 3500.00");
        assertEquals("￥120.00", text(cash.getWindow().getDecorView(), R.id.tv_rent_money));
        assertEquals("￥1000.00", text(cash.getWindow().getDecorView(), R.id.tv_depoist_money));
        cash.findViewById(R.id.iv_withdraw_money).performClick();
        ExtractMoneyActivity extract = open(ExtractMoneyActivity.class, started(cash, ExtractMoneyActivity.class));

        View alipay = tab(extract);
        // 1120.0 is 120 of 租金 plus 1000 of 定金.
        assertEquals("可提现余额1120.0", text(alipay, R.id.tv_wirhdraw_money));
        // rl_pay_mode becomes visible once the bound account has arrived, so withdrawing before
        // this would find no account.
        backend.idleUntil(() -> alipay.findViewById(R.id.rl_pay_mode).getVisibility() == View.VISIBLE);
        assertEquals("账号    13800138001", text(alipay, R.id.tv_alipay_account));
        withdraw(alipay, "100");
        backend.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(SUBMITTED, ShadowToast.getTextOfLatestToast());
        // After a submitted withdrawal the screen starts MainActivity; started is called here to
        // check that.
        started(extract, MainActivity.class);

        extract.findViewById(R.id.ll_bankcard).performClick();
        View card = tab(extract);
        backend.idleUntil(() -> card.findViewById(R.id.rl_pay_mode).getVisibility() == View.VISIBLE);
        // The bank card is shown only by its last four digits.
        assertEquals("尾号    6789储蓄卡", text(card, R.id.tv_alipay_account));
        assertEquals("中国工商银行", text(card, R.id.tv_bank_name));
        withdraw(card, "200");
        backend.idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(SUBMITTED, ShadowToast.getTextOfLatestToast());

        // Back on the main screen: 120 of 租金 went first, then 180 of the 1000 定金; 现金 fell by 300.
        MainActivity again = open(MainActivity.class, started(extract, MainActivity.class));
        // Reopening the 我的 tab from the new MainActivity shows the reduced 现金: 3500 - 100 - 200 =
        // 3200.
        WithDrawActivity after = cashPage(again, "￥ 3200.00");
        assertEquals("￥0.00", text(after.getWindow().getDecorView(), R.id.tv_rent_money));
        assertEquals("￥820.00", text(after.getWindow().getDecorView(), R.id.tv_depoist_money));
        assertEquals("￥3200.00", text(after.getWindow().getDecorView(), R.id.tv_cash_money));
        after.findViewById(R.id.tv_money_detail).performClick();
        MoneyDetailActivity details = open(MoneyDetailActivity.class, started(after, MoneyDetailActivity.class));
        ListView rows = (ListView) details.findViewById(R.id.lv_withdraw_detail);
        backend.idleUntil(() -> rows.getAdapter() != null);
        // Five detail rows after two withdrawals; the two newest are compared as a set because
        // their order in the list is not fixed.
        assertEquals(5, rows.getAdapter().getCount());
        HashSet<String> newest = new HashSet<String>();
        for (int i = 0; i < 2; i++) {
            WithDrawMoneyDetailBean row = (WithDrawMoneyDetailBean) rows.getAdapter().getItem(i);
            newest.add(row.getMingxi() + " " + row.getStatus() + " " + row.getMoney());
        }
        // Each row is flattened to "mingxi status money"; both new rows carry status 1.
        assertEquals(new HashSet<String>(Arrays.asList("提现到支付宝 1 100.00", "提现到银行卡 1 200.00")), newest);
    }

    @Test
    public void amountsOverTheBalanceOrEmptyAreRefused() throws Exception {
        backend.logIn(LANDLORD);
        ExtractMoneyActivity extract = extract("1000.00", "120.00");
        View alipay = tab(extract);
        backend.idleUntil(() -> alipay.findViewById(R.id.rl_pay_mode).getVisibility() == View.VISIBLE);
        // 1120.01 is one cent over 120 + 1000.
        withdraw(alipay, "1120.01");
        assertEquals("不能提现大于您的现金", ShadowToast.getTextOfLatestToast());
        withdraw(alipay, "0");
        assertEquals("提现现金不能为0", ShadowToast.getTextOfLatestToast());
        // An empty amount shows no toast, so the count stays at the two shown above.
        withdraw(alipay, "");
        assertEquals(2, ShadowToast.shownToastCount());
        // A lone "." is caught on both tabs, which brings the count to 4.
        withdraw(alipay, ".");
        assertEquals("a lone point is no amount", "请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        extract.findViewById(R.id.ll_bankcard).performClick();
        View card = tab(extract);
        backend.idleUntil(() -> card.findViewById(R.id.rl_pay_mode).getVisibility() == View.VISIBLE);
        withdraw(card, ".");
        assertEquals("nor on the bank-card tab", "请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(4, ShadowToast.shownToastCount());

        // Nothing was withdrawn.
        assertEquals("120.00", balances().getString("money"));
        assertEquals("1000.00", balances().getString("deposit"));
        assertEquals("3500.00", balances().getString("cash_money"));
    }

    @Test
    public void withoutALoginOrABoundAccountNothingIsWithdrawn() throws Exception {
        // Not logged in: 我的 has no balances, so the withdrawal screen offers 0.
        WithDrawActivity cash = cashPage(open(MainActivity.class, new Intent(Intent.ACTION_MAIN)), null);
        assertEquals("￥0元", text(cash.getWindow().getDecorView(), R.id.tv_rent_money));
        cash.findViewById(R.id.iv_withdraw_money).performClick();
        ExtractMoneyActivity none = open(ExtractMoneyActivity.class, started(cash, ExtractMoneyActivity.class));
        View alipay = tab(none);
        assertEquals("可提现余额0.0", text(alipay, R.id.tv_wirhdraw_money));
        // Even "0" gets the bind-account message, so the account check comes before the zero
        // check.
        withdraw(alipay, "0");
        assertEquals("请绑定支付宝账号！", ShadowToast.getTextOfLatestToast());

        // A tenant with no account bound: both tabs ask for one.
        backend.logIn(TENANT);
        ExtractMoneyActivity extract = extract("0.00", "20.00");
        extract.findViewById(R.id.ll_bankcard).performClick();
        View card = tab(extract);
        // Waiting on every tab's account reply makes the bind messages below come from the
        // backend's answer and not from a reply still on its way.
        accountReplied(extract);
        withdraw(card, "10");
        assertEquals("请绑定银行卡", ShadowToast.getTextOfLatestToast());
        extract.findViewById(R.id.ll_alipay).performClick();
        withdraw(tab(extract), "10");
        assertEquals("请绑定支付宝账号！", ShadowToast.getTextOfLatestToast());
        // The tenant's 20.00 is untouched after both refusals.
        assertEquals("20.00", balances().getString("money"));
    }
}
