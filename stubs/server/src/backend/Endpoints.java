// Stand-in for the app's own backend (not available): its PHP scripts, one method each, registered by script path
// (the part after "/iosapp/"); a script that serves several jobs is registered once per "action" parameter value
// as "script?action=value" (BackendServer tries that key first, then the bare script). Parameter names are the ones
// com.galnorio.app.http.HttpFactory sends; reply shapes are what the screens parse. Every handler works on the Store; none answers a fixed text.
package backend;

import static backend.Store.map;
import static backend.Store.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Endpoints {

    interface Handler {
        Object handle(BackendServer.Request r);
    }

    final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final Store store;

    Endpoints(Store store) {
        this.store = store;
        // login (PhoneLoginActivity, GetCouponsActivity)
        routes.put("login/sms.php", this::sms);
        routes.put("login/easy_login.php?action=checkusername", this::checkUsername);
        routes.put("login/easy_login.php?action=easy_login", this::easyLogin);
        routes.put("login/identity.php", this::identity);
        routes.put("member/member.php?action=memberinfo", this::memberInfo);
        routes.put("staging/index.php?action=get_user_role", this::userRole);
        // third-party login and phone binding (LoginActivity, ThirdCompleteInfoActivity)
        routes.put("login/easy_login.php?action=third_login", this::thirdLogin);
        routes.put("login/smspw.php", this::smsBind);
        routes.put("login/easy_login.php?action=third_complete_info", this::thirdCompleteInfo);
        // profile (ChangePersonInfoActivity, DataCertificationActivity)
        routes.put("member/member.php?action=changeinfo", this::changeInfo);
        routes.put("member/upload.php", this::upload);
        // coupons, gift bag, sharing (MyCouponsActivity, GiftBagActivity, HouseAuditActivity, HouseDetailRentActivity)
        routes.put("promotion/coupons.php?action=select", this::coupons);
        routes.put("index/loading.php?action=lingquan", this::giftBag);
        routes.put("member/share.php", this::share);
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    /** login/sms.php: username (phone), huzhuma (optional invite phone). Sends a login code by "SMS". */
    private Object sms(BackendServer.Request r) {
        String phone = r.param("username");
        if (!isPhone(phone)) return map("fanhui", "0", "status", "0", "msg", "手机号码格式不正确");
        store.sendSms(phone);
        return map("fanhui", "1", "status", "1", "msg", "success");
    }

    /** login/easy_login.php action=checkusername: isok "1" when the phone is not a member yet (invite field shown). */
    private Object checkUsername(BackendServer.Request r) {
        return map("data", map("isok", store.memberByUsername(r.param("username")) == null ? "1" : "0"));
    }

    /**
     * login/easy_login.php action=easy_login: username, login_yanzm (the SMS code), huzhuma (inviter's phone),
     * no_huzhuma. A right code logs in, creating a tenant member for a new phone; a wrong or expired one fails.
     */
    private Object easyLogin(BackendServer.Request r) {
        String phone = r.param("username");
        if (!isPhone(phone) || !store.consumeSms(phone, r.param("login_yanzm"))) {
            return map("msg", "验证码错误", "data", "");
        }
        Map<String, Object> member = store.memberByUsername(phone);
        if (member == null) {
            member = store.createMember(phone);
            Map<String, Object> inviter = store.memberByUsername(r.param("huzhuma"));
            if (inviter != null && !"1".equals(r.param("no_huzhuma"))) member.put("inviter", inviter.get("member_id"));
        }
        String token = store.login(member, r.client);
        return map("msg", "success", "data", map("memberid", member.get("member_id"), "token", token));
    }

    /** member/member.php action=memberinfo: username, token. The profile ("member") and its level ("jibie"). */
    private Object memberInfo(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"));
        if (m == null) return map("token", "0", "msg", "登录失效");
        Map<String, Object> member = map("id", m.get("member_id"));
        member.putAll(m);
        Map<String, Object> jibie = store.find("jibie", "level", str(m.get("level")));
        return map("msg", "success", "member", member, "jibie", jibie != null ? jibie : map("level", m.get("level")));
    }

    /** staging/index.php action=get_user_role: member_id. Role "1" landlord, "2" tenant. */
    private Object userRole(BackendServer.Request r) {
        Map<String, Object> m = store.find("members", "member_id", r.param("member_id"));
        if (m == null) return map("msg", "用户不存在", "data", "");
        return map("msg", "success", "data", map("role", m.get("role")));
    }

    /**
     * login/identity.php: HttpFactory.LoginIdentity sends no parameters, so the member is the one of the latest
     * login from the same client address.
     */
    private Object identity(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", "");
        return map("msg", "success", "data", map("identity", m.get("identity")));
    }

    /**
     * login/easy_login.php action=third_login: third_uid, realname, gender, open_id ("1" Sina Weibo, "2" WeChat).
     * Logs in the member bound to that account, creating one without a phone the first time. Reply data: memberid,
     * token, username ("" while no phone is bound).
     */
    private Object thirdLogin(BackendServer.Request r) {
        String uid = r.param("third_uid"), open = r.param("open_id");
        if (uid.isEmpty() || !open.matches("[12]")) return map("msg", "参数错误", "data", "");
        String key = open + ":" + uid;
        Map<String, Object> member = null;
        for (Map<String, Object> m : store.table("members")) {
            Object ids = m.get("third_ids");
            if (ids instanceof List && ((List<?>) ids).contains(key)) {
                member = m;
                break;
            }
        }
        if (member == null) {
            member = store.createMember("");
            member.put("nickname", r.param("realname"));
            member.put("gender", r.param("gender"));
            member.put("third_ids", new ArrayList<Object>(Arrays.asList(key)));
        }
        String token = store.login(member, r.client);
        return map("msg", "success", "data", map("memberid", member.get("member_id"), "token", token,
                "username", str(member.get("username"))));
    }

    /** login/smspw.php: username (phone). Sends a binding code; status "2" when the phone is already a member's. */
    private Object smsBind(BackendServer.Request r) {
        String phone = r.param("username");
        if (!isPhone(phone)) return map("fanhui", "0", "status", "0", "msg", "手机号码格式不正确");
        store.sendSms(phone);
        return map("fanhui", "1", "status", store.memberByUsername(phone) != null ? "2" : "1");
    }

    /**
     * login/easy_login.php action=third_complete_info: username (phone), login_yanzm (SMS code), token, member_id.
     * Binds the phone to the member. Reply data[0]: "2" bound, "4" already this member's phone, else a message.
     */
    private Object thirdCompleteInfo(BackendServer.Request r) {
        String phone = r.param("username"), id = r.param("member_id");
        Map<String, Object> m = store.find("members", "member_id", id);
        if (m == null || !store.hasToken(id, r.param("token"))) return map("token", "0", "data", list("登录失效"));
        if (!store.consumeSms(phone, r.param("login_yanzm"))) return map("data", list("验证码错误"));
        Map<String, Object> owner = store.memberByUsername(phone);
        if (owner == m) return map("data", list("4"));
        if (owner != null) return map("data", list("该手机号已绑定其他账号"));
        m.put("username", phone);
        return map("data", list("2"));
    }

    /**
     * member/member.php action=changeinfo: member_id, token, username, nickname, gender ("0"/"1"), realname,
     * birthday (y-m-d, ignored when malformed). Reply "fanhui": "修改成功" or the reason.
     */
    private Object changeInfo(BackendServer.Request r) {
        String id = r.param("member_id");
        if (store.find("members", "member_id", id) == null) return map("fanhui", "用户不存在");
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), id);
        if (m == null) return map("token", "0", "fanhui", "登录失效");
        String nickname = r.param("nickname").trim(), realname = r.param("realname").trim();
        if (nickname.isEmpty() || realname.isEmpty()) return map("fanhui", "请填写名字和昵称");
        if (!r.param("gender").matches("[01]")) return map("fanhui", "性别不正确");
        m.put("nickname", nickname);
        m.put("realname", realname);
        m.put("gender", r.param("gender"));
        if (r.param("birthday").matches("\\d{4}-\\d{1,2}-\\d{1,2}")) m.put("birthday", r.param("birthday"));
        return map("fanhui", "修改成功");
    }

    /**
     * member/upload.php (multipart): file part uploadfile; member_id, photoContent, token, username, to
     * ("uploadAvatarPicture|broker|avatar" or "uploadIdcardPicture|broker|identity"). Keeps the JPEG/PNG as the
     * member's avatar or ID card. Reply fanhui "1" with data.xinxi.file_url, or "0" with msg.
     */
    private Object upload(BackendServer.Request r) {
        String id = r.param("member_id");
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), id);
        if (m == null) return map("fanhui", "0", "msg", "登录失效");
        byte[] f = r.files.get("uploadfile");
        if (f == null || f.length == 0) return map("fanhui", "0", "msg", "没有上传文件");
        boolean jpeg = f.length >= 3 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8 && (f[2] & 0xff) == 0xff;
        boolean png = f.length >= 4 && (f[0] & 0xff) == 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G';
        if (!jpeg && !png) return map("fanhui", "0", "msg", "文件不是图片");
        String dir, field;
        if ("uploadAvatarPicture|broker|avatar".equals(r.param("to"))) {
            dir = "avatar";
            field = "avatar";
        } else if ("uploadIdcardPicture|broker|identity".equals(r.param("to"))) {
            dir = "idcard";
            field = "idcard";
        } else {
            return map("fanhui", "0", "msg", "参数错误");
        }
        String path = store.saveFile(dir, id, f);
        m.put(field, path);
        return map("fanhui", "1", "msg", "success", "data", map("xinxi", map("file_url", path)));
    }

    /**
     * promotion/coupons.php action=select: member_id. The member's coupons, newest first (data.xinxi): id,
     * coupon_id, name, money, min_amount, type, start_time, end_time, status ("0" unused, "1" used, "2" expired).
     */
    private Object coupons(BackendServer.Request r) {
        String id = r.param("member_id");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (store.find("members", "member_id", id) == null) {
            return map("msg", "用户不存在", "data", map("xinxi", rows));
        }
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> mc : store.table("member_coupons")) {
            Map<String, Object> c = store.find("coupons", "id", str(mc.get("coupon_id")));
            if (!id.equals(str(mc.get("member_id"))) || c == null) continue;
            String status = str(mc.get("status"));
            if ("0".equals(status) && Long.parseLong(str(c.get("end_time"))) < now) status = "2";
            rows.add(map("id", mc.get("id"), "coupon_id", mc.get("coupon_id"), "name", c.get("name"),
                    "money", c.get("money"), "min_amount", c.get("min_amount"), "type", c.get("type"),
                    "start_time", c.get("start_time"), "end_time", c.get("end_time"), "status", status));
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(str(b.get("id"))), Long.parseLong(str(a.get("id")))));
        return map("msg", "success", "data", map("xinxi", rows));
    }

    /** index/loading.php action=lingquan: type. The gift bag pictures of that type, "top" and "bottom" by sort. */
    private Object giftBag(BackendServer.Request r) {
        List<Map<String, Object>> top = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> bottom = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : store.table("giftbag")) {
            if (r.param("type").equals(str(g.get("type")))) ("1".equals(str(g.get("istop"))) ? top : bottom).add(g);
        }
        Comparator<Map<String, Object>> bySort = Comparator.comparingLong(g -> Long.parseLong(str(g.get("sort"))));
        top.sort(bySort);
        bottom.sort(bySort);
        if (top.isEmpty() && bottom.isEmpty()) {
            return map("sucess", "0", "msg", "暂无礼包", "data", map("top", top, "bottom", bottom));
        }
        return map("sucess", "1", "data", map("top", top, "bottom", bottom));
    }

    /** member/share.php: token, house_id, house_way, member_id. Counts a share of the house; reply share_count. */
    private Object share(BackendServer.Request r) {
        if (!store.hasToken(r.param("member_id"), r.param("token"))) return map("token", "0", "fanhui", "0");
        Map<String, Object> h = store.find("houses", "id", r.param("house_id"));
        if (h == null) return map("fanhui", "0", "msg", "房源不存在");
        String n = String.valueOf(Long.parseLong(h.containsKey("share_count") ? str(h.get("share_count")) : "0") + 1);
        h.put("share_count", n);
        return map("fanhui", "1", "share_count", n);
    }

    private static List<Object> list(Object... items) {
        return new ArrayList<Object>(Arrays.asList(items));
    }
}
