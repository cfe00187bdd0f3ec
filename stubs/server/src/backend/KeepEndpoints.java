// Stand-in for the app's own backend (not available): what a member keeps, beyond what Endpoints (collect) and
// MainScreenEndpoints (collectlist) answer: taking a house out of the member's collection ("collections": member_id,
// house_id, type, time), as the collect tab's rows (MyhouseAdapter's delete button) ask it. See Endpoints.
package backend;

import static backend.Store.map;
import static backend.Store.str;

import java.util.Iterator;
import java.util.Map;

final class KeepEndpoints {

    private final Store store;

    KeepEndpoints(Store store, Map<String, Endpoints.Handler> routes) {
        this.store = store;
        // uncollect a house (MyhouseAdapter in CollectFragment, and the other list adapters)
        routes.put("member/scdy.php?action=qxcollect", this::uncollect);
    }

    /**
     * member/scdy.php action=qxcollect (GET): id (house), type ("rent", "hezu", "sale"), member_id, username, token.
     * Removes the house from the member's "collections". Reply fanhui "1" with msg; "0" with msg for a house the
     * member has not collected or another type; a bad token gives token "0" and fanhui "0".
     */
    private Object uncollect(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "0", "msg", "登录失效");
        if (!r.param("type").matches("rent|hezu|join_rent|sale|sell")) return map("fanhui", "0", "msg", "参数错误");
        for (Iterator<Map<String, Object>> i = store.table("collections").iterator(); i.hasNext(); ) {
            Map<String, Object> c = i.next();
            if (str(m.get("member_id")).equals(str(c.get("member_id"))) && r.param("id").equals(str(c.get("house_id")))) {
                i.remove();
                return map("fanhui", "1", "msg", "取消收藏成功");
            }
        }
        return map("fanhui", "0", "msg", "未收藏该房源");
    }
}
