// Stand-in for the app's own backend (not available): the scripts behind claiming a coupon (GetCouponsActivity and
// the sale list's coupon rows) and the settings' version check (SettingActivity). See Endpoints. A claim adds a
// "member_coupons" row (id, member_id, coupon_id of "coupons", status "0" unused), the rows coupons.php action=select
// lists; the app's released versions are "app_versions" (id, version_code, version_name, created).
package backend;

import static backend.Store.map;
import static backend.Store.str;

import java.util.Arrays;
import java.util.Map;

final class SettingsEndpoints {

    private final Store store;

    SettingsEndpoints(Store store, Map<String, Endpoints.Handler> routes) {
        this.store = store;
        routes.put("promotion/coupons.php?action=save", this::claimCoupon);
        routes.put("android_version.php", this::version);
    }

    /**
     * promotion/coupons.php action=save: member_id, username (the member's phone), couponsid. Gives the member one
     * unused coupon of that kind. Reply: data ["1"]. Refused with data ["0"] and a msg: unknown member (or a
     * username not the member's), unknown coupon, coupon out of its dates, all of it given out, or already held.
     */
    private Object claimCoupon(BackendServer.Request r) {
        Map<String, Object> m = store.find("members", "member_id", r.param("member_id"));
        Map<String, Object> c = store.find("coupons", "id", r.param("couponsid"));
        long now = System.currentTimeMillis() / 1000;
        String refusal = null;
        if (m == null || !r.param("username").equals(str(m.get("username")))) {
            refusal = "用户不存在";
        } else if (c == null) {
            refusal = "优惠券不存在";
        } else if (Long.parseLong(str(c.get("start_time"))) > now || Long.parseLong(str(c.get("end_time"))) < now) {
            refusal = "优惠券不在领取时间内";
        }
        int given = 0;
        for (Map<String, Object> mc : store.table("member_coupons")) {
            if (refusal != null || !str(mc.get("coupon_id")).equals(r.param("couponsid"))) continue;
            given++;
            if (str(mc.get("member_id")).equals(r.param("member_id"))) refusal = "您已领取过该优惠券";
        }
        if (refusal == null && given >= Long.parseLong(str(c.get("total")))) refusal = "优惠券已领完";
        if (refusal != null) return map("msg", refusal, "data", Arrays.asList("0"));
        store.table("member_coupons").add(map("id", store.nextId("member_coupons", "id"), "member_id", m.get("member_id"),
                "coupon_id", c.get("id"), "status", "0"));
        return map("msg", "success", "data", Arrays.asList("1"));
    }

    /**
     * android_version.php: version_code (the installed versionCode). Reply (text, as the screen parses a number):
     * "1" when "app_versions" holds a higher version_code (an update is offered), else "0". A missing or
     * non-numeric version_code counts as 0.
     */
    private Object version(BackendServer.Request r) {
        String code = r.param("version_code");
        long installed = code.matches("\\d{1,18}") ? Long.parseLong(code) : 0, newest = 0;
        for (Map<String, Object> v : store.table("app_versions")) {
            newest = Math.max(newest, Long.parseLong(str(v.get("version_code"))));
        }
        return newest > installed ? "1" : "0";
    }
}
