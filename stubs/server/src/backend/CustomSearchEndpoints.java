// Stand-in for the app's own backend (not available): the member's custom search (私人定制) that
// HouseCustomRentDetailActivity and HouseCustomJoinRentDetailActivity save. See Endpoints. Kept in "customizations"
// ({id, member_id, house_type "rent"/"hezu", cityarea_id, cityarea2_id, house_price, house_room, time epoch s}), one
// row per member and kind. Its houses are listed by highsearch3.0.php (FindHousesEndpoints) from what the app keeps.
package backend;

import static backend.Store.map;
import static backend.Store.str;

import java.util.Map;

final class CustomSearchEndpoints {

    private final Store store;

    CustomSearchEndpoints(Store store, Map<String, Endpoints.Handler> routes) {
        this.store = store;
        // save a custom search (HouseCustomRentDetailActivity, HouseCustomJoinRentDetailActivity)
        routes.put("member/housecustomize.php", this::customize);
    }

    /**
     * member/housecustomize.php: house_type ("rent" whole rent, "hezu" shared rent), cityarea_id ("0" any, a
     * district), cityarea2_id ("0" any, a business area, of the district when one is given), house_price ("0" any;
     * for rent the id 1 to 8 of the rent screen's price rows, for hezu a range "a-b" or "N" in 元/月), house_room
     * ("0" any; rooms 1 to 5 for rent, the bedroom 1 主卧, 2 次卧, 3 隔间 for hezu). HttpFactory.addDingzhi sends no
     * member, so the member is the one of the latest login from the same client. Keeps it as the member's custom
     * search of that kind, replacing the one before. Reply msg "success" and data (the search kept); without a login
     * from the client token "0" and msg "登录失效"; bad parameters msg "参数错误".
     */
    private Object customize(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("token", "0", "msg", "登录失效");
        String type = r.param("house_type"), area = r.param("cityarea_id"), area2 = r.param("cityarea2_id");
        String price = r.param("house_price"), room = r.param("house_room");
        Map<String, Object> a2 = store.find("shangquan", "id", area2);
        boolean rent = "rent".equals(type);
        if (!rent && !"hezu".equals(type) || !"0".equals(area) && store.find("quyu", "id", area) == null
                || !"0".equals(area2) && (a2 == null || !"0".equals(area) && !area.equals(str(a2.get("quyu_id"))))
                || !(rent ? price.matches("[0-8]") : MainScreenEndpoints.range(price) != null)
                || !room.matches(rent ? "[0-5]" : "[0-3]")) {
            return map("msg", "参数错误");
        }
        String memberId = str(m.get("member_id"));
        Map<String, Object> row = null;
        for (Map<String, Object> c : store.table("customizations")) {
            if (memberId.equals(str(c.get("member_id"))) && type.equals(str(c.get("house_type")))) row = c;
        }
        if (row == null) {
            row = map("id", String.valueOf(store.table("customizations").size() + 1), "member_id", memberId,
                    "house_type", type);
            store.table("customizations").add(row);
        }
        row.putAll(map("cityarea_id", area, "cityarea2_id", area2, "house_price", price, "house_room", room,
                "time", String.valueOf(System.currentTimeMillis() / 1000)));
        return map("msg", "success", "data", row);
    }
}
