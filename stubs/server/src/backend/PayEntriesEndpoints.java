// Stand-in for the app's own backend (not available): the scripts behind the entries to paying rent. See Endpoints.
// A house looked up by its number for the card payment's house step (a house's "house_no", ten digits, is the
// number the screens ask for), and the counts of how often paying by card and paying by month were chosen
// ("pay_choices": choice, count).
package backend;

import static backend.Store.map;
import static backend.Store.str;

import java.util.Map;

final class PayEntriesEndpoints {

    /** The usage counters' parameters (each sent as "=1"). */
    private static final String[] CHOICES = {"onclick_xinyongkafufangzu", "onclick_yuefufangzu"};

    private final Store store;

    PayEntriesEndpoints(Store store, Map<String, Endpoints.Handler> routes) {
        this.store = store;
        // the house step of paying rent by card (HouseMessageActivity, PayCollectAdapter)
        routes.put("search/houseinfo.php", this::houseByNumber);
        // paying by card or by month chosen (MyPayment, MyPaymentProgressActivity)
        routes.put("interface.php", this::choice);
    }

    /**
     * search/houseinfo.php: type ("rent": whole or shared rent), house_no. Reply (HouseOrderBean): house_id,
     * borough_name, borough_address (of the house's borough). Refusals (the screens show "error" of any reply that
     * contains that word): error "请输入房源编号" for none, "房源不存在" for a number no house for rent has.
     */
    private Object houseByNumber(BackendServer.Request r) {
        String no = r.param("house_no").trim();
        if (no.isEmpty()) return map("error", "请输入房源编号");
        Map<String, Object> h = store.find("houses", "house_no", no);
        if (h == null || !"rent".equals(r.param("type")) || "2".equals(str(h.get("house_way")))) {
            return map("error", "房源不存在");
        }
        Map<String, Object> b = store.find("boroughs", "id", str(h.get("borough_id")));
        return map("house_id", h.get("id"), "borough_name", h.get("borough_name"), "borough_address",
                b == null ? "" : b.get("borough_address"));
    }

    /**
     * interface.php (no token): onclick_xinyongkafufangzu=1 (paying by card chosen) or onclick_yuefufangzu=1
     * (paying by month chosen). Counts the choice. Reply msg "success" and count (that choice's count so far);
     * without either parameter msg "参数错误" (the screens only log the reply).
     */
    private Object choice(BackendServer.Request r) {
        for (String c : CHOICES) {
            if (!"1".equals(r.param(c))) continue;
            Map<String, Object> row = store.find("pay_choices", "choice", c);
            if (row == null) store.table("pay_choices").add(row = map("choice", c, "count", "0"));
            row.put("count", String.valueOf(Long.parseLong(str(row.get("count"))) + 1));
            return map("msg", "success", "count", row.get("count"));
        }
        return map("msg", "参数错误");
    }
}
