// Stand-in for the app's own backend (not available): the scripts the app's start and its main tabs call. See
// Endpoints. A city's districts with their business areas ("quyu", "shangquan") and its subway lines and stations
// ("ditie", "stations") for SplashActivity and HomeFragment's city change, the home banners ("banners"), the
// member's balances for PersonFragment ("vips":
// member_id, end_time epoch s of a 房主儿VIP membership) and the collect list of CollectFragment,
// BrowsingHistoryFragment and ChoosRoomFragment ("collections", kept by member/scdy.php action=collect).
// These scripts answer for the city whose host the request went to (a city's "url"); another host, such as the
// default www host of Constant.HttpFactory_URL, gets the first city (北京, the app's default Constant.currentCity).
package backend;

import static backend.Endpoints.list;
import static backend.Store.map;
import static backend.Store.str;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MainScreenEndpoints {

    /** Rows of a home list page. */
    /** The feature codes the custom-search screens send, with FeatureUtil's names for them. */
    /** The collect list's type → house_way. */
    private static final Map<String, String> COLLECT_TYPES = new LinkedHashMap<String, String>();
    static {
        COLLECT_TYPES.put("rent", "1");
        COLLECT_TYPES.put("hezu", "3");
    }

    private final Store store;

    MainScreenEndpoints(Store store, Map<String, Endpoints.Handler> routes) {
        this.store = store;
        // the city's districts and subway (SplashActivity, HomeFragment after a city change)
        routes.put("cityarea_list.php", this::areas);
        routes.put("com/new_ditie.php", this::subway);
        // the home tab: banners and the custom house list (HomeFragment)
        routes.put("index/loading.php?action=index_scroll_image", this::banners);
        // the member's balances (PersonFragment) and collected houses (CollectFragment, BrowsingHistoryFragment,
        // ChoosRoomFragment)
        routes.put("member/accountDetail.php?action=info", this::balances);
        routes.put("member/scdy.php?action=collectlist", this::collectList);
    }

    /**
     * cityarea_list.php: no parameters. The city's districts: quyu, an array of {id, name}, and shangquan, an
     * object with every district id as a key and that district's business areas ({id, name}, [] for none).
     */
    private Object areas(BackendServer.Request r) {
        String cityId = str(city(r).get("id"));
        List<Object> quyu = new ArrayList<Object>();
        Map<String, Object> shangquan = new LinkedHashMap<String, Object>();
        for (Map<String, Object> q : store.table("quyu")) {
            if (!cityId.equals(str(q.get("city_id")))) continue;
            List<Object> areas = new ArrayList<Object>();
            for (Map<String, Object> s : store.table("shangquan")) {
                if (str(q.get("id")).equals(str(s.get("quyu_id")))) {
                    areas.add(map("id", s.get("id"), "name", s.get("name")));
                }
            }
            quyu.add(map("id", q.get("id"), "name", q.get("name")));
            shangquan.put(str(q.get("id")), areas);
        }
        return map("quyu", quyu, "shangquan", shangquan);
    }

    /**
     * com/new_ditie.php: no parameters. The city's subway: line, an array of {ditie (the line's id), line_name},
     * and station, an object with every line_name as a key and that line's stations in order ({id, ditie,
     * line_name, cityarea_name (the station's name), lat, lng, sort}). A city without subway gets line [] and
     * station {}.
     */
    private Object subway(BackendServer.Request r) {
        String cityId = str(city(r).get("id"));
        List<Object> lines = new ArrayList<Object>();
        Map<String, Object> stations = new LinkedHashMap<String, Object>();
        for (Map<String, Object> d : store.table("ditie")) {
            if (!cityId.equals(str(d.get("city_id")))) continue;
            List<Map<String, Object>> on = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> s : store.table("stations")) {
                if (str(d.get("id")).equals(str(s.get("ditie")))) on.add(s);
            }
            on.sort(Comparator.comparingLong(s -> Long.parseLong(str(s.get("sort")))));
            lines.add(map("ditie", d.get("id"), "line_name", d.get("line_name")));
            stations.put(str(d.get("line_name")), on);
        }
        return map("line", lines, "station", stations);
    }

    /**
     * index/loading.php action=index_scroll_image: type ("2", the only value the app sends). The city's banners
     * by sort: sucess "1" and data.index_scroll_image, an array of {id, link_url, pic_url (relative to the image
     * host), resolution, sort, update_time (epoch s)}, [] for a city without banners; another type gets sucess
     * "0", msg and the same data, empty.
     */
    private Object banners(BackendServer.Request r) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (!"2".equals(r.param("type"))) {
            return map("sucess", "0", "msg", "参数错误", "data", map("index_scroll_image", rows));
        }
        String cityId = str(city(r).get("id"));
        for (Map<String, Object> b : store.table("banners")) {
            if (cityId.equals(str(b.get("city_id")))) {
                rows.add(map("id", b.get("id"), "link_url", b.get("link_url"), "pic_url", b.get("pic_url"),
                        "resolution", b.get("resolution"), "sort", b.get("sort"), "update_time", b.get("update_time")));
            }
        }
        rows.sort(Comparator.comparingLong(b -> Long.parseLong(str(b.get("sort")))));
        return map("sucess", "1", "msg", "success", "data", map("index_scroll_image", rows));
    }


    /**
     * member/accountDetail.php action=info: no other parameters (HttpFactory.cashMoneyInfo sends none), so the
     * member is the one of the latest login from the same client. Reply msg "success" and data, yuan with two
     * decimals: cash_money (现金) and code_money (the member's), money (the member's 租金 balance), deposit (定金
     * paid to the member as landlord: deposit orders in status 4 on its phone, less what its withdrawals took,
     * see WithdrawEndpoints), foregift (押金 held for the member as landlord: the house_foregift of its leases in
     * force), is_vip ("1" while a "vips" row of the member has not ended, else "0") and, for a VIP, time (whole
     * days left, rounded up); else msg "未登录" and data "".
     */
    private Object balances(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", "");
        String phone = str(m.get("username"));
        BigDecimal deposit = WithdrawEndpoints.deposit(store, m), foregift = BigDecimal.ZERO;
        for (Map<String, Object> l : store.table("leases")) {
            Map<String, Object> terms = store.find("renter_houses", "lease_id", str(l.get("id")));
            if (phone.equals(str(l.get("lphone"))) && "4".equals(str(l.get("status"))) && terms != null) {
                foregift = foregift.add(new BigDecimal(str(terms.get("house_foregift"))));
            }
        }
        long now = System.currentTimeMillis() / 1000, end = 0;
        for (Map<String, Object> v : store.table("vips")) {
            if (str(m.get("member_id")).equals(str(v.get("member_id")))) {
                end = Math.max(end, Long.parseLong(str(v.get("end_time"))));
            }
        }
        Map<String, Object> data = map("is_vip", end > now ? "1" : "0", "cash_money", m.get("cash_money"),
                "code_money", m.get("code_money"), "deposit", yuan(deposit), "foregift", yuan(foregift), "money",
                m.get("money"));
        if (end > now) data.put("time", String.valueOf((end - now + 86399) / 86400));
        return map("msg", "success", "data", data);
    }

    /**
     * member/scdy.php action=collectlist (GET): id ("-1"), type ("rent" whole rent, "hezu" shared rent),
     * member_id, username, token. The member's collected houses of that kind in the city, latest collected first:
     * house rows (HouseList) with type (the collection's, "rent"/"hezu": MyhouseAdapter reads it) and time (when
     * collected, epoch s). Reply msg "success" and fanhui, the array ([] for none: the screens then show their
     * no-collection picture); another type gives msg "参数错误" and fanhui []; a bad token gives token "0" and no
     * fanhui (the fragments show the no-collection picture).
     */
    private Object collectList(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "msg", "登录失效");
        String way = COLLECT_TYPES.get(r.param("type"));
        if (way == null) return map("msg", "参数错误", "fanhui", list());
        String cityId = str(city(r).get("id"));
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : store.table("collections")) {
            if (str(m.get("member_id")).equals(str(c.get("member_id")))) mine.add(c);
        }
        mine.sort(Comparator.comparingLong((Map<String, Object> c) -> Long.parseLong(str(c.get("time")))).reversed());
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> c : mine) {
            Map<String, Object> h = store.find("houses", "id", str(c.get("house_id")));
            if (h == null || !cityId.equals(str(h.get("city_id"))) || !way.equals(str(h.get("house_way")))) continue;
            Map<String, Object> row = houseRow(h);
            row.put("type", c.get("type"));
            row.put("time", c.get("time"));
            rows.add(row);
        }
        return map("msg", "success", "fanhui", rows);
    }

    // ---------------------------------------------------------------- helpers

    /** The city of the host the request went to, else the first city. */
    Map<String, Object> city(BackendServer.Request r) {
        Map<String, Object> c = store.find("cities", "url", r.host);
        return c != null ? c : store.table("cities").get(0);
    }

    /**
     * A house as the lists parse it (HouseList): id and house_id (both the house's id), its fields, its borough's
     * borough_address, tag_id (its tag ids as JSON text, ["1","7"]) and piancha (its price minus the one before in
     * "price_changes", whole; "" without an earlier price).
     */
    Map<String, Object> houseRow(Map<String, Object> h) {
        Map<String, Object> row = map("id", h.get("id"), "house_id", h.get("id"));
        for (String k : new String[] {"house_title", "house_no", "house_way", "house_price", "house_totalarea",
                "house_room", "house_hall", "house_floor", "house_topfloor", "house_toward", "house_fitment",
                "house_feature", "bedroom_type", "borough_id", "borough_name", "cityarea_id", "cityarea2_id",
                "cityarea2_name", "house_thumb", "click_num", "updated", "updated_time", "vedio_id", "owner_phone",
                "fy_type", "lat", "lng"}) {
            row.put(k, h.containsKey(k) ? h.get(k) : "");
        }
        Map<String, Object> b = store.find("boroughs", "id", str(h.get("borough_id")));
        row.put("borough_address", b == null ? "" : b.get("borough_address"));
        row.put("tag_id", JSON.toJSONString(h.get("tags") == null ? list() : h.get("tags")));
        List<Map<String, Object>> prices = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : store.table("price_changes")) {
            if (str(h.get("id")).equals(str(p.get("house_id")))) prices.add(p);
        }
        prices.sort(Comparator.comparingLong(p -> Long.parseLong(str(p.get("created_on")))));
        row.put("piancha", prices.size() < 2 ? "" : String.valueOf(new BigDecimal(str(h.get("house_price")))
                .subtract(new BigDecimal(str(prices.get(prices.size() - 2).get("price")))).longValue()));
        return row;
    }

    /** True when the house's house_feature or one of its tags is this name. */
    boolean hasFeature(Map<String, Object> h, String name) {
        for (String f : str(h.get("house_feature")).split(",")) if (name.equals(f.trim())) return true;
        Object tags = h.get("tags");
        if (tags instanceof List) {
            for (Object id : (List<?>) tags) {
                Map<String, Object> t = store.find("tags", "id", str(id));
                if (t != null && name.equals(str(t.get("name")))) return true;
            }
        }
        return false;
    }

    /** {min, max} of "0" or "" (any), "a-b" (b "0": no upper bound), "N" (N and up), "N元以下"; null otherwise. */
    static double[] range(String s) {
        s = s.trim();
        if (s.isEmpty() || "0".equals(s)) return new double[] {0, Double.MAX_VALUE};
        if (s.matches("\\d{1,9}-\\d{1,9}")) {
            double a = Double.parseDouble(s.split("-")[0]), b = Double.parseDouble(s.split("-")[1]);
            return new double[] {a, b == 0 ? Double.MAX_VALUE : b};
        }
        if (s.matches("\\d{1,9}")) return new double[] {Double.parseDouble(s), Double.MAX_VALUE};
        if (s.matches("\\d{1,9}元以下")) return new double[] {0, Double.parseDouble(s.replace("元以下", ""))};
        return null;
    }

    /** "1234.50" for an amount in yuan. */
    private static String yuan(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
