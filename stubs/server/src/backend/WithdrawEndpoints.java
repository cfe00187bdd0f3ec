// Stand-in for the app's own backend (not available): the withdrawal script of ExtractMoneyActivity's Alipay and
// bank-card tabs (WithDrawAlipayFragment, WithDrawBankCardFragment). See Endpoints. The withdrawable amount is what
// the tabs offer, the member's 租金 balance (money) plus the 定金 paid to it (deposit, see MainScreenEndpoints'
// balances); a withdrawal takes money first, then deposit, lowers the member's 现金 (cash_money) and is a cash
// movement out ("cash_movements", MoneyDetailActivity). Withdrawals ("withdrawals"): id, member_id, account_id,
// amount, from_money, from_deposit (元), time (epoch s).
// The script gets no token from the app (HttpFactory.withDrawMoney sends account_id and amount): its member is the
// one of the latest login from the same client address, as for the withdrawal accounts (LeaseEndpoints).
package backend;

import static backend.Store.map;
import static backend.Store.str;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

final class WithdrawEndpoints {

    private final Store store;

    WithdrawEndpoints(Store store, Map<String, Endpoints.Handler> routes) {
        this.store = store;
        // a withdrawal to the member's Alipay account or bank card (WithDrawAlipayFragment, WithDrawBankCardFragment)
        routes.put("withdrawal/submit.php", this::submit);
    }

    /**
     * withdrawal/submit.php: account_id (the member's withdrawal account), amount (元 as typed; the 全部提现 text
     * of the app's double sum is taken to the fen). Takes the amount from money, then deposit, lowers cash_money
     * and records the withdrawal and its cash movement ("提现到支付宝"/"提现到银行卡"). Reply msg "success" and
     * data.isok "ok"; refusals msg and data.isok "no": no login from the client, an account not the member's, an
     * amount empty, not positive or over money + deposit.
     */
    private Object submit(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return refuse("未登录");
        Map<String, Object> a = store.find("withdraw_accounts", "id", r.param("account_id"));
        if (a == null || !str(m.get("member_id")).equals(str(a.get("member_id")))) return refuse("请先绑定提现账户");
        if (!r.param("amount").matches("\\d{1,9}(\\.\\d+)?")) return refuse("请输入提现金额");
        BigDecimal amount = new BigDecimal(r.param("amount")), fen = amount.setScale(2, RoundingMode.HALF_UP);
        if (amount.subtract(fen).abs().compareTo(new BigDecimal("0.00001")) > 0) return refuse("请输入提现金额");
        if (fen.signum() <= 0) return refuse("提现现金不能为0");
        BigDecimal money = new BigDecimal(str(m.get("money")));
        if (fen.compareTo(money.add(deposit(store, m))) > 0) return refuse("不能提现大于您的现金");
        BigDecimal fromMoney = fen.min(money);
        String id = String.valueOf(store.table("withdrawals").size() + 1), now = String.valueOf(now());
        store.table("withdrawals").add(map("id", id, "member_id", m.get("member_id"), "account_id", a.get("id"),
                "amount", fen.toPlainString(), "from_money", fromMoney.toPlainString(),
                "from_deposit", fen.subtract(fromMoney).toPlainString(), "time", now));
        m.put("money", money.subtract(fromMoney).toPlainString());
        m.put("cash_money", new BigDecimal(str(m.get("cash_money"))).subtract(fen).toPlainString());
        store.table("cash_movements").add(map("id", store.nextId("cash_movements", "id"), "member_id", m.get("member_id"),
                "mingxi", "1".equals(a.get("type")) ? "提现到支付宝" : "提现到银行卡", "money", fen.toPlainString(),
                "status", "1", "time", now));
        return map("msg", "success", "data", map("isok", "ok"));
    }

    /**
     * The 定金 the member can still withdraw: deposit orders paid (status 4) to its phone as landlord, less what
     * its withdrawals took from them.
     */
    static BigDecimal deposit(Store store, Map<String, Object> m) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> d : store.table("deposits")) {
            if (str(m.get("username")).equals(str(d.get("lphone"))) && "4".equals(str(d.get("status")))) {
                sum = sum.add(new BigDecimal(str(d.get("deposit"))));
            }
        }
        for (Map<String, Object> w : store.table("withdrawals")) {
            if (str(m.get("member_id")).equals(str(w.get("member_id")))) {
                sum = sum.subtract(new BigDecimal(str(w.get("from_deposit"))));
            }
        }
        return sum;
    }

    private static Map<String, Object> refuse(String msg) {
        return map("msg", msg, "data", map("isok", "no"));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
