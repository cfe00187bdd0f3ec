// Stand-in for the app's own backend (not available): its PHP scripts, one method each, registered by script path
// (the part after "/iosapp/"); a script that serves several jobs is registered once per "action" parameter value
// as "script?action=value" (BackendServer tries that key first, then the bare script). Parameter names are the ones
// com.galnorio.app.http.HttpFactory sends; reply shapes are what the screens parse. Every handler works on the Store; none answers a fixed text.
package backend;

import static backend.Store.map;
import static backend.Store.str;

import java.util.LinkedHashMap;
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
}
