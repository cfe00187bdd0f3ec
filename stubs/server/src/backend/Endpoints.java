// Stand-in for the app's own backend (not available): its PHP scripts, one method each, registered by script path
// (the part after "/iosapp/"); a script that serves several jobs is registered once per "action" parameter value
// as "script?action=value" (BackendServer tries that key first, then the bare script). Parameter names are the ones
// com.galnorio.app.http.HttpFactory sends; reply shapes are what the screens parse. Every handler works on the Store; none answers a fixed text.
package backend;

import static backend.Store.map;
import static backend.Store.str;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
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
        // publishing a house and managing one's houses (BoroughSearchActivity, MyUploadPhotoActivity,
        // HouseUploadPhotoActivity, MyHouseSubmitActivity, HouseSubmitActivity, ManageHouseActivty, HouseAdapter,
        // DealCompleteActivity)
        routes.put("guest/ajaxborough.php", this::ajaxBorough);
        routes.put("rent/upload.php", this::housePicture);
        routes.put("guest/houseRent.php", r -> publish(r, "1"));
        routes.put("guest/jointRent.php", r -> publish(r, "3"));
        routes.put("guest/houseSale.php", r -> publish(r, "2"));
        for (String script : new String[] {"member/manageRent.php", "member/manageSale.php"}) {
            routes.put(script + "?action=list", this::myHouses);
            routes.put(script + "?action=refresh", this::houseAction);
            routes.put(script + "?action=onsell", this::houseAction);
            routes.put(script + "?action=savebargain", this::saveBargain);
        }
        routes.put("member/manageRent.php?action=notsell", this::houseAction);
        routes.put("member/manageSale.php?action=notSell", this::houseAction);
        // service orders and their actions (OrderListActivity, OrderAdapter, ChooseAdviserAdapter,
        // OrderFinishtActivity, OrderReportActivity) and the WeChat payment report (WXPayEntryActivity)
        routes.put("member/serviceOrders.php", this::serviceOrders);
        routes.put("member/orderCancel.php", this::orderCancel);
        routes.put("member/chooseAdviser.php", this::chooseAdviser);
        routes.put("member/orderEvaluation.php", this::orderEvaluation);
        routes.put("member/orderReport.php", this::orderReport);
        routes.put("member/pay.php", this::wxPaid);
        // call-back, collect and report a house (WhatCanIDO)
        routes.put("phone_callback/phonecall.php?action=freecall", this::freeCall);
        routes.put("member/scdy.php?action=collect", this::collect);
        routes.put("member/report3.php", this::reportHouse);
        // pay rent by card (ConfirmPayActivity, WebViewActivity, PayManageActivity, PayOrderAdapter, PayeeActivity)
        routes.put("onlinesign/drow_credit.php", this::credit);
        routes.put("yeepayment/new_trade.php", this::newTrade);
        routes.put("yeepayment/pay_trade.php?action=apply_payment", this::payTrade);
        routes.put("pay/page.php", this::payPage);
        routes.put("yeepayment/trade_list.php?action=list", this::payOrders);
        routes.put("yeepayment/trade.php?action=trade_info", this::tradeInfo);
        routes.put("yeepayment/trade.php?action=owner_list", this::payees);
        // paying rent by month (MonthPayEndpoints) and online leases, contracts, deposits, withdrawal accounts
        // (LeaseEndpoints) keep their scripts in their own classes
        new MonthPayEndpoints(store, routes);
        new LeaseEndpoints(store, routes);
        new SidePagesEndpoints(store, routes);
        new WithdrawEndpoints(store, routes);
        new SettingsEndpoints(store, routes);
        new TalkEndpoints(store, routes);
        new FindHousesEndpoints(store, routes, new MainScreenEndpoints(store, routes));
        new KeepEndpoints(store, routes);
        new PayEntriesEndpoints(store, routes);
        new CustomSearchEndpoints(store, routes);
    }

    /** ManageHouseActivty's requesttype → house_way: "rent" whole rent, "hezu" shared rent, "sale" sale. */
    private static final Map<String, String> KINDS = new LinkedHashMap<String, String>();
    static {
        KINDS.put("rent", "1");
        KINDS.put("hezu", "3");
        KINDS.put("sale", "2");
    }
    /** Rows of a "my houses" page. */
    private static final int PAGE_SIZE = 10;

    static boolean isPhone(String s) {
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

    /**
     * staging/index.php action=get_user_role: member_id. Role "1" tenant, "2" landlord (as the month-pay screens read
     * it): "2" for the landlord of a rent-by-month application (its landlord record has the member's phone), else the
     * member's own.
     */
    private Object userRole(BackendServer.Request r) {
        Map<String, Object> m = store.find("members", "member_id", r.param("member_id"));
        if (m == null) return map("msg", "用户不存在", "data", "");
        boolean landlord = store.find("staging_landlords", "phone", str(m.get("username"))) != null;
        return map("msg", "success", "data", map("role", landlord ? "2" : m.get("role")));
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
        String bad = notAnImage(f);
        if (bad != null) return map("fanhui", "0", "msg", bad);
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

    /** Why these bytes are no JPEG or PNG file, or null when they are one. */
    static String notAnImage(byte[] f) {
        if (f == null || f.length == 0) return "没有上传文件";
        boolean jpeg = f.length >= 3 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8 && (f[2] & 0xff) == 0xff;
        boolean png = f.length >= 4 && (f[0] & 0xff) == 0x89 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G';
        return jpeg || png ? null : "文件不是图片";
    }

    /**
     * guest/ajaxborough.php: key, type (every caller sends ""). The boroughs whose name or address contains key, of
     * the city whose host the request went to (of every city for another host, e.g. SearchActivity's fixed
     * www.rental.example). Reply: a bare array of {id, borough_name, borough_address}; [] for an empty key.
     */
    private Object ajaxBorough(BackendServer.Request r) {
        String key = r.param("key").trim();
        Map<String, Object> city = store.find("cities", "url", r.host);
        List<Object> rows = new ArrayList<Object>();
        if (key.isEmpty()) return rows;
        for (Map<String, Object> b : store.table("boroughs")) {
            if (city != null && !str(city.get("id")).equals(str(b.get("city_id")))) continue;
            String name = str(b.get("borough_name")), address = str(b.get("borough_address"));
            if (name.contains(key) || address.contains(key)) {
                rows.add(map("id", b.get("id"), "borough_name", name, "borough_address", address));
            }
        }
        return rows;
    }

    /**
     * rent/upload.php (multipart): file part uploadfile; member_id, photoContent ("photo"), token, username. Keeps
     * the JPEG/PNG as a house picture. Reply fanhui "1" with file_url and thumb_path (both the stored file, relative
     * like the seed's pictures); a refusal answers HTTP 403 with fanhui "0" and msg, which the screens take as a
     * failed upload (they treat any JSON object in a 200 reply as a success).
     */
    private Object housePicture(BackendServer.Request r) {
        String id = r.param("member_id");
        if (store.memberByToken(r.param("username"), r.param("token"), id) == null) {
            return map("_status", 403, "fanhui", "0", "msg", "登录失效");
        }
        byte[] f = r.files.get("uploadfile");
        String bad = notAnImage(f);
        if (bad != null) return map("_status", 403, "fanhui", "0", "msg", bad);
        String path = store.saveFile("rent", id, f).substring(1);
        return map("fanhui", "1", "file_url", path, "thumb_path", path);
    }

    /**
     * guest/houseRent.php (whole rent, way "1"), guest/jointRent.php (shared rent, "3"), guest/houseSale.php (sale,
     * "2"): member_id, token, username, house_way (the script decides the way), borough_id, borough_name,
     * house_price (元/月; 万元 for a sale, as the form asks), owner_name, owner_phone, house_picture_url (comma
     * list), house_audio_url, and for rent house_deposit, house_support_arr[], vid; for sale house_type ("sale").
     * Stores a house of the member in state "1" (已提交) placed at the borough. Reply fanhui (a message) and
     * house_id; a refusal has fanhui only.
     */
    private Object publish(BackendServer.Request r, String way) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "登录失效");
        Map<String, Object> b = store.find("boroughs", "id", r.param("borough_id"));
        if (b == null) return map("fanhui", "请选择小区");
        String price = r.param("house_price").trim(), name = r.param("owner_name").trim();
        String phone = r.param("owner_phone").trim();
        if (!price.matches("2".equals(way) ? "\\d+(\\.\\d+)?" : "\\d+") || Double.parseDouble(price) <= 0) {
            return map("fanhui", "请输入正确的价格");
        }
        if (name.isEmpty()) return map("fanhui", "请输入房东姓名");
        if (!isPhone(phone)) return map("fanhui", "请输入正确的手机号");
        List<Object> pics = new ArrayList<Object>();
        for (String p : r.param("house_picture_url").split(",")) if (!p.trim().isEmpty()) pics.add(p.trim());
        if (pics.isEmpty()) return map("fanhui", "请上传房源图片");
        List<String> support = new ArrayList<String>();
        List<String> codes = r.params.get("house_support_arr[]");
        if (codes != null) for (String c : codes) if (c.matches("\\d+")) support.add(c);
        long now = System.currentTimeMillis() / 1000;
        String id = store.nextId("houses", "id"), bname = str(b.get("borough_name"));
        Map<String, Object> h = map("id", id, "city_id", b.get("city_id"), "house_way", way,
                "house_title", bname + ("1".equals(way) ? " 整租" : "3".equals(way) ? " 合租" : " 业主出售"),
                "house_no", String.format("10000%05d", Long.parseLong(id)), "house_price", price, "house_totalarea", "0",
                "house_room", "0", "house_hall", "0", "house_toilet", "0", "house_floor", "0",
                "house_topfloor", "0", "house_toward", "0", "house_fitment", "0",
                "house_support", String.join(",", support), "house_feature", "", "house_desc", "",
                "borough_id", b.get("id"), "borough_name", bname, "cityarea_id", b.get("cityarea_id"),
                "cityarea2_id", b.get("cityarea2_id"), "cityarea2_name", b.get("cityarea2_name"),
                "lat", b.get("lat"), "lng", b.get("lng"), "house_thumb", pics.get(0), "pics", pics,
                "click_num", "0", "owner_name", name, "owner_phone", phone, "broker_id", m.get("member_id"),
                "fy_type", "1", "tags", new ArrayList<Object>(), "updated", String.valueOf(now),
                "updated_time", day(now), "vedio_id", r.param("vid"));
        if ("3".equals(way)) h.put("bedroom_type", "");
        h.put("house_deposit", r.param("house_deposit"));
        h.put("house_audio_url", r.param("house_audio_url"));
        h.put("member_id", m.get("member_id"));
        h.put("state", "1");
        h.put("created", String.valueOf(now));
        store.table("houses").add(h);
        return map("fanhui", "发布成功", "house_id", id);
    }

    /**
     * member/manageRent.php and member/manageSale.php action=list: member_id, token, username, requesttype ("rent",
     * "hezu", "sale"), type (state: 1 已提交, 2 待审核, 5 未通过, 6 已下架), page (from 1; 10 rows a page). The
     * member's houses of that kind and state, latest updated first, each row with house_type (= house_way) and
     * created. Reply "fanhui": the rows; a bad token gives token "0" and no fanhui.
     */
    private Object myHouses(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "msg", "登录失效");
        String way = KINDS.get(r.param("requesttype"));
        if (way == null || !r.param("page").matches("[1-9]\\d{0,5}")) return map("msg", "参数错误");
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : store.table("houses")) {
            if (str(m.get("member_id")).equals(str(h.get("member_id"))) && way.equals(str(h.get("house_way")))
                    && r.param("type").equals(str(h.get("state")))) {
                mine.add(h);
            }
        }
        mine.sort(Comparator.comparingLong((Map<String, Object> h) -> Long.parseLong(str(h.get("updated"))))
                .thenComparingLong(h -> Long.parseLong(str(h.get("id")))).reversed());
        List<Object> rows = new ArrayList<Object>();
        int from = Math.min((Integer.parseInt(r.param("page")) - 1) * PAGE_SIZE, mine.size());
        for (Map<String, Object> h : mine.subList(from, Math.min(from + PAGE_SIZE, mine.size()))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(h);
            row.put("house_type", h.get("house_way"));
            row.put("created", h.containsKey("created") ? h.get("created") : h.get("updated"));
            rows.add(row);
        }
        return map("fanhui", rows);
    }

    /** The house named by the parameter, of the kind requesttype names, if the member owns it; else null. */
    private Map<String, Object> ownHouse(Map<String, Object> m, BackendServer.Request r, String idParam) {
        Map<String, Object> h = store.find("houses", "id", r.param(idParam));
        String way = KINDS.get(r.param("requesttype"));
        return h != null && way != null && way.equals(str(h.get("house_way")))
                && str(m.get("member_id")).equals(str(h.get("member_id"))) ? h : null;
    }

    /**
     * member/manageRent.php action=refresh|notsell|onsell, member/manageSale.php action=refresh|notSell|onsell:
     * member_id, token, username, id (house), requesttype, type (the tab). refresh bumps a listed (state 1)
     * house's updated time, once a calendar day; notsell/notSell takes a listed house down (state 6); onsell puts a
     * taken-down house up again (6 → 1) or sends a rejected one back to review (5 → 2). Reply fanhui "1", "-2"
     * (already refreshed today) or "0" with msg; a bad token also gives token "0".
     */
    private Object houseAction(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "0", "msg", "登录失效");
        Map<String, Object> h = ownHouse(m, r, "id");
        if (h == null) return map("fanhui", "0", "msg", "房源不存在");
        String state = str(h.get("state")), action = r.param("action");
        long now = System.currentTimeMillis() / 1000;
        if ("onsell".equals(action)) {
            if (!"6".equals(state) && !"5".equals(state)) return map("fanhui", "0", "msg", "房源不能重新发布");
            h.put("state", "6".equals(state) ? "1" : "2");
            return map("fanhui", "1", "msg", "success");
        }
        if (!"1".equals(state)) return map("fanhui", "0", "msg", "房源未上架");
        if ("refresh".equals(action)) {
            String last = str(h.get("refresh"));
            if (!last.isEmpty() && day(Long.parseLong(last)).equals(day(now))) {
                return map("fanhui", "-2", "msg", "每天只可刷新一次");
            }
            h.put("refresh", String.valueOf(now));
            h.put("updated", String.valueOf(now));
            h.put("updated_time", day(now));
        } else {
            h.put("state", "6");
            h.put("house_downtime", String.valueOf(now));
        }
        return map("fanhui", "1", "msg", "success");
    }

    /**
     * member/manageRent.php and member/manageSale.php action=savebargain: member_id, token, username, house_id,
     * requesttype, price (元/月, or 万元), time (y-m-d). Records the deal on a listed house of the member, which
     * then leaves every tab (state 3, 成交). Reply fanhui "1", or "0" with msg; a bad token also gives token "0".
     */
    private Object saveBargain(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "0", "msg", "登录失效");
        Map<String, Object> h = ownHouse(m, r, "house_id");
        if (h == null) return map("fanhui", "0", "msg", "房源不存在");
        if (!"1".equals(str(h.get("state")))) return map("fanhui", "0", "msg", "房源未上架");
        String price = r.param("price").trim(), time = r.param("time").trim();
        if (!price.matches("\\d+(\\.\\d+)?") || Double.parseDouble(price) <= 0) {
            return map("fanhui", "0", "msg", "成交价格不正确");
        }
        if (!time.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return map("fanhui", "0", "msg", "成交时间不正确");
        h.put("state", "3");
        h.put("deal_price", price);
        h.put("deal_time", time);
        return map("fanhui", "1", "msg", "success");
    }

    // ---------------------------------------------------------------- service orders, WeChat payment

    /**
     * OrderListActivity's tab (type) → the order_state values it lists: "0" all but deleted (5), "1" published
     * (1 bidding), "2" in progress (2 adviser chosen, 3 adviser says done), "3" done (4), "21" refund (21 refunding,
     * 22 refunded), "10" recycle bin (10 cancelled).
     */
    private static final Map<String, List<String>> ORDER_TABS = new LinkedHashMap<String, List<String>>();
    static {
        ORDER_TABS.put("0", Arrays.asList("1", "2", "3", "4", "10", "21", "22"));
        ORDER_TABS.put("1", Arrays.asList("1"));
        ORDER_TABS.put("2", Arrays.asList("2", "3"));
        ORDER_TABS.put("3", Arrays.asList("4"));
        ORDER_TABS.put("21", Arrays.asList("21", "22"));
        ORDER_TABS.put("10", Arrays.asList("10"));
    }

    /**
     * member/serviceOrders.php (GET): type (tab, see ORDER_TABS), sub_type ("0" all, "1" rent, "2" sale), member_id,
     * username, token, page (from 1; 10 rows a page). The member's orders of that tab and kind, latest service_time
     * first. Reply: a bare array of orders (OrderDetailBean), [] past the last page. The screen parses every reply
     * with JSON.parseArray, so a bad token or bad parameters also get [] (a {"token":"0"} object would throw there).
     */
    private Object serviceOrders(BackendServer.Request r) {
        List<Object> rows = new ArrayList<Object>();
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        List<String> states = ORDER_TABS.get(r.param("type"));
        String kind = r.param("sub_type");
        if (m == null || states == null || !kind.matches("[012]") || !r.param("page").matches("[1-9]\\d{0,5}")) {
            return rows;
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : store.table("orders")) {
            if (str(m.get("member_id")).equals(str(o.get("member_id"))) && states.contains(str(o.get("order_state")))
                    && ("0".equals(kind) || kind.equals(str(o.get("sub_type"))))) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing((Map<String, Object> o) -> str(o.get("service_time")))
                .thenComparingLong(o -> Long.parseLong(str(o.get("id")))).reversed());
        int from = Math.min((Integer.parseInt(r.param("page")) - 1) * PAGE_SIZE, mine.size());
        for (Map<String, Object> o : mine.subList(from, Math.min(from + PAGE_SIZE, mine.size()))) {
            rows.add(orderRow(o, r.host));
        }
        return rows;
    }

    /**
     * An order as the list shows it: its own fields, quyu (district) and qu_name (borough) of its house, the chosen
     * adviser (adviser_realname, adviser_phone, guweninfo; "" while none) and rob_list, the advisers who bid (their
     * seed rows, avatar made absolute on the requested host: ChooseAdviserAdapter loads it as it is).
     */
    private Map<String, Object> orderRow(Map<String, Object> o, String host) {
        Map<String, Object> row = new LinkedHashMap<String, Object>(o);
        Map<String, Object> h = store.find("houses", "id", str(o.get("house_id")));
        Map<String, Object> q = h == null ? null : store.find("quyu", "id", str(h.get("cityarea_id")));
        Map<String, Object> a = store.find("advisers", "advicer_id", str(o.get("advicer_id")));
        List<Object> rob = new ArrayList<Object>();
        Object ids = row.remove("rob_ids");
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                Map<String, Object> b = store.find("advisers", "advicer_id", str(id));
                if (b == null) continue;
                Map<String, Object> g = new LinkedHashMap<String, Object>(b);
                if (!host.isEmpty()) g.put("avatar", "http://" + host + "/" + b.get("avatar"));
                rob.add(g);
            }
        }
        row.put("quyu", q == null ? "" : q.get("name"));
        row.put("qu_name", h == null ? "" : h.get("borough_name"));
        row.put("adviser_realname", a == null ? "" : a.get("realname"));
        row.put("adviser_phone", a == null ? "" : a.get("phone"));
        row.put("guweninfo", a == null ? "" : a.get("realname") + " " + a.get("phone"));
        row.put("rob_list", rob);
        return row;
    }

    /** The member's order with this id (deleted ones aside), or null. */
    private Map<String, Object> ownOrder(Map<String, Object> m, String id) {
        Map<String, Object> o = store.find("orders", "id", id);
        return o != null && str(m.get("member_id")).equals(str(o.get("member_id")))
                && !"5".equals(str(o.get("order_state"))) ? o : null;
    }

    /**
     * member/orderCancel.php: member_id, id (order), token, username. Cancels a bidding (state 1) order of the
     * member: state 10, the recycle bin tab (OrderAdapter sets the row to 10 itself). Reply fanhui "1", or "0" with
     * msg; a bad token also gives token "0" (OrderAdapter is no BaseActivity: it shows a failed cancel).
     */
    private Object orderCancel(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "0", "msg", "登录失效");
        Map<String, Object> o = ownOrder(m, r.param("id"));
        if (o == null) return map("fanhui", "0", "msg", "订单不存在");
        if (!"1".equals(str(o.get("order_state")))) return map("fanhui", "0", "msg", "订单不能取消");
        o.put("order_state", "10");
        return map("fanhui", "1", "msg", "success");
    }

    /**
     * member/chooseAdviser.php: member_id, advicer_id, token, username, jiaoy_id (the order's id). Gives a bidding
     * (state 1) order of the member to one of the advisers who bid for it (rob_ids): state 2, in progress, with
     * advicer_id. Reply fanhui "1", or "0" with msg; a bad token also gives token "0".
     */
    private Object chooseAdviser(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "0", "msg", "登录失效");
        Map<String, Object> o = ownOrder(m, r.param("jiaoy_id"));
        if (o == null) return map("fanhui", "0", "msg", "订单不存在");
        if (!"1".equals(str(o.get("order_state")))) return map("fanhui", "0", "msg", "订单已选择顾问");
        Object ids = o.get("rob_ids");
        if (!(ids instanceof List) || !((List<?>) ids).contains(r.param("advicer_id"))) {
            return map("fanhui", "0", "msg", "该顾问未接此单");
        }
        o.put("advicer_id", r.param("advicer_id"));
        o.put("order_state", "2");
        return map("fanhui", "1", "msg", "success");
    }

    /**
     * member/orderEvaluation.php: member_id, id (order), token, username, pl_zy, pl_fw, pl_xl, pl_gt (scores "0"-"5";
     * "0" is a bar left untouched), pl_content. Confirms an unreported order that its adviser has finished (state 3)
     * and keeps the rating in "order_evaluations" ({order_id, member_id, advicer_id, the scores, pl_content, time}):
     * state 4 (done) with finish_time. Reply fanhui "1", or "-1" with msg; a bad token also gives token "0".
     */
    private Object orderEvaluation(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "-1", "msg", "登录失效");
        Map<String, Object> o = ownOrder(m, r.param("id"));
        if (o == null) return map("fanhui", "-1", "msg", "订单不存在");
        if (!"3".equals(str(o.get("order_state"))) || "1".equals(str(o.get("has_report")))) {
            return map("fanhui", "-1", "msg", "订单不能确认完成");
        }
        Map<String, Object> e = map("order_id", o.get("id"), "member_id", m.get("member_id"),
                "advicer_id", o.get("advicer_id"));
        for (String k : new String[] {"pl_zy", "pl_fw", "pl_xl", "pl_gt"}) {
            if (!r.param(k).matches("[0-5]")) return map("fanhui", "-1", "msg", "评分不正确");
            e.put(k, r.param(k));
        }
        if (r.param("pl_content").trim().isEmpty()) return map("fanhui", "-1", "msg", "请填写评价");
        long now = System.currentTimeMillis() / 1000;
        e.put("pl_content", r.param("pl_content").trim());
        e.put("time", String.valueOf(now));
        store.table("order_evaluations").add(e);
        o.put("order_state", "4");
        o.put("finish_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now * 1000)));
        return map("fanhui", "1", "msg", "success");
    }

    /**
     * member/orderReport.php: member_id, id (the order: OrderAdapter passes the order's id, which the screen shows
     * as the reported party), type ("1" or "2", the popup's two reasons), desc, token, username. Reports the adviser
     * of an in-progress order (state 2 or 3) once: keeps {id, order_id, member_id, advicer_id, type, desc, time} in
     * "order_reports" and sets the order's has_report "1". Reply fanhui "1", or "0" with msg (also for a blank desc);
     * a bad token also gives token "0".
     */
    private Object orderReport(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "0", "msg", "登录失效");
        Map<String, Object> o = ownOrder(m, r.param("id"));
        if (o == null) return map("fanhui", "0", "msg", "订单不存在");
        String state = str(o.get("order_state")), desc = r.param("desc").trim();
        if (!"2".equals(state) && !"3".equals(state)) return map("fanhui", "0", "msg", "订单不能举报");
        if ("1".equals(str(o.get("has_report")))) return map("fanhui", "0", "msg", "已举报");
        if (!r.param("type").matches("[12]")) return map("fanhui", "0", "msg", "请选择举报类型");
        if (desc.isEmpty()) return map("fanhui", "0", "msg", "请描述您的问题");
        store.table("order_reports").add(map("id", store.nextId("order_reports", "id"), "order_id", o.get("id"),
                "member_id", m.get("member_id"), "advicer_id", o.get("advicer_id"), "type", r.param("type"),
                "desc", desc, "time", String.valueOf(System.currentTimeMillis() / 1000)));
        o.put("has_report", "1");
        return map("fanhui", "1", "msg", "success");
    }

    /**
     * member/pay.php: username, ordernum (the 20-digit number WXPayUtil made for the WeChat VIP order), paytype
     * ("weixin"); no token is sent. WeChat payments can't be made here (the WeChat stand-in never answers paid), so
     * no order has a paid WeChat result behind it: the report is refused as unpaid and no level changes.
     * WXPayEntryActivity only tells HTTP 200 from anything else, so a refusal answers 400 (bad ordernum or
     * paytype), 403 (no such member) or 402 (not paid) with fanhui "0" and msg.
     */
    private Object wxPaid(BackendServer.Request r) {
        String num = r.param("ordernum");
        if (!num.matches("\\d{20}") || !"weixin".equals(r.param("paytype"))) {
            return map("_status", 400, "fanhui", "0", "msg", "参数错误");
        }
        Map<String, Object> m = isPhone(r.param("username")) ? store.memberByUsername(r.param("username")) : null;
        if (m == null) return map("_status", 403, "fanhui", "0", "msg", "用户不存在");
        return map("_status", 402, "fanhui", "0", "msg", "订单未支付");
    }

    // ---------------------------------------------------------------- call-back, collect, report a house

    /**
     * phone_callback/phonecall.php action=freecall: house_id, member_id (no token is sent). Records a call-back
     * request {id, member_id, phone (the member's username), house_id, owner_phone, time} in "callbacks". Reply
     * fanhui "1" with msg, or "0" with msg (no such member or house, or a member without a phone); no caller reads
     * it.
     */
    private Object freeCall(BackendServer.Request r) {
        Map<String, Object> m = store.find("members", "member_id", r.param("member_id"));
        Map<String, Object> h = store.find("houses", "id", r.param("house_id"));
        if (m == null) return map("fanhui", "0", "msg", "用户不存在");
        if (h == null) return map("fanhui", "0", "msg", "房源不存在");
        if (!isPhone(str(m.get("username")))) return map("fanhui", "0", "msg", "请先绑定手机号");
        store.table("callbacks").add(map("id", store.nextId("callbacks", "id"), "member_id", m.get("member_id"),
                "phone", m.get("username"), "house_id", h.get("id"), "owner_phone", h.get("owner_phone"),
                "time", String.valueOf(System.currentTimeMillis() / 1000)));
        return map("fanhui", "1", "msg", "正在为您回拨");
    }

    /**
     * member/scdy.php action=collect (GET): id (house), type ("rent", "hezu", "join_rent", "sale"; WhatCanIDO sends
     * "sell" for every house that is not a whole rent), member_id, username, token. Adds the house to the member's
     * "collections" ({member_id, house_id, type, time}; type from the house's own way: rent, hezu or sale). Reply
     * fanhui "1", "-1" when already collected, or "0" with msg; a bad token also gives token "0".
     */
    private Object collect(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "fanhui", "0", "msg", "登录失效");
        Map<String, Object> h = store.find("houses", "id", r.param("id"));
        if (h == null) return map("fanhui", "0", "msg", "房源不存在");
        if (!r.param("type").matches("rent|hezu|join_rent|sale|sell")) return map("fanhui", "0", "msg", "参数错误");
        for (Map<String, Object> c : store.table("collections")) {
            if (str(m.get("member_id")).equals(str(c.get("member_id")))
                    && str(h.get("id")).equals(str(c.get("house_id")))) {
                return map("fanhui", "-1", "msg", "已收藏");
            }
        }
        String type = "";
        for (Map.Entry<String, String> k : KINDS.entrySet()) {
            if (k.getValue().equals(str(h.get("house_way")))) type = k.getKey();
        }
        store.table("collections").add(map("member_id", m.get("member_id"), "house_id", h.get("id"), "type", type,
                "time", String.valueOf(System.currentTimeMillis() / 1000)));
        return map("fanhui", "1", "msg", "收藏成功");
    }

    /**
     * member/report3.php: username, token, member_id, house_type ("rent"/"sell" from WhatCanIDO, "" elsewhere),
     * appraiseType ("1"-"5", the popup's reason), house_id, comment_id (a comment report sends comment_id and no
     * house). Keeps {id, member_id, house_id, comment_id, house_type, appraise_type,
     * time} in "house_reports". Reply data ["1"] (the screens compare data's text with ["1"]), else data ["0"] with
     * msg; a bad token also gives token "0".
     */
    private Object reportHouse(BackendServer.Request r) {
        Map<String, Object> m = store.memberByToken(r.param("username"), r.param("token"), r.param("member_id"));
        if (m == null) return map("token", "0", "data", list("0"), "msg", "登录失效");
        String house = r.param("house_id"), comment = r.param("comment_id");
        Map<String, Object> target = house.isEmpty() ? store.find("comments", "id", comment)
                : store.find("houses", "id", house);
        if (target == null) {
            return map("data", list("0"), "msg", "举报对象不存在");
        }
        if (!r.param("appraiseType").matches("[1-5]")) return map("data", list("0"), "msg", "请选择举报类型");
        store.table("house_reports").add(map("id", store.nextId("house_reports", "id"), "member_id", m.get("member_id"),
                "house_id", house, "comment_id", comment, "house_type", r.param("house_type"),
                "appraise_type", r.param("appraiseType"), "time", String.valueOf(System.currentTimeMillis() / 1000)));
        return map("sucess", "1", "data", list("1"), "msg", "success");
    }

    // ---------------------------------------------------------------- pay rent by card

    // Card rent payments ("pay_orders"): pid, ordernum, member_id, the house, payee and payer fields new_trade.php
    // gets, rent_fee, foregift, total_amount, paid (fen: what the credits have paid), house_money_used and
    // cash_money_used (fen), pay_amount (fen left to pay by card in the last attempt), state "unpaid" or "paid",
    // created. The credits are taken from the member's house_money (房币) and cash_money (现金) at once; the card
    // part stays unpaid, as the payment provider is not available here.

    /** Rows of a pay order page. */
    private static final int PAY_PAGE_SIZE = 5;

    /** Fen in the text the app builds with Double arithmetic ("285100.0", "28509.999999999996"); -1 unless whole. */
    private static long fen(String s) {
        if (!s.matches("\\d{1,12}(\\.\\d+)?")) return -1;
        double v = Double.parseDouble(s);
        return Math.abs(v - Math.rint(v)) < 0.001 ? (long) Math.rint(v) : -1;
    }

    /** Fen of a yuan amount with at most 2 decimals ("" is 0), or -1. */
    private static long yuanToFen(String s) {
        if (s.isEmpty()) return 0;
        return s.matches("\\d{1,10}(\\.\\d{1,2})?") ? new BigDecimal(s).movePointRight(2).longValue() : -1;
    }

    /** "1234.50" for 123450 fen. */
    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** The member of this member_id if token is its current token, or null. */
    private Map<String, Object> tokenMember(BackendServer.Request r) {
        Map<String, Object> m = store.find("members", "member_id", r.param("member_id"));
        return m != null && store.hasToken(r.param("member_id"), r.param("token")) ? m : null;
    }

    /**
     * Why a payment of card fen by card and house / cash fen of credits can't be made on an order with due fen
     * left, or null.
     */
    private static String badPayment(Map<String, Object> m, long card, long house, long cash, long due) {
        if (card <= 0) return "支付金额不正确";
        if (house < 0 || cash < 0) return "抵扣金额不正确";
        if (house > yuanToFen(str(m.get("house_money")))) return "房币余额不足";
        if (cash > yuanToFen(str(m.get("cash_money")))) return "现金账户余额不足";
        if (card + house + cash > due) return "支付金额超过订单金额";
        return null;
    }

    /** Takes the credits from the member's balances into the order's paid; card fen are left to pay by card. */
    private static void takeCredits(Map<String, Object> m, Map<String, Object> o, long card, long house, long cash) {
        m.put("house_money", yuan(yuanToFen(str(m.get("house_money"))) - house));
        m.put("cash_money", yuan(yuanToFen(str(m.get("cash_money"))) - cash));
        o.put("house_money_used", String.valueOf(Long.parseLong(str(o.get("house_money_used"))) + house));
        o.put("cash_money_used", String.valueOf(Long.parseLong(str(o.get("cash_money_used"))) + cash));
        o.put("paid", String.valueOf(Long.parseLong(str(o.get("paid"))) + house + cash));
        o.put("pay_amount", String.valueOf(card));
        o.put("state", "unpaid");
    }

    /** The order's payment page on the host the app called. */
    static String payUrl(BackendServer.Request r, Map<String, Object> o) {
        return "http://" + r.host + "/iosapp/pay/page.php?ordernum=" + o.get("ordernum");
    }

    /**
     * onlinesign/drow_credit.php: HttpFactory.HouseCodeInfo sends no parameters, so the member is the one of the
     * latest login from the same client address. Reply data: cutrent (房币, the member's house_money) and money
     * (现金, cash_money), yuan as ConfirmPayActivity shows them ("…元"); msg "success", else "未登录".
     */
    private Object credit(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", "");
        return map("msg", "success", "data", map("cutrent", m.get("house_money"), "money", m.get("cash_money")));
    }

    /**
     * yeepayment/new_trade.php: member_id, token, the house (house_id, borough_name, borough_address, building_no,
     * house_unit, room_no, total_area), rent_fee, foregift, total_amount (fen), pay_amount (fen by card, as Double
     * text), pay_month_num, rent_starttime (epoch s; "0" for both if not asked), rent_endtime, the payee
     * (bank_membername, bank_card_no, bank_id of "banks", bank_name "" or that bank's, bank_address, owner_phone),
     * the payer (guest_idcard, guest_name, guest_phone), mobile_id, cutrent_code and money_code (房币 and 现金
     * used, yuan). Makes an unpaid pay order with the credits taken and keeps the payee in "payees" (one per
     * member and card). Reply sucess "1" and data [payment page URL], else sucess "0", msg and data []; a bad
     * token also gives token "0".
     */
    private Object newTrade(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "sucess", "0", "msg", "登录失效", "data", list());
        String name = r.param("bank_membername").trim(), card = r.param("bank_card_no").trim();
        String address = r.param("bank_address").trim(), phone = r.param("owner_phone").trim();
        Map<String, Object> bank = store.find("banks", "id", r.param("bank_id"));
        long rent = fen(r.param("rent_fee")), deposit = fen(r.param("foregift")), total = fen(r.param("total_amount"));
        long pay = fen(r.param("pay_amount")), house = yuanToFen(r.param("cutrent_code"));
        long cash = yuanToFen(r.param("money_code"));
        String bad = null;
        if (name.isEmpty()) bad = "请输入房东姓名";
        else if (!card.matches("\\d{16,19}")) bad = "请输入正确的卡号";
        else if (bank == null || !r.param("bank_name").isEmpty() && !r.param("bank_name").equals(bank.get("name"))) {
            bad = "请选择开户银行";
        } else if (address.isEmpty()) bad = "请输入开户行地址";
        else if (!isPhone(phone)) bad = "请输入合法的电话";
        else if (phone.equals(m.get("username")) || phone.equals(r.param("guest_phone").trim())) {
            bad = "付款人手机号不能和收款人相同";
        } else if (rent <= 0 || deposit < 0 || total <= 0) bad = "订单金额不正确";
        else if (!r.param("pay_month_num").matches("\\d{1,2}") || !r.param("rent_starttime").matches("\\d{1,10}")) {
            bad = "租期不正确";
        } else {
            bad = badPayment(m, pay, house, cash, total);
        }
        if (bad != null) return map("sucess", "0", "msg", bad, "data", list());
        long now = System.currentTimeMillis() / 1000;
        String pid = store.nextId("pay_orders", "pid");
        Map<String, Object> o = map("pid", pid, "ordernum", "ZF" + new SimpleDateFormat("yyyyMMdd").format(
                new Date(now * 1000)) + String.format("%06d", Long.parseLong(pid)), "member_id", m.get("member_id"));
        for (String k : new String[] {"house_id", "borough_name", "borough_address", "total_area", "building_no",
                "house_unit", "room_no"}) {
            o.put(k, r.param(k).trim());
        }
        o.putAll(map("house_no", "", "rent_fee", String.valueOf(rent), "foregift", String.valueOf(deposit),
                "other_fee", "0", "pay_month_num", r.param("pay_month_num"), "rent_starttime",
                r.param("rent_starttime"), "rent_endtime", r.param("rent_endtime"), "owner_type", "",
                "bank_membername", name, "bank_card_no", card, "bank_id", bank.get("id"), "bank_name",
                bank.get("name"), "bank_address", address, "owner_phone", phone, "guest_idcard",
                r.param("guest_idcard").trim(), "guest_name", r.param("guest_name").trim(), "guest_phone",
                r.param("guest_phone").trim(), "total_amount", String.valueOf(total), "paid", "0",
                "house_money_used", "0", "cash_money_used", "0", "pay_amount", "0", "state", "unpaid",
                "created", String.valueOf(now)));
        takeCredits(m, o, pay, house, cash);
        store.table("pay_orders").add(o);
        Map<String, Object> p = null;
        for (Map<String, Object> q : store.table("payees")) {
            if (m.get("member_id").equals(q.get("member_id")) && card.equals(q.get("bank_card_no"))) p = q;
        }
        if (p == null) {
            store.table("payees").add(p = map("id", store.nextId("payees", "id"), "member_id", m.get("member_id"),
                    "created_on", String.valueOf(now), "status", "1"));
        }
        for (String k : new String[] {"bank_membername", "bank_card_no", "bank_id", "bank_name", "bank_address",
                "owner_phone", "owner_type", "rent_fee", "pay_month_num", "rent_starttime"}) {
            p.put(k, o.get(k));
        }
        return map("sucess", "1", "msg", "success", "data", list(payUrl(r, o)));
    }

    /**
     * yeepayment/pay_trade.php action=apply_payment: token, member_id, pid, pay_amount (fen by card, as Double
     * text), cutrent_code and money_code (房币 and 现金 used, yuan). Pays more of an unpaid order of the member:
     * the credits are taken at once, the card part is left to the payment page. Reply sucess "1" and data [payment
     * page URL], else sucess "0", msg and data []; a bad token also gives token "0".
     */
    private Object payTrade(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "sucess", "0", "msg", "登录失效", "data", list());
        Map<String, Object> o = store.find("pay_orders", "pid", r.param("pid"));
        if (o == null || !str(m.get("member_id")).equals(str(o.get("member_id")))) {
            return map("sucess", "0", "msg", "订单不存在", "data", list());
        }
        long due = Long.parseLong(str(o.get("total_amount"))) - Long.parseLong(str(o.get("paid")));
        if (due <= 0) return map("sucess", "0", "msg", "订单已支付", "data", list());
        long card = fen(r.param("pay_amount")), house = yuanToFen(r.param("cutrent_code"));
        long cash = yuanToFen(r.param("money_code"));
        String bad = badPayment(m, card, house, cash, due);
        if (bad != null) return map("sucess", "0", "msg", bad, "data", list());
        takeCredits(m, o, card, house, cash);
        return map("sucess", "1", "msg", "success", "data", list(payUrl(r, o)));
    }

    /**
     * pay/page.php (GET, WebViewActivity): ordernum. The order's payment page (HTML): its number, the amount
     * left to pay by card, and that the payment was not made, as the payment provider (Yeepay) is not available
     * here. The order stays as it is.
     */
    private Object payPage(BackendServer.Request r) {
        Map<String, Object> o = store.find("pay_orders", "ordernum", r.param("ordernum"));
        String body;
        if (o == null) body = "<p>订单不存在</p>";
        else if ("paid".equals(o.get("state"))) body = "<p>订单号：" + o.get("ordernum") + "</p><p>该订单已支付</p>";
        else {
            body = "<p>订单号：" + o.get("ordernum") + "</p><p>支付金额：" + yuan(Long.parseLong(str(o.get("pay_amount"))))
                    + "元</p><p>支付未完成：支付服务暂不可用，本次未扣款，订单仍为待支付。</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>易宝支付</title></head><body>" + body
                + "</body></html>";
    }

    /**
     * yeepayment/trade_list.php action=list: type ("2", card rent payments: PayManageActivity's only type), page
     * (from 1; 5 rows a page), member_id, token. The member's pay orders, latest first (PayOrderBean): id (the
     * order number the row shows), pid, borough_name, paid and total_amount (fen), pay_month_num, rent_starttime
     * (epoch s), bank_membername, bank_name, bank_card_no, state. Reply sucess "1" and data, [] past the last page;
     * else sucess "0", msg and data [] (the screen parses data as an array); a bad token also gives token "0".
     */
    private Object payOrders(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "sucess", "0", "msg", "登录失效", "data", list());
        if (!"2".equals(r.param("type")) || !r.param("page").matches("[1-9]\\d{0,5}")) {
            return map("sucess", "0", "msg", "参数错误", "data", list());
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : store.table("pay_orders")) {
            // deposit and first-rent payments (type "deposit" / "rent", LeaseEndpoints) are no card rent payments
            if (str(m.get("member_id")).equals(str(o.get("member_id"))) && o.get("type") == null) mine.add(o);
        }
        mine.sort(Comparator.comparingLong((Map<String, Object> o) -> Long.parseLong(str(o.get("created"))))
                .thenComparingLong(o -> Long.parseLong(str(o.get("pid")))).reversed());
        List<Object> rows = new ArrayList<Object>();
        int from = Math.min((Integer.parseInt(r.param("page")) - 1) * PAY_PAGE_SIZE, mine.size());
        for (Map<String, Object> o : mine.subList(from, Math.min(from + PAY_PAGE_SIZE, mine.size()))) {
            Map<String, Object> row = map("id", o.get("ordernum"));
            for (String k : new String[] {"pid", "borough_name", "paid", "total_amount", "pay_month_num",
                    "rent_starttime", "bank_membername", "bank_name", "bank_card_no", "state"}) {
                row.put(k, o.get(k));
            }
            rows.add(row);
        }
        return map("sucess", "1", "msg", "success", "data", rows);
    }

    /**
     * yeepayment/trade.php action=trade_info: token, member_id, pid. One pay order of the member, whole
     * (AgainPayInfoBean: the house, rent_fee, foregift, other_fee and total_amount in fen, the payee, the payer).
     * Reply sucess "1" and data, else sucess "0" and msg; a bad token also gives token "0" (PayOrderAdapter is no
     * BaseActivity: nothing happens).
     */
    private Object tradeInfo(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "sucess", "0", "msg", "登录失效");
        Map<String, Object> o = store.find("pay_orders", "pid", r.param("pid"));
        if (o == null || !str(m.get("member_id")).equals(str(o.get("member_id")))) {
            return map("sucess", "0", "msg", "订单不存在");
        }
        return map("sucess", "1", "msg", "success", "data", o);
    }

    /**
     * yeepayment/trade.php action=owner_list: token, member_id. The landlord accounts the member has paid to,
     * newest first (PayeeInfoBean): bank_membername, bank_card_no, bank_id, bank_name, bank_address, owner_phone,
     * owner_type, and of the latest order to it rent_fee (fen), pay_month_num, rent_starttime (epoch s); created_on
     * (epoch s), status "1". Reply sucess "1" and data; a bad token gives token "0" and data [].
     */
    private Object payees(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "sucess", "0", "msg", "登录失效", "data", list());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : store.table("payees")) {
            if (str(m.get("member_id")).equals(str(p.get("member_id")))) rows.add(p);
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> p) -> Long.parseLong(str(p.get("id")))).reversed());
        return map("sucess", "1", "msg", "success", "data", rows);
    }

    /** "yyyy-MM-dd" of an epoch second, in the server's time zone. */
    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static List<Object> list(Object... items) {
        return new ArrayList<Object>(Arrays.asList(items));
    }
}
