// Stand-in for the app's own backend (not available): the scripts of paying rent by month ("staging"). See Endpoints.
// A member's application ("staging": id, member_id, signed "" / "0" lease not signed yet / "1" signed, renterid,
// houseid, landlordid, lease_signed, loan_signed, landlord_signed, add_time, update_time) points at its tenant
// ("staging_renters"), house ("staging_houses") and landlord ("staging_landlords") records. Its status and score
// are worked out from that state: 1 tenant step, 2 house step and credit pictures, 3 landlord step (account, or the
// landlord invited), then 4 the tenant signed the lease, 5 the tenant signed the rent loan (on a signed lease: loan
// only), 6 the landlord signed the lease; above 5 nothing can change. The score gives 20 for the tenant, 20 for the
// house, 10 each for the degree and work pictures, 20 for the landlord and 20 for the signed loan (100 in all).
// These scripts get no token: the member is the one of the latest login from the same client, as for identity.php.
package backend;

import static backend.Store.map;
import static backend.Store.str;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class MonthPayEndpoints {

    private final Store store;

    MonthPayEndpoints(Store store, Map<String, Endpoints.Handler> routes) {
        this.store = store;
        // the hub and its steps (PayByMonthActivity, PersonalBasicInfoActivity, HouseInfoActivity, HouseInfo1Activity,
        // PaymentMethodActivity, PaymentMethod1Activity, PaymentConsumeCredit, LandlordInformationActivity,
        // CollectionInfoActivity, LandlordInformation1Activity, InviteLandlordContractActivity)
        routes.put("staging/index.php?action=list", this::list);
        routes.put("staging/upload.php", this::upload);
        routes.put("staging/renterinfo.php", this::saveRenter);
        routes.put("staging/renterinfo.php?action=query", this::renter);
        routes.put("staging/renterinfo.php?action=savecredit", this::saveCredit);
        routes.put("staging/houseinfo.php", this::saveHouse);
        routes.put("staging/houseinfo.php?action=query", this::house);
        routes.put("staging/landlord.php", this::saveLandlord);
        routes.put("staging/landlord.php?action=query", this::landlord);
        routes.put("staging/invite.php", this::invite);
        // signing and the contract pages (SignedContractActivity, PayMonthContractActivity, ContractFinishActivity,
        // PayMonthContractFinishedActivity, ContractActivity, ContractWebView)
        routes.put("staging/contract.php", this::sign);
        for (String page : new String[] {"roomContract", "monthlyContract", "fanben", "bookContract"}) {
            routes.put("public/contract.php?action=" + page, this::contractPage);
        }
        // money to the landlord (TransforLandlordActivity)
        routes.put("yeepayment/transferLandlord.php", this::transfer);
    }

    private static final String[] COSTS = {"水费", "电费", "燃气费", "物业费", "供暖费", "上网费", "有线电视费", "卫生费", "车位费",
            "电话费", "租凭税费", "冷气费"};

    // ---------------------------------------------------------------- state

    /** The member of the latest login from this client, or null. */
    private Map<String, Object> member(BackendServer.Request r) {
        return store.lastLoginFrom(r.client);
    }

    /** The member's own application (as tenant), or null. */
    private Map<String, Object> own(Map<String, Object> m) {
        return store.find("staging", "member_id", str(m.get("member_id")));
    }

    /** The first application whose landlord has the member's phone, or null. */
    private Map<String, Object> asLandlord(Map<String, Object> m) {
        for (Map<String, Object> a : store.table("staging")) {
            if (str(m.get("username")).equals(get(part(a, "landlord"), "phone"))) return a;
        }
        return null;
    }

    /** The member's own application, else the one the member is the landlord of, or null. */
    private Map<String, Object> application(Map<String, Object> m) {
        Map<String, Object> a = own(m);
        return a != null ? a : asLandlord(m);
    }

    /** The application's "renter", "house" or "landlord" record, or null. */
    private Map<String, Object> part(Map<String, Object> a, String kind) {
        return a == null ? null : store.find("staging_" + kind + "s", "id", str(a.get(kind + "id")));
    }

    private static String get(Map<String, Object> row, String key) {
        return row == null ? "" : str(row.get(key));
    }

    private static boolean done(Map<String, Object> a, String flag) {
        return "1".equals(a.get(flag));
    }

    private static boolean landlordDone(Map<String, Object> l) {
        return l != null && ("1".equals(l.get("invited")) || !get(l, "bank_no").isEmpty());
    }

    private int status(Map<String, Object> a) {
        Map<String, Object> renter = part(a, "renter");
        if (renter == null) return 0;
        if (part(a, "house") == null || get(renter, "degree_img").isEmpty() || get(renter, "workcert_img").isEmpty()) {
            return 1;
        }
        if (!landlordDone(part(a, "landlord"))) return 2;
        if ("1".equals(a.get("signed"))) return done(a, "loan_signed") ? 5 : 3;
        if (!done(a, "lease_signed")) return 3;
        if (!done(a, "loan_signed")) return 4;
        return done(a, "landlord_signed") ? 6 : 5;
    }

    private int score(Map<String, Object> a) {
        Map<String, Object> renter = part(a, "renter");
        return (renter != null ? 20 : 0) + (part(a, "house") != null ? 20 : 0)
                + (get(renter, "degree_img").isEmpty() ? 0 : 10) + (get(renter, "workcert_img").isEmpty() ? 0 : 10)
                + (landlordDone(part(a, "landlord")) ? 20 : 0) + (done(a, "loan_signed") ? 20 : 0);
    }

    /** Why this application can't change any more (status above 5), or null. */
    private String locked(Map<String, Object> a) {
        return a != null && status(a) > 5 ? "申请已提交，信息不能修改" : null;
    }

    /** The application as the hub lists it (ScoreStatusBean). */
    private Map<String, Object> row(Map<String, Object> a) {
        Map<String, Object> renter = part(a, "renter"), house = part(a, "house"), landlord = part(a, "landlord");
        return map("id", a.get("id"), "renterid", a.get("renterid"), "houseid", a.get("houseid"), "status",
                String.valueOf(status(a)), "score", String.valueOf(score(a)), "signed", a.get("signed"), "add_time",
                a.get("add_time"), "update_time", a.get("update_time"), "renter_name", get(renter, "name"),
                "house_address", get(house, "house_address"), "house_lease", get(house, "house_lease"),
                "house_rental", get(house, "house_rental"), "bank_name", get(landlord, "bank_name"), "bank_no",
                get(landlord, "bank_no"));
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A new record of an application part, every field "" so the screens can split them. */
    private Map<String, Object> newPart(Map<String, Object> a, String kind, String... fields) {
        Map<String, Object> p = map("id", store.nextId("staging_" + kind + "s", "id"));
        for (String f : fields) p.put(f, "");
        store.table("staging_" + kind + "s").add(p);
        a.put(kind + "id", p.get("id"));
        return p;
    }

    /** True when url is a picture this member sent to staging/upload.php, or one the field already holds. */
    private boolean picture(Map<String, Object> m, String url, Map<String, Object> rec, String field) {
        if (url.isEmpty()) return false;
        if (Arrays.asList(get(rec, field).split(",")).contains(url)) return true;
        return url.startsWith("upload/staging/" + m.get("member_id") + "_") && store.file("/" + url) != null;
    }

    /** A 15-digit ID number, or an 18-character one whose last character is its check digit. */
    static boolean isIdCard(String s) {
        if (s.matches("\\d{15}")) return true;
        if (!s.matches("\\d{17}[0-9Xx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    /** Epoch seconds of a yyyy-MM-dd day in the server's time zone, or -1. */
    private static long epoch(String day) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return day.matches("\\d{4}-\\d{2}-\\d{2}") ? f.parse(day).getTime() / 1000 : -1;
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The day n months after a yyyy-MM-dd day (the month's last day when it has no such day). */
    private static String plusMonths(long seconds, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        c.add(Calendar.MONTH, n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The whole number in s if it lies in [min, max], else -1. */
    private static long whole(String s, long min, long max) {
        if (!s.matches("\\d{1,12}")) return -1;
        long v = Long.parseLong(s);
        return v >= min && v <= max ? v : -1;
    }

    private static String join(List<String> parts) {
        return String.join(",", parts);
    }

    // ---------------------------------------------------------------- the hub

    /**
     * staging/index.php action=list (PayByMonthActivity): role ("1" tenant: the member's own application; "2"
     * landlord: the applications whose landlord has the member's phone), id (optional: that application only).
     * Rows (ScoreStatusBean): id, renterid, houseid, status and score (worked out from the state), signed, add_time,
     * update_time (epoch s), renter_name, house_address, house_lease (months), house_rental (yuan), bank_name,
     * bank_no (the landlord's). Reply msg "success" and data [rows] (the hub keeps the last); a refusal keeps data []
     * as the hub parses it as an array; not logged in also gives token "0".
     */
    private Object list(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null) return map("token", "0", "msg", "未登录", "data", Endpoints.list());
        String role = r.param("role");
        if (!role.matches("[12]")) return map("msg", "参数错误", "data", Endpoints.list());
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> a : store.table("staging")) {
            boolean mine = "1".equals(role) ? str(m.get("member_id")).equals(str(a.get("member_id")))
                    : str(m.get("username")).equals(get(part(a, "landlord"), "phone"));
            if (mine && (r.param("id").isEmpty() || r.param("id").equals(str(a.get("id"))))) rows.add(row(a));
        }
        return map("msg", "success", "data", rows);
    }

    /**
     * staging/upload.php (multipart; UploadFileUtil): file part uploadfile, type ("renter" ID card, degree and work
     * pictures; "landlord" house certificates; "contract" lease pages). Keeps the JPEG/PNG with Store.saveFile.
     * Reply fanhui "1" and data.xinxi.file_url (relative, "upload/staging/<member_id>_<n>.jpg": the screens put
     * their image host before it); a refusal answers HTTP 403 with fanhui "0" and msg, which the screens show as
     * "上传失败".
     */
    private Object upload(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null) return map("_status", 403, "fanhui", "0", "msg", "未登录");
        if (!r.param("type").matches("renter|landlord|contract")) {
            return map("_status", 403, "fanhui", "0", "msg", "参数错误");
        }
        byte[] f = r.files.get("uploadfile");
        String bad = Endpoints.notAnImage(f);
        if (bad != null) return map("_status", 403, "fanhui", "0", "msg", bad);
        String path = store.saveFile("staging", str(m.get("member_id")), f).substring(1);
        return map("fanhui", "1", "msg", "success", "data", map("xinxi", map("file_url", path)));
    }

    // ---------------------------------------------------------------- tenant step and credit

    /**
     * staging/renterinfo.php (PersonalBasicInfoActivity): member_id (the logged-in member), name, phone, idcard (15
     * digits, or 18 with a right check digit), idcard_img[] (3 pictures from staging/upload.php), id (the tenant
     * record, "" the first time). Saves the tenant step, making the member's application on the first save. Reply
     * msg "success" and data.renterid; else msg the reason; not logged in also gives token "0".
     */
    private Object saveRenter(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null || !r.param("member_id").equals(str(m.get("member_id")))) return map("token", "0", "msg", "登录失效");
        Map<String, Object> a = own(m), rec = part(a, "renter");
        List<String> imgs = r.params.get("idcard_img[]");
        String name = r.param("name").trim(), bad = locked(a);
        if (bad != null) return map("msg", bad);
        if (!r.param("id").isEmpty() && !r.param("id").equals(get(rec, "id"))) bad = "记录不存在";
        else if (name.isEmpty()) bad = "姓名不能为空";
        else if (!Endpoints.isPhone(r.param("phone"))) bad = "手机号格式错误";
        else if (!isIdCard(r.param("idcard"))) bad = "身份证号码错误";
        else if (imgs == null || imgs.size() != 3) bad = "请添加身份证照片";
        else for (String img : imgs) if (!picture(m, img, rec, "idcard_img")) bad = "请添加身份证照片";
        if (bad != null) return map("msg", bad);
        if (a == null) {
            a = map("id", store.nextId("staging", "id"), "member_id", m.get("member_id"), "signed", "", "renterid", "",
                    "houseid", "", "landlordid", "", "lease_signed", "0", "loan_signed", "0", "landlord_signed", "0",
                    "add_time", now());
            store.table("staging").add(a);
        }
        if (rec == null) rec = newPart(a, "renter", "degree_img", "workcert_img");
        rec.putAll(map("name", name, "phone", r.param("phone"), "idcard", r.param("idcard").toUpperCase(), "idcard_img",
                join(imgs)));
        a.put("update_time", now());
        return map("msg", "success", "data", map("renterid", rec.get("id")));
    }

    /**
     * staging/renterinfo.php action=query (PersonalBasicInfoActivity, PaymentConsumeCredit): the tenant record
     * (RenterInfoBean) of the member's application, or of the one the member is the landlord of: id, name, phone,
     * idcard, idcard_img (3 paths joined by ","), degree_img, workcert_img. Reply msg "success" and data, else msg
     * and data "".
     */
    private Object renter(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null) return map("token", "0", "msg", "未登录", "data", "");
        Map<String, Object> rec = part(application(m), "renter");
        return rec == null ? map("msg", "暂无租客信息", "data", "") : map("msg", "success", "data", rec);
    }

    /**
     * staging/renterinfo.php action=savecredit (PaymentConsumeCredit): signed (the house step's path: "0" lease to
     * sign, "1" signed lease), degree_img and workcert_img (pictures from staging/upload.php). Needs the tenant and
     * house steps; completes the house step. Reply msg "success" and data.fanhui "1", else msg and data.fanhui "0"
     * (the screen says "no").
     */
    private Object saveCredit(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null) return map("token", "0", "msg", "未登录", "data", map("fanhui", "0"));
        Map<String, Object> a = own(m), rec = part(a, "renter");
        String degree = r.param("degree_img"), work = r.param("workcert_img"), bad = locked(a);
        if (bad == null && (rec == null || part(a, "house") == null)) bad = "请先填写个人信息和房屋信息";
        else if (bad == null && !r.param("signed").equals(a.get("signed"))) bad = "合同类型与房屋信息不符";
        else if (bad == null && (!picture(m, degree, rec, "degree_img") || !picture(m, work, rec, "workcert_img"))) {
            bad = "请上传照片";
        }
        if (bad != null) return map("msg", bad, "data", map("fanhui", "0"));
        rec.put("degree_img", degree);
        rec.put("workcert_img", work);
        a.put("update_time", now());
        return map("msg", "success", "data", map("fanhui", "1"));
    }

    // ---------------------------------------------------------------- house step

    /**
     * staging/houseinfo.php, two forms (no token). Lease still to sign (PaymentMethodActivity; the form has
     * "address"): id (house record or ""), house_id ("" or the same), address, area (m²), room (1-5), monthCount
     * (lease, 1-12 months), startTime and endTime (yyyy-MM-dd; end = start + months), month_rent (whole yuan,
     * 101-99999), cash_pledge (deposit, whole yuan), count (rent × months + deposit), personcount (1-10), payment
     * ("1" 3-month, "2" 6-month loan; kept as payment_way — the payment_way parameter only echoes it),
     * house_staging (count / the loan's months), staging_way, water, gas, ammeter (meter readings; "" kept as "0"),
     * suportother (the notes; rest when it is empty), house_furniture (16 counts 0-9), house_appliances (17 counts),
     * house_supcosts (12 of "1" tenant pays, "2" landlord pays). Signed lease (PaymentMethod1Activity): id,
     * contractimg1-4 (pictures, the first required), houseimg1 and houseimg2 (certificates; kept when none come),
     * month_rental (whole yuan, 101-99999), house_staging (3 or 6 loan months), payment_way ("1" 押一付三, "2"
     * 押一付六), staging_way. Needs the tenant step. Reply msg "success" and data.houseid, else msg the reason.
     */
    private Object saveHouse(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null) return map("token", "0", "msg", "未登录");
        Map<String, Object> a = own(m), h = part(a, "house");
        boolean unsigned = r.params.containsKey("address");
        String way = unsigned ? "0" : "1", bad = locked(a);
        if (bad == null && part(a, "renter") == null) bad = "请先填写个人信息";
        else if (bad == null && (!r.param("id").isEmpty() && !r.param("id").equals(get(h, "id"))
                || !r.param("house_id").isEmpty() && !r.param("house_id").equals(get(h, "id")))) {
            bad = "记录不存在";
        } else if (bad == null && !way.equals(a.get("signed")) && status(a) >= 2) bad = "已提交另一种合同的房屋信息";
        if (bad != null) return map("msg", bad);
        Map<String, Object> v = unsigned ? unsignedHouse(r) : signedHouse(r, m, h);
        if (v.containsKey("_bad")) return map("msg", v.get("_bad"));
        if (h == null) {
            h = newPart(a, "house", "house_address", "house_area", "house_room", "house_lease", "lease_start",
                    "lease_end", "month_rental", "house_foregift", "house_rental", "house_live", "house_staging",
                    "staging_way", "payment_way", "house_furniture", "house_appliances", "house_supcosts",
                    "house_supother", "house_other", "house_landlord", "contract_img", "housecert_img", "add_time");
            h.put("add_time", now());
        }
        h.putAll(v);
        h.put("update_time", now());
        a.put("signed", way);
        a.put("update_time", now());
        return map("msg", "success", "data", map("houseid", h.get("id")));
    }

    /** The unsigned-lease form's house fields, or {_bad: reason}. */
    private static Map<String, Object> unsignedHouse(BackendServer.Request r) {
        long start = epoch(r.param("startTime")), rooms = whole(r.param("room"), 1, 5);
        long months = whole(r.param("monthCount"), 1, 12), rent = whole(r.param("month_rent"), 101, 99999);
        long deposit = whole(r.param("cash_pledge"), 0, 9999999), plan = "1".equals(r.param("payment")) ? 3
                : "2".equals(r.param("payment")) ? 6 : 0;
        String[] meters = {r.param("water"), r.param("gas"), r.param("ammeter")};
        String bad = null;
        if (r.param("address").trim().isEmpty()) bad = "请填写地址";
        else if (!r.param("area").matches("\\d{1,5}(\\.\\d{1,2})?") || new BigDecimal(r.param("area")).signum() == 0) {
            bad = "请填写面积";
        } else if (rooms < 0 || months < 0) bad = "请选择户型和租期";
        else if (start < 0 || !r.param("endTime").equals(plusMonths(start, (int) months))) bad = "请填写日期";
        else if (rent < 0) bad = "月租金应在100元到10万元之间";
        else if (deposit < 0) bad = "请输入押金";
        else if (!r.param("count").equals(String.valueOf(rent * months + deposit))) bad = "总计金额不正确";
        else if (whole(r.param("personcount"), 1, 10) < 0) bad = "入住人数应为1到10人";
        else if (plan == 0 || !r.param("house_staging").equals(String.valueOf((rent * months + deposit) / plan))) {
            bad = "请选择月付方式";
        } else if (!r.param("house_furniture").matches("\\d(,\\d){15}")
                || !r.param("house_appliances").matches("\\d(,\\d){16}")
                || !r.param("house_supcosts").matches("[12](,[12]){11}")) {
            bad = "请填写房屋配套";
        } else {
            for (String meter : meters) if (!meter.matches("(\\d{1,8}(\\.\\d{1,2})?)?")) bad = "表数不正确";
        }
        if (bad != null) return map("_bad", bad);
        for (int i = 0; i < 3; i++) if (meters[i].isEmpty()) meters[i] = "0";
        String notes = r.param("suportother").isEmpty() ? r.param("rest") : r.param("suportother");
        return map("house_address", r.param("address").trim(), "house_area", r.param("area"), "house_room",
                String.valueOf(rooms), "house_lease", String.valueOf(months), "lease_start", String.valueOf(start),
                "lease_end", String.valueOf(epoch(r.param("endTime"))), "month_rental", String.valueOf(rent),
                "house_foregift", String.valueOf(deposit), "house_rental", r.param("count"), "house_live",
                r.param("personcount"), "house_staging", r.param("house_staging"), "staging_way",
                r.param("staging_way"), "payment_way", r.param("payment"), "house_furniture",
                r.param("house_furniture"), "house_appliances", r.param("house_appliances"), "house_supcosts",
                r.param("house_supcosts"), "house_supother", String.join(",", meters), "house_other", notes);
    }

    /** The signed-lease form's house fields, or {_bad: reason}. */
    private Map<String, Object> signedHouse(BackendServer.Request r, Map<String, Object> m, Map<String, Object> h) {
        List<String> contract = new ArrayList<String>(), certs = new ArrayList<String>();
        String bad = null;
        for (int i = 1; i <= 4; i++) {
            String img = r.param("contractimg" + i);
            if (!img.isEmpty() && !picture(m, img, h, "contract_img")) bad = "合同照片不正确";
            if (!img.isEmpty()) contract.add(img);
        }
        for (String img : new String[] {r.param("houseimg1"), r.param("houseimg2")}) {
            if (!img.isEmpty() && !picture(m, img, h, "housecert_img")) bad = "房产证照片不正确";
            if (!img.isEmpty()) certs.add(img);
        }
        if (bad == null && r.param("contractimg1").isEmpty()) bad = "必须上传一张以上合同照片";
        else if (bad == null && whole(r.param("month_rental"), 101, 99999) < 0) bad = "月租金应在100元到10万元之间";
        else if (bad == null && !(r.param("house_staging") + r.param("payment_way")).matches("[36][12]")) {
            bad = "请选择月付方式";
        }
        if (bad != null) return map("_bad", bad);
        return map("contract_img", join(contract), "housecert_img", certs.isEmpty() ? get(h, "housecert_img")
                : join(certs), "month_rental", String.valueOf(Long.parseLong(r.param("month_rental"))), "house_staging",
                r.param("house_staging"), "payment_way", r.param("payment_way"), "staging_way", r.param("staging_way"));
    }

    /**
     * staging/houseinfo.php action=query (HouseInfoActivity, HouseInfo1Activity): the house record
     * (ParserHouseInfoBean) of the member's application, or of the one the member is the landlord of: id,
     * house_address, house_area, house_room, house_lease (months), lease_start and lease_end (epoch s),
     * month_rental, house_foregift and house_rental (yuan), house_live, house_staging, staging_way, payment_way,
     * house_furniture, house_appliances, house_supcosts, house_supother ("water,gas,ammeter"), house_other,
     * contract_img and housecert_img (paths joined by ","), every field a string. Reply msg "success" and data,
     * else msg and data "".
     */
    private Object house(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null) return map("token", "0", "msg", "未登录", "data", "");
        Map<String, Object> h = part(application(m), "house");
        return h == null ? map("msg", "暂无房屋信息", "data", "") : map("msg", "success", "data", h);
    }

    // ---------------------------------------------------------------- landlord step

    /**
     * staging/landlord.php (CollectionInfoActivity, LandlordInformation1Activity; the tenant of the application or
     * its landlord): id (the landlord record or ""), name, phone (not the tenant's own), idcard (optional; checked
     * when given), idcard_img[] (CollectionInfoActivity sends the two house certificate pictures under this name:
     * kept as housecert_img; kept as they were when none come), bank_id (1-9 of "banks") and bank_name (its name),
     * bank_city, bank_subbranch, bank_no (16-19 digits). Fields left empty keep the record's (the invite path sends
     * no name or phone). Needs the house step. Reply msg "success" and data.landlordid, else msg the reason.
     */
    private Object saveLandlord(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null) return map("token", "0", "msg", "未登录");
        Map<String, Object> a = own(m);
        boolean tenant = a != null;
        if (!tenant) a = asLandlord(m);
        Map<String, Object> l = part(a, "landlord"), bank = store.find("banks", "id", r.param("bank_id"));
        String name = r.param("name").trim().isEmpty() ? get(l, "name") : r.param("name").trim();
        String phone = r.param("phone").isEmpty() ? get(l, "phone") : r.param("phone");
        List<String> certs = new ArrayList<String>();
        for (String img : r.params.getOrDefault("idcard_img[]", new ArrayList<String>())) {
            if (!img.isEmpty()) certs.add(img);
        }
        String bad = locked(a);
        if (bad == null && (a == null || status(a) < 2)) bad = "请先填写房屋信息";
        else if (bad == null && !r.param("id").isEmpty() && !r.param("id").equals(get(l, "id"))) bad = "记录不存在";
        else if (bad == null && name.isEmpty()) bad = "姓名不能为空";
        else if (bad == null && !Endpoints.isPhone(phone)) bad = "手机号格式错误";
        else if (bad == null && tenant && phone.equals(m.get("username"))) bad = "不能填写自己手机号";
        else if (bad == null && !tenant && !phone.equals(m.get("username"))) bad = "手机号须为本人手机号";
        else if (bad == null && !r.param("idcard").isEmpty() && !isIdCard(r.param("idcard"))) bad = "身份证号码错误";
        else if (bad == null && (bank == null || !r.param("bank_name").equals(bank.get("name")))) bad = "请选择开户银行";
        else if (bad == null && (r.param("bank_city").trim().isEmpty() || r.param("bank_subbranch").trim().isEmpty())) {
            bad = "请填写开户行城市和支行";
        } else if (bad == null && !r.param("bank_no").matches("\\d{16,19}")) bad = "银行卡账号不正确";
        else if (bad == null && !certs.isEmpty() && certs.size() != 2) bad = "请上传两张房产证照片";
        else if (bad == null) for (String img : certs) if (!picture(m, img, l, "housecert_img")) bad = "房产证照片不正确";
        if (bad != null) return map("msg", bad);
        if (l == null) l = newPart(a, "landlord", "idcard", "housecert_img", "invited");
        l.putAll(map("name", name, "phone", phone, "bank_name", bank.get("name"), "bank_city",
                r.param("bank_city").trim(), "bank_subbranch", r.param("bank_subbranch").trim(), "bank_no",
                r.param("bank_no")));
        if (!r.param("idcard").isEmpty()) l.put("idcard", r.param("idcard").toUpperCase());
        if (!certs.isEmpty()) l.put("housecert_img", join(certs));
        a.put("update_time", now());
        return map("msg", "success", "data", map("landlordid", l.get("id")));
    }

    /**
     * staging/landlord.php action=query (LandlordInformationActivity, LandlordInformation1Activity,
     * TransforLandlordActivity): the landlord record (LandloreInfoBean) of the member's application, or of the one
     * the member is the landlord of: id, name, phone, idcard, housecert_img (paths joined by ","), bank_name,
     * bank_city, bank_subbranch, bank_no, every field a string. Reply msg "success" and data, else msg and data "";
     * a landlord only invited, with no details saved yet (no account), has none to answer.
     */
    private Object landlord(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null) return map("token", "0", "msg", "未登录", "data", "");
        Map<String, Object> l = part(application(m), "landlord");
        return get(l, "bank_no").isEmpty() ? map("msg", "暂无房东信息", "data", "") : map("msg", "success", "data", l);
    }

    /**
     * staging/invite.php (LandlordInformationActivity, CollectionInfoActivity, InviteLandlordContractActivity;
     * tenant only): landlordName, landlordPhone (not the tenant's own), houseid ("" or the application's house),
     * userName, userPhone, score (ignored: the score is the server's). Records the landlord as invited (a new phone
     * clears the old landlord's account) and "sends" the SMS invitation (to the log). Needs the house step. Reply msg
     * "success" and data {fanhui "ok", landlordid}, else msg and data.fanhui "0".
     */
    private Object invite(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null) return map("token", "0", "msg", "未登录", "data", map("fanhui", "0"));
        Map<String, Object> a = own(m), l = part(a, "landlord");
        String name = r.param("landlordName").trim(), phone = r.param("landlordPhone"), bad = locked(a);
        if (bad == null && (a == null || status(a) < 2)) bad = "请先填写房屋信息";
        else if (bad == null && !r.param("houseid").isEmpty() && !r.param("houseid").equals(a.get("houseid"))) {
            bad = "房屋信息不存在";
        } else if (bad == null && name.isEmpty()) bad = "请填写房东姓名";
        else if (bad == null && !Endpoints.isPhone(phone)) bad = "请填写正确的手机号";
        else if (bad == null && phone.equals(m.get("username"))) bad = "您不能邀请自己作为房东";
        if (bad != null) return map("msg", bad, "data", map("fanhui", "0"));
        if (l == null) l = newPart(a, "landlord", "idcard", "housecert_img", "bank_name", "bank_city",
                "bank_subbranch", "bank_no");
        if (!phone.equals(l.get("phone"))) {
            l.putAll(map("idcard", "", "housecert_img", "", "bank_name", "", "bank_city", "", "bank_subbranch", "",
                    "bank_no", ""));
        }
        l.putAll(map("name", name, "phone", phone, "invited", "1"));
        a.put("update_time", now());
        System.out.println("SMS to " + phone + ": " + get(part(a, "renter"), "name") + "邀请您确认"
                + get(part(a, "house"), "house_address") + "的房租月付申请，请登录APP填写收款信息");
        return map("msg", "success", "data", map("fanhui", "ok", "landlordid", l.get("id")));
    }

    // ---------------------------------------------------------------- contracts

    /**
     * staging/contract.php (SignedContractActivity, PayMonthContractActivity): type "rented" signs the lease (by
     * the tenant once the landlord step is done, on an application whose lease is still to sign; by the landlord
     * once the tenant signed both), "loan" signs the rent loan (tenant; after the lease when there was none).
     * LeaseEndpoints wraps this route and answers type "staysign" itself. Reply msg "success" and data (the
     * application as the hub lists it), else msg and data ""; both screens move on whatever the reply.
     */
    private Object sign(BackendServer.Request r) {
        String type = r.param("type");
        if (!type.matches("rented|loan")) return map("msg", "参数错误", "data", "");
        Map<String, Object> m = member(r);
        if (m == null) return map("token", "0", "msg", "未登录", "data", "");
        Map<String, Object> a = own(m), asLandlord = a == null ? asLandlord(m) : null;
        String bad = locked(a != null ? a : asLandlord), flag;
        if (a == null && (asLandlord == null || "loan".equals(type))) bad = "没有可签署的合同";
        if (bad != null) return map("msg", bad, "data", "");
        if (a == null) {
            a = asLandlord;
            flag = "landlord_signed";
            if (!"0".equals(a.get("signed"))) bad = "该申请无需房东签约";
            else if (status(a) < 5) bad = "租客尚未签约";
        } else if ("rented".equals(type)) {
            flag = "lease_signed";
            if (!"0".equals(a.get("signed"))) bad = "已签租房合同，无需签约";
            else if (status(a) < 3) bad = "请先完善申请信息";
        } else {
            flag = "loan_signed";
            if (status(a) < 3) bad = "请先完善申请信息";
            else if ("0".equals(a.get("signed")) && !done(a, "lease_signed")) bad = "请先签署租房合同";
        }
        if (bad != null) return map("msg", bad, "data", "");
        a.put(flag, "1");
        a.put("update_time", now());
        return map("msg", "success", "data", row(a));
    }

    /**
     * public/contract.php (the WebViews; HTML): action roomContract (the lease of application id), monthlyContract
     * (its rent loan: rent × 3 or 6 months, fee 3% or 7% of it, paid to the landlord's account), fanben (the lease
     * with blanks, ContractActivity), bookContract (the e-signature agreement). Each shows who has signed.
     */
    private Object contractPage(BackendServer.Request r) {
        String action = r.param("action");
        Map<String, Object> a = store.find("staging", "id", r.param("id"));
        String body;
        if ("bookContract".equals(action)) {
            body = "<h3>电子签名约定书</h3><p>各方同意以电子签名方式签署租房合同和房租月付合同，电子签名与手写签名具有同等法律效力。"
                    + "各方在APP中勾选同意并点击签约即视为本人签署。</p>";
        } else if ("fanben".equals(action) || "roomContract".equals(action) && a != null) {
            body = lease(a);
        } else if ("monthlyContract".equals(action) && a != null) {
            body = loan(a);
        } else {
            body = "<p>合同不存在</p>";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>合同</title></head><body>" + body
                + "</body></html>";
    }

    /** The lease of an application, or with blanks for none. */
    private String lease(Map<String, Object> a) {
        Map<String, Object> renter = part(a, "renter"), h = part(a, "house"), l = part(a, "landlord");
        StringBuilder costs = new StringBuilder();
        String[] payers = get(h, "house_supcosts").split(",");
        for (int i = 0; i < COSTS.length; i++) {
            String payer = i >= payers.length ? "" : "1".equals(payers[i]) ? "乙方" : "2".equals(payers[i]) ? "甲方" : "";
            costs.append(i > 0 ? "、" : "").append(COSTS[i]).append("（").append(blank(payer)).append("）");
        }
        return "<h3>房屋租赁合同</h3><p>甲方（出租人）：" + blank(get(l, "name")) + "，电话：" + blank(get(l, "phone"))
                + "</p><p>乙方（承租人）：" + blank(get(renter, "name")) + "，身份证号：" + blank(get(renter, "idcard"))
                + "</p><p>房屋地址：" + blank(get(h, "house_address")) + "，面积：" + blank(get(h, "house_area")) + "平方米，"
                + blank(get(h, "house_room")) + "居室</p><p>租期：" + blank(day(get(h, "lease_start"))) + "至"
                + blank(day(get(h, "lease_end"))) + "，共" + blank(get(h, "house_lease")) + "个月</p><p>月租金："
                + blank(get(h, "month_rental")) + "元，押金：" + blank(get(h, "house_foregift")) + "元，入住人数："
                + blank(get(h, "house_live")) + "人</p><p>费用承担：" + costs + "</p><p>乙方签署："
                + (a != null && done(a, "lease_signed") ? "已签署" : "未签署") + "；甲方签署："
                + (a != null && done(a, "landlord_signed") ? "已签署" : "未签署") + "</p>";
    }

    /** The rent loan of an application. */
    private String loan(Map<String, Object> a) {
        Map<String, Object> renter = part(a, "renter"), h = part(a, "house"), l = part(a, "landlord");
        int months = "1".equals(a.get("signed")) ? "6".equals(get(h, "house_staging")) ? 6 : 3
                : "2".equals(get(h, "payment_way")) ? 6 : 3;
        BigDecimal amount = new BigDecimal(get(h, "month_rental").isEmpty() ? "0" : get(h, "month_rental"))
                .multiply(BigDecimal.valueOf(months));
        return "<h3>房租月付合同</h3><p>借款人：" + blank(get(renter, "name")) + "，身份证号：" + blank(get(renter, "idcard"))
                + "</p><p>房屋地址：" + blank(get(h, "house_address")) + "</p><p>借款金额：" + amount + "元（月租金"
                + blank(get(h, "month_rental")) + "元×" + months + "个月），一次性付给房东" + blank(get(l, "name")) + "（"
                + blank(get(l, "bank_name")) + "，账号" + blank(get(l, "bank_no")) + "）</p><p>服务费："
                + amount.multiply(BigDecimal.valueOf(months == 3 ? 3 : 7)).movePointLeft(2).setScale(2) + "元（借款金额的"
                + (months == 3 ? 3 : 7) + "%），一次付清；借款人每月归还房租本金" + blank(get(h, "month_rental"))
                + "元</p><p>借款人签署：" + (done(a, "loan_signed") ? "已签署" : "未签署") + "</p>";
    }

    private static String blank(String s) {
        return s.isEmpty() ? "________" : s.replace("&", "&amp;").replace("<", "&lt;");
    }

    /** "yyyy-MM-dd" of epoch seconds ("" for none). */
    private static String day(String seconds) {
        if (seconds.isEmpty()) return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000));
    }

    // ---------------------------------------------------------------- money to the landlord

    /**
     * yeepayment/transferLandlord.php (TransforLandlordActivity): foregift (the amount, fen), factorge (the fee,
     * fen: 3000 under 300000, else 1% rounded down), total_amount (fen), and the landlord account of the member's
     * application as staging/landlord.php answered it (id, name, phone, idcard, housecert_img, bank_name, bank_city,
     * bank_subbranch, bank_no: id and bank_no must be the application's). Makes an unpaid pay order to that account
     * (pay_orders, as yeepayment/new_trade.php does, with type "transfer", so no card rent payment: foregift,
     * other_fee the fee, pay_amount all of it by card).
     * Reply sucess "1" and data [pay/page.php URL] (the page says the payment provider is not available here);
     * else sucess "0", msg and data []; not logged in also gives token "0".
     */
    private Object transfer(BackendServer.Request r) {
        Map<String, Object> m = member(r);
        if (m == null) return map("token", "0", "sucess", "0", "msg", "未登录", "data", Endpoints.list());
        Map<String, Object> a = own(m), l = part(a, "landlord"), h = part(a, "house"), renter = part(a, "renter");
        Map<String, Object> bank = store.find("banks", "name", get(l, "bank_name"));
        long amount = whole(r.param("foregift"), 1, 99999999999L), fee = amount < 300000 ? 3000 : amount / 100;
        String bad = null;
        if (get(l, "bank_no").isEmpty() || bank == null) bad = "请先填写房东收款信息";
        else if (!r.param("id").equals(l.get("id")) || !r.param("bank_no").equals(l.get("bank_no"))) {
            bad = "收款账户与申请不符";
        } else if (amount < 0) bad = "请输入转账金额";
        else if (!r.param("factorge").equals(String.valueOf(fee))) bad = "手续费不正确";
        else if (!r.param("total_amount").equals(String.valueOf(amount + fee))) bad = "订单金额不正确";
        if (bad != null) return map("sucess", "0", "msg", bad, "data", Endpoints.list());
        String pid = store.nextId("pay_orders", "pid"), now = now();
        String ordernum = "ZF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d",
                Long.parseLong(pid));
        Map<String, Object> o = map("pid", pid, "type", "transfer", "ordernum", ordernum, "member_id",
                m.get("member_id"), "house_id", get(a, "houseid"), "house_no", "", "borough_name",
                get(h, "house_address"), "borough_address", get(h, "house_address"), "total_area", get(h, "house_area"),
                "building_no", "0", "house_unit", "0", "room_no", "0", "rent_fee", "0", "foregift",
                String.valueOf(amount), "other_fee", String.valueOf(fee), "pay_month_num", "0", "rent_starttime", "0",
                "rent_endtime", "0", "owner_type", "", "bank_membername", l.get("name"), "bank_card_no",
                l.get("bank_no"), "bank_id", bank.get("id"), "bank_name", bank.get("name"), "bank_address",
                str(l.get("bank_city")) + l.get("bank_subbranch"), "owner_phone", l.get("phone"), "guest_idcard",
                get(renter, "idcard"), "guest_name", get(renter, "name"), "guest_phone", get(renter, "phone"),
                "total_amount", String.valueOf(amount + fee), "paid", "0", "house_money_used", "0", "cash_money_used",
                "0", "pay_amount", String.valueOf(amount + fee), "state", "unpaid", "created", now);
        store.table("pay_orders").add(o);
        return map("sucess", "1", "msg", "success", "data", Endpoints.list(Endpoints.payUrl(r, o)));
    }
}
