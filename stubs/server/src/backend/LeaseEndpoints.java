// Stand-in for the app's own backend (not available): the scripts of online leases (leases waiting for the tenant,
// the tenant's and the landlord's forms, the e-contract service's signing pages), contracts, deposits and their
// payments, withdrawal accounts and cash movements. See Endpoints.
// Most of these scripts get no token from the app (HttpFactory sends none): their member is the one of the latest
// login from the same client address, as for onlinesign/drow_credit.php.
package backend;

import static backend.Endpoints.isPhone;
import static backend.Endpoints.list;
import static backend.Store.map;
import static backend.Store.str;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class LeaseEndpoints {

    // Leases ("leases"): id (the app's jid / conid / onid), number (合同编号, given when the tenant submits),
    // member_id (tenant), lphone (landlord's phone = the landlord member's username), house_id, address,
    // house_price (元/月), house_thumb, house_totalarea, status (0 waiting for the tenant, 1 tenant signed, 2 landlord
    // signed and waiting for review, 3 reviewed: the tenant pays the first rent, 4 in force), renter and landlord
    // (the signers' forms), renter_key / landlord_key (signing page keys), renter_signed / landlord_signed (epoch s),
    // created. The lease terms are in "renter_houses" (one per lease_id; lease_start/lease_end epoch s, amounts
    // 元). Deposits ("deposits"): did, mumber, member_id (tenant), lphone, house_id, the form's fields (rental and
    // deposit 元, qy_time epoch s), status (1 waiting for the landlord, 2 accepted: the tenant pays, 3 declined,
    // 4 paid). Their payments are pay orders ("pay_orders", see Endpoints) with type "deposit" or "rent" and ref_id.

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    LeaseEndpoints(Store store, Map<String, Endpoints.Handler> routes) {
        this.store = store;
        // leases waiting for the tenant and the tenant's sign-up (StaySignedContractActivity, HouseDetailRentActivity,
        // DownPaymentIndentAdapter, RoomSupportActivity, SingupPersonCreditActivity); staging/contract.php's other
        // types belong to paying by month (MonthPayEndpoints, registered before)
        Endpoints.Handler monthPay = routes.get("staging/contract.php");
        routes.put("staging/contract.php",
                r -> monthPay != null && !"staysign".equals(r.param("type")) ? monthPay.handle(r) : staySign(r));
        routes.put("onlinesign/joinon.php", this::joinOn);
        routes.put("onlinesign/houseinfo.php", this::houseInfo);
        routes.put("onlinesign/renterinfo.php", this::renterInfo);
        // the landlord's side (OnlineSignupInfoActivity, OnlineSignuplandlordInfoActivity)
        routes.put("onlinesign/renthouse.php", this::rentHouse);
        routes.put("onlinesign/landlord.php", this::landlordInfo);
        // the e-contract service and its signing page (OnlineSignNumActivity)
        routes.put("ssq_sdk/index.php?action=userOnlineSign", r -> registerSigner(r, "renter"));
        routes.put("ssq_sdk/index.php?action=getSignPageSignimagePc", r -> signUrl(r, "renter"));
        routes.put("ssq_sdk/index.php?action=saveLandlordOnlineSign", r -> registerSigner(r, "landlord"));
        routes.put("ssq_sdk/index.php?action=landlordOnlineSign", r -> signUrl(r, "landlord"));
        routes.put("ssq_sdk/sign_page.php", this::signPage);
        // contracts and deposits (HouseContractFragment, ContractWebView, DownPaymentIndentFragment,
        // DownPaymentActivity) and their payments (DownPaymentIndentActivity)
        routes.put("onlinesign/contract.php", this::contracts);
        routes.put("public/contract.php?action=OnlineSigning", this::contractPage);
        routes.put("onlinesign/deposit.php?action=add", this::addDeposit);
        routes.put("onlinesign/deposit.php?action=list", this::deposits);
        routes.put("onlinesign/deposit.php?action=info", this::depositInfo);
        routes.put("onlinesign/deposit.php?action=status", this::depositStatus);
        routes.put("onlinesign/drow.php", this::rentDue);
        routes.put("onlinesign/payment.php", this::pay);
        // withdrawal accounts and cash movements (AddtoAliPayActivity, AddtoBankCardActivity, MoneyDetailActivity)
        routes.put("withdrawal/add_account.php", this::account);
        routes.put("withdrawal/update_account.php", this::saveAccount);
        routes.put("withdrawal/getbank.php", this::bankOfCard);
        routes.put("member/accountDetail.php?action=detail", this::cashMovements);
    }

    private static final String[] STATUS_TEXT = {"待签约", "租客已签，等待房东确认", "房东已签，等待审核", "审核通过，待支付首期租金",
            "合同生效"};
    private static final String[] PAY_WAYS = {"押一付三", "押一付六", "押一付十二"};

    // ---------------------------------------------------------------- leases waiting for the tenant

    /**
     * staging/contract.php type=staysign (StaySignedContractActivity). The leases waiting for the member (status
     * 0), newest first (StayPaymentBean): id (the lease, the app's jid), house_id, address, house_price (元/月, whole),
     * house_thumb, house_totalarea, lphone (landlord), phone (the member's), and renter_house (RentHouse) once the
     * member has saved the terms. Reply msg "success" and data; else msg and data [].
     */
    private Object staySign(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", list());
        if (!"staysign".equals(r.param("type"))) return map("msg", "参数错误", "data", list());
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> l : newestFirst("leases", "id")) {
            if (!id(m).equals(str(l.get("member_id"))) || !"0".equals(l.get("status"))) continue;
            Map<String, Object> row = pick(l, "id", "house_id", "address", "house_price", "house_thumb",
                    "house_totalarea", "lphone");
            row.put("phone", m.get("username"));
            Map<String, Object> rh = store.find("renter_houses", "lease_id", str(l.get("id")));
            if (rh != null) row.put("renter_house", rh);
            rows.add(row);
        }
        return map("msg", "success", "data", rows);
    }

    /**
     * onlinesign/joinon.php (HouseDetailRentActivity, DownPaymentIndentAdapter): house_id, owner_phone. Adds a lease
     * of the member for a listed rent house of another owner to the waiting leases. Reply msg "success" and
     * data.isok "ok", or "no" when the member already has a lease of that house that is not in force; else msg
     * and data {}.
     */
    private Object joinOn(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", map());
        Map<String, Object> h = store.find("houses", "id", r.param("house_id"));
        String way = h == null ? "" : str(h.get("house_way"));
        if (!"1".equals(way) && !"3".equals(way) || h.containsKey("state") && !"1".equals(h.get("state"))) {
            return map("msg", "房源不存在", "data", map());
        }
        if (!r.param("owner_phone").equals(h.get("owner_phone"))) return map("msg", "房东手机号不正确", "data", map());
        if (r.param("owner_phone").equals(m.get("username"))) return map("msg", "不能签约自己的房源", "data", map());
        for (Map<String, Object> l : store.table("leases")) {
            if (id(m).equals(str(l.get("member_id"))) && str(h.get("id")).equals(str(l.get("house_id")))
                    && !"4".equals(l.get("status"))) {
                return map("msg", "success", "data", map("isok", "no"));
            }
        }
        Map<String, Object> b = store.find("boroughs", "id", str(h.get("borough_id")));
        store.table("leases").add(map("id", store.nextId("leases", "id"), "number", "", "member_id", id(m),
                "lphone", h.get("owner_phone"), "house_id", h.get("id"),
                "address", b == null ? str(h.get("borough_name")) : str(b.get("borough_address")),
                "house_price", h.get("house_price"), "house_thumb", h.get("house_thumb"),
                "house_totalarea", h.get("house_totalarea"), "status", "0", "created", String.valueOf(now())));
        return map("msg", "success", "data", map("isok", "ok"));
    }

    /**
     * onlinesign/houseinfo.php (RoomSupportActivity): id (the saved terms' id, "" the first time), jid (the lease),
     * owner_phone, house_id, house_address, house_area, house_room, house_lease (months 1-12), house_live (persons
     * 1-6), lease_use (1 living, 2 office), month_rental (元/月, whole), house_foregift (押金 元), house_rental
     * (month_rental × house_lease), pay_way (1 押一付三, 2 押一付六, 3 押一付十二), lease_start and lease_end
     * (yyyy-MM-dd, end = start + house_lease months), method_pay ("1"/"0"), house_furniture, house_appliances,
     * house_supcosts (16, 17 and 12 counts), rest, rest_water, rest_gas, rest_ammter (meter readings). Saves the
     * terms of a waiting lease of the member. Reply msg "success" and data.houseid (the terms' id); else msg and
     * data {}.
     */
    private Object houseInfo(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", map());
        Map<String, Object> l = tenantLease(m, r.param("jid"));
        if (l == null) return map("msg", "合同不存在", "data", map());
        if (!"0".equals(l.get("status"))) return map("msg", "合同已提交", "data", map());
        Map<String, Object> rh = store.find("renter_houses", "lease_id", str(l.get("id")));
        String lease = r.param("house_lease"), rent = r.param("month_rental"), start = r.param("lease_start");
        String bad = null;
        if (!r.param("id").isEmpty() && (rh == null || !r.param("id").equals(str(rh.get("id"))))) bad = "参数错误";
        else if (!r.param("owner_phone").equals(l.get("lphone"))
                || !r.param("house_id").equals(str(l.get("house_id")))) {
            bad = "房源信息不符";
        } else if (r.param("house_address").trim().isEmpty()) bad = "请填写地址";
        else if (!isArea(r.param("house_area"))) bad = "请填写面积";
        else if (!lease.matches("[1-9]|1[0-2]") || !r.param("house_live").matches("[1-6]")
                || !r.param("lease_use").matches("[12]") || !r.param("pay_way").matches("[1-3]")
                || !r.param("method_pay").matches("[01]")) {
            bad = "参数错误";
        } else if (!rent.matches("[1-9]\\d{0,6}")) bad = "请填写租金";
        else if (!isYuan(r.param("house_foregift"))) bad = "请填写押金";
        else if (!r.param("house_rental").equals(String.valueOf(Long.parseLong(rent) * Integer.parseInt(lease)))) {
            bad = "总租金不正确";
        } else if (epoch(start) < 0) bad = "请选择日期";
        else if (!r.param("lease_end").equals(plusMonths(start, Integer.parseInt(lease)))) bad = "租期不正确";
        else if (!counts(r.param("house_furniture"), 16) || !counts(r.param("house_appliances"), 17)
                || !counts(r.param("house_supcosts"), 12)) {
            bad = "请填写房屋配套";
        } else if (!isReading(r.param("rest_water")) || !isReading(r.param("rest_gas"))
                || !isReading(r.param("rest_ammter"))) {
            bad = "表数不正确";
        }
        if (bad != null) return map("msg", bad, "data", map());
        if (rh == null) {
            store.table("renter_houses").add(rh = map("id", store.nextId("renter_houses", "id"), "lease_id", l.get("id"),
                    "add_time", String.valueOf(now())));
        }
        rh.putAll(map("house_id", l.get("house_id"), "house_address", r.param("house_address").trim(),
                "house_area", r.param("house_area"), "house_room", r.param("house_room"), "house_lease", lease,
                "house_live", r.param("house_live"), "lease_use", r.param("lease_use"), "month_rental", rent,
                "house_foregift", r.param("house_foregift"), "house_rental", r.param("house_rental"),
                "payment_way", r.param("pay_way"), "method_pay", r.param("method_pay"),
                "lease_start", String.valueOf(epoch(start)), "lease_end", String.valueOf(epoch(r.param("lease_end"))),
                "house_furniture", r.param("house_furniture"), "house_appliances", r.param("house_appliances"),
                "house_supcosts", r.param("house_supcosts"), "house_supother", reading(r.param("rest_water")) + ","
                        + reading(r.param("rest_gas")) + "," + reading(r.param("rest_ammter")),
                "house_other", r.param("rest").trim(), "update_time", String.valueOf(now())));
        return map("msg", "success", "data", map("houseid", rh.get("id")));
    }

    /**
     * onlinesign/renterinfo.php (SingupPersonCreditActivity): name, phone, idcard (15 or 18 characters), an_income
     * (1-5), idcard_img[] (3 uploaded picture URLs), company_name, landlord_phone, houseid (the terms' id),
     * house_id, jid (the lease). The tenant signs up a waiting lease with saved terms: it gets its contract number
     * and moves to the contracts (status 1). Reply msg "success" and data {renterid (the member), onid [the
     * lease]}; msg "no" when the lease was already signed up; else msg and data {}.
     */
    private Object renterInfo(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", map());
        Map<String, Object> l = tenantLease(m, r.param("jid"));
        if (l == null) return map("msg", "合同不存在", "data", map());
        if (!"0".equals(l.get("status"))) return map("msg", "no", "data", map());
        Map<String, Object> rh = store.find("renter_houses", "lease_id", str(l.get("id")));
        List<String> imgs = r.params.get("idcard_img[]");
        String name = r.param("name").trim(), company = r.param("company_name").trim();
        String bad = null;
        if (rh == null || !r.param("houseid").equals(str(rh.get("id")))) bad = "请先填写房屋信息";
        else if (!r.param("house_id").equals(str(l.get("house_id")))
                || !r.param("landlord_phone").equals(l.get("lphone"))) {
            bad = "房源信息不符";
        } else if (name.isEmpty()) bad = "请输入姓名";
        else if (!isPhone(r.param("phone"))) bad = "请输入正确的手机号";
        else if (!isIdCard(r.param("idcard"))) bad = "请输入正确的身份证号";
        else if (company.isEmpty()) bad = "请输入公司名称";
        else if (!r.param("an_income").matches("[1-5]")) bad = "请选择年收入";
        else if (!filled(imgs, 3)) bad = "请添加相关照片";
        if (bad != null) return map("msg", bad, "data", map());
        long now = now();
        l.put("renter", map("name", name, "phone", r.param("phone"), "idcard", r.param("idcard"),
                "an_income", r.param("an_income"), "company_name", company, "idcard_img", new ArrayList<Object>(imgs)));
        l.put("number", "HT" + new SimpleDateFormat("yyyyMMdd").format(new Date(now * 1000))
                + String.format("%06d", Long.parseLong(str(l.get("id")))));
        l.put("status", "1");
        l.put("signed_time", String.valueOf(now));
        return map("msg", "success", "data", map("renterid", id(m), "onid", list(l.get("id"))));
    }

    // ---------------------------------------------------------------- the landlord's side

    /**
     * onlinesign/renthouse.php (OnlineSignupInfoActivity): conid. The tenant's and the house's data of a signed-up
     * contract of the member (landlord or tenant) (RenterHouseInfoBean): name, phone, idcard, house_address,
     * house_area, house_lease, house_live, lease_use, payment_way, month_rental and house_foregift (元),
     * lease_start and lease_end (epoch s), deposit (the 定金 paid for the house, 元, "0" if none). Reply msg
     * "success" and data; else msg and data {}.
     */
    private Object rentHouse(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", map());
        Map<String, Object> l = store.find("leases", "id", r.param("conid"));
        if (l == null || !isParty(m, l) || "0".equals(l.get("status"))) return map("msg", "合同不存在", "data", map());
        Map<String, Object> data = pick(renterHouse(l), "house_address", "house_area", "house_lease", "house_live",
                "lease_use", "payment_way", "month_rental", "house_foregift", "lease_start", "lease_end");
        data.putAll(pick(renter(l), "name", "phone", "idcard"));
        Map<String, Object> d = paidDeposit(l);
        data.put("deposit", d == null ? "0" : d.get("deposit"));
        return map("msg", "success", "data", data);
    }

    /**
     * onlinesign/landlord.php (OnlineSignuplandlordInfoActivity): name, phone (the contract's landlord phone), idcard,
     * firm_name, idcard_img[] (3 picture URLs), house_img[] (2), rphone (the tenant's phone on the contract), conid.
     * The landlord signs up a contract the tenant has signed (status 1 → 2, waiting for review). Reply msg
     * "success", else msg (the screen shows "已经提交完毕，请等待审核" for any refusal).
     */
    private Object landlordInfo(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录");
        Map<String, Object> l = store.find("leases", "id", r.param("conid"));
        if (l == null || !str(m.get("username")).equals(l.get("lphone"))) return map("msg", "合同不存在");
        if (!"1".equals(l.get("status"))) return map("msg", "已经提交");
        String name = r.param("name").trim(), firm = r.param("firm_name").trim();
        List<String> ids = r.params.get("idcard_img[]"), houses = r.params.get("house_img[]");
        String bad = null;
        if (!r.param("rphone").equals(renter(l).get("phone"))) bad = "租客信息不符";
        else if (name.isEmpty()) bad = "请输入姓名";
        else if (firm.isEmpty()) bad = "请输入公司名字";
        else if (!isPhone(r.param("phone")) || !r.param("phone").equals(l.get("lphone"))) bad = "请输入正确的手机号";
        else if (!isIdCard(r.param("idcard"))) bad = "请输入正确的身份证号";
        else if (!filled(ids, 3) || !filled(houses, 2)) bad = "请添加相关照片";
        if (bad != null) return map("msg", bad);
        l.put("landlord", map("name", name, "phone", r.param("phone"), "idcard", r.param("idcard"), "firm_name", firm,
                "idcard_img", new ArrayList<Object>(ids), "house_img", new ArrayList<Object>(houses)));
        l.put("status", "2");
        return map("msg", "success");
    }

    // ---------------------------------------------------------------- the e-contract service

    /**
     * ssq_sdk/index.php action=userOnlineSign (tenant: name, phone, onid) and action=saveLandlordOnlineSign
     * (landlord: phone, conid, name): registers the member as the signer of its side of a contract, under the name
     * and phone of that side's form. Reply msg "success", else msg (the screens go on either way).
     */
    private Object registerSigner(BackendServer.Request r, String side) {
        Map<String, Object> l = signerLease(r, side);
        if (l == null) return map("msg", "合同不存在");
        Map<String, Object> form = "renter".equals(side) ? renter(l) : party(l, "landlord");
        if (!r.param("name").trim().equals(form.get("name"))) return map("msg", "签署人信息不符");
        l.put(side + "_registered", "1");
        return map("msg", "success");
    }

    /**
     * ssq_sdk/index.php action=getSignPageSignimagePc (tenant: phone, onid) and action=landlordOnlineSign (landlord:
     * phone, conid): the address of the signing page of the registered signer, as plain text (the screens open the
     * whole reply). A refusal answers HTTP 403 (the screens get no text and stay).
     */
    private Object signUrl(BackendServer.Request r, String side) {
        Map<String, Object> l = signerLease(r, side);
        if (l == null || !"1".equals(l.get(side + "_registered"))) return map("_status", 403, "msg", "签署人未注册");
        if (l.get(side + "_key") == null) {
            byte[] b = new byte[12];
            random.nextBytes(b);
            StringBuilder key = new StringBuilder();
            for (byte x : b) key.append(String.format("%02x", x & 0xff));
            l.put(side + "_key", key.toString());
        }
        return "http://" + r.host + "/iosapp/ssq_sdk/sign_page.php?conid=" + l.get("id") + "&role=" + side + "&key="
                + l.get(side + "_key");
    }

    /**
     * The contract of a signer request (onid or conid) whose side (renter: tenant, landlord) the member of the
     * client is, with that side's form filled in with this phone; else null.
     */
    private Map<String, Object> signerLease(BackendServer.Request r, String side) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        Map<String, Object> l = store.find("leases", "id", "renter".equals(side) ? r.param("onid") : r.param("conid"));
        if (m == null || l == null) return null;
        boolean mine = "renter".equals(side) ? id(m).equals(str(l.get("member_id")))
                : str(m.get("username")).equals(l.get("lphone"));
        Map<String, Object> form = "renter".equals(side) ? renter(l) : party(l, "landlord");
        return mine && !form.isEmpty() && r.param("phone").equals(form.get("phone")) ? l : null;
    }

    /**
     * ssq_sdk/sign_page.php (OnlineSignNumActivity's WebView): conid, role (renter or landlord), key (from the
     * signing address). The e-contract service's signing page (HTML): the contract's summary and that side's
     * signature; a POST with sign=1 signs it (renter_signed / landlord_signed). A wrong key answers a page saying so.
     */
    private Object signPage(BackendServer.Request r) {
        Map<String, Object> l = store.find("leases", "id", r.param("conid"));
        String side = r.param("role");
        if (l == null || !side.matches("renter|landlord") || r.param("key").isEmpty()
                || !r.param("key").equals(l.get(side + "_key"))) {
            return page("电子签约", "<p>签署链接无效</p>");
        }
        if ("POST".equals(r.method) && "1".equals(r.param("sign")) && l.get(side + "_signed") == null) {
            l.put(side + "_signed", String.valueOf(now()));
        }
        Map<String, Object> form = "renter".equals(side) ? renter(l) : party(l, "landlord");
        StringBuilder b = new StringBuilder(contractSummary(l));
        b.append("<h3>签署人：").append(esc(form.get("name"))).append("（").append("renter".equals(side) ? "承租方" : "出租方")
                .append("）</h3>");
        if (l.get(side + "_signed") != null) {
            b.append("<p>已签署：").append(time(l.get(side + "_signed"))).append("</p>");
        } else {
            b.append("<form method=\"post\" action=\"sign_page.php?conid=").append(l.get("id")).append("&amp;role=")
                    .append(side).append("&amp;key=").append(l.get(side + "_key"))
                    .append("\"><input type=\"hidden\" name=\"sign\" value=\"1\"><button type=\"submit\">确认签署</button>"
                            + "</form>");
        }
        return page("电子签约", b.toString());
    }

    // ---------------------------------------------------------------- contracts

    /**
     * onlinesign/contract.php (HouseContractFragment). The member's signed-up contracts as tenant or landlord,
     * newest first (HouseContractManageBean): id, number, address, month_rental (元), lease_start and lease_end
     * (epoch s), house_thumb, status (1-4). Reply msg "success" and data; else msg and data [].
     */
    private Object contracts(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", list());
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> l : newestFirst("leases", "id")) {
            if (!isParty(m, l) || "0".equals(l.get("status"))) continue;
            Map<String, Object> row = pick(l, "id", "number", "house_thumb", "status");
            Map<String, Object> rh = renterHouse(l);
            row.put("address", rh.get("house_address"));
            row.put("month_rental", rh.get("month_rental"));
            row.put("lease_start", rh.get("lease_start"));
            row.put("lease_end", rh.get("lease_end"));
            rows.add(row);
        }
        return map("msg", "success", "data", rows);
    }

    /**
     * public/contract.php action=OnlineSigning (GET, ContractWebView): id. The contract page (HTML) of a signed-up
     * contract of the member (tenant or landlord): number, parties, house, terms, status and signatures.
     */
    private Object contractPage(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        Map<String, Object> l = store.find("leases", "id", r.param("id"));
        if (m == null) return page("房屋租赁合同", "<p>请先登录</p>");
        if (l == null || !isParty(m, l) || "0".equals(l.get("status"))) return page("房屋租赁合同", "<p>合同不存在</p>");
        return page("房屋租赁合同", contractSummary(l));
    }

    /** The contract's number, parties, house, terms, status and signatures as HTML. */
    private String contractSummary(Map<String, Object> l) {
        Map<String, Object> rh = renterHouse(l), rt = renter(l), ll = party(l, "landlord");
        int way = Integer.parseInt(str(rh.get("payment_way")).isEmpty() ? "1" : str(rh.get("payment_way")));
        return "<h2>房屋租赁合同</h2><p>合同编号：" + esc(l.get("number")) + "</p><p>状态："
                + STATUS_TEXT[Integer.parseInt(str(l.get("status")))] + "</p>"
                + "<p>出租方：" + esc(ll.isEmpty() ? "" : ll.get("name")) + " " + esc(l.get("lphone")) + "</p>"
                + "<p>承租方：" + esc(rt.get("name")) + " " + esc(rt.get("phone")) + "</p>"
                + "<p>房屋地址：" + esc(rh.get("house_address")) + "，面积 " + esc(rh.get("house_area")) + " 平方米</p>"
                + "<p>租期：" + day(rh.get("lease_start")) + " 至 " + day(rh.get("lease_end")) + "（"
                + esc(rh.get("house_lease")) + " 个月）</p><p>月租金：" + esc(rh.get("month_rental")) + " 元，押金："
                + esc(rh.get("house_foregift")) + " 元，付款方式：" + PAY_WAYS[way - 1] + "</p>"
                + "<p>承租方签署：" + (l.get("renter_signed") == null ? "未签署" : time(l.get("renter_signed")))
                + "</p><p>出租方签署：" + (l.get("landlord_signed") == null ? "未签署" : time(l.get("landlord_signed")))
                + "</p>";
    }

    // ---------------------------------------------------------------- deposits

    /**
     * onlinesign/deposit.php action=add (DownPaymentActivity from the house detail): id (""), rname, phone (tenant),
     * address, area, lname, lphone (the house's owner phone), rental (元/月), deposit (定金 元), qy_time
     * (yyyy-MM-dd), payment_way (1-3), house_id. Makes a deposit order of the member on a listed rent house of
     * another owner (status 1, waiting for the landlord). Reply msg "success" and data.isok "ok"; else msg (the
     * screen shows "已经支付过定金…" for any refusal) and data {}.
     */
    private Object addDeposit(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", map());
        Map<String, Object> h = store.find("houses", "id", r.param("house_id"));
        String way = h == null ? "" : str(h.get("house_way"));
        String bad = null;
        if (!"1".equals(way) && !"3".equals(way) || h.containsKey("state") && !"1".equals(h.get("state"))) {
            bad = "房源不存在";
        } else if (!r.param("lphone").equals(h.get("owner_phone"))) bad = "房东手机号不正确";
        else if (r.param("lphone").equals(m.get("username"))) bad = "不要对自己的房子申请定金";
        else if (r.param("rname").trim().isEmpty() || r.param("lname").trim().isEmpty()) bad = "请输入姓名";
        else if (!isPhone(r.param("phone"))) bad = "请输入正确的手机号";
        else if (r.param("address").trim().isEmpty()) bad = "请输入房屋地址";
        else if (!isArea(r.param("area"))) bad = "请输入房屋面积";
        else if (!isYuan(r.param("rental"))) bad = "请输入房屋月租金";
        else if (!isYuan(r.param("deposit"))) bad = "请输入定金";
        else if (epoch(r.param("qy_time")) < 0) bad = "请输入签约日期";
        else if (!r.param("payment_way").matches("[1-3]")) bad = "请选择付款方式";
        if (bad != null) return map("msg", bad, "data", map());
        for (Map<String, Object> d : store.table("deposits")) {
            if (id(m).equals(str(d.get("member_id"))) && str(h.get("id")).equals(str(d.get("house_id")))
                    && !"3".equals(d.get("status"))) {
                return map("msg", "已经支付过定金", "data", map());
            }
        }
        long now = now();
        String did = store.nextId("deposits", "did");
        store.table("deposits").add(map("did", did, "mumber", "DJ" + new SimpleDateFormat("yyyyMMdd").format(
                new Date(now * 1000)) + String.format("%06d", Long.parseLong(did)), "member_id", id(m),
                "house_id", h.get("id"), "house_thumb", h.get("house_thumb"), "rname", r.param("rname").trim(),
                "phone", r.param("phone"), "address", r.param("address").trim(), "area", r.param("area"),
                "lname", r.param("lname").trim(), "lphone", r.param("lphone"), "rental", r.param("rental"),
                "deposit", r.param("deposit"), "qy_time", String.valueOf(epoch(r.param("qy_time"))),
                "payment_way", r.param("payment_way"), "status", "1", "created", String.valueOf(now)));
        return map("msg", "success", "data", map("isok", "ok"));
    }

    /**
     * onlinesign/deposit.php action=list (DownPaymentIndentFragment). The deposit orders of the member as tenant or
     * landlord, newest first (DownPaymentIndentBean): did, mumber, address, house_thumb, status (1-4), deposit
     * (元), house_id, lphone. Reply msg "success" and data; else msg and data [].
     */
    private Object deposits(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", list());
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> d : newestFirst("deposits", "did")) {
            if (depositParty(m, d)) {
                rows.add(pick(d, "did", "mumber", "address", "house_thumb", "status", "deposit", "house_id", "lphone"));
            }
        }
        return map("msg", "success", "data", rows);
    }

    /**
     * onlinesign/deposit.php action=info (DownPaymentActivity from the deposits): id (did). One deposit order of
     * the member as tenant or landlord (DownPaymentBean): id, rname, phone, address, area, lname, lphone, rental
     * and deposit (元), qy_time (epoch s), payment_way, house_id. Reply msg "success" and data; else msg only (the
     * screen parses any data it gets).
     */
    private Object depositInfo(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录");
        Map<String, Object> d = store.find("deposits", "did", r.param("id"));
        if (d == null || !depositParty(m, d)) return map("msg", "订单不存在");
        Map<String, Object> data = map("id", d.get("did"));
        data.putAll(pick(d, "rname", "phone", "address", "area", "lname", "lphone", "rental", "deposit", "qy_time",
                "payment_way", "house_id"));
        return map("msg", "success", "data", data);
    }

    /**
     * onlinesign/deposit.php action=status (DownPaymentActivity, landlord): id (did), status ("2" accept, "3"
     * decline), phone (the order's tenant phone). The landlord of a waiting deposit order (status 1) accepts or
     * declines it. Reply msg "success" and data.isok "ok"; else msg and data.isok "no".
     */
    private Object depositStatus(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", map("isok", "no"));
        Map<String, Object> d = store.find("deposits", "did", r.param("id"));
        if (d == null || !depositParty(m, d)) return map("msg", "订单不存在", "data", map("isok", "no"));
        if (!str(m.get("username")).equals(d.get("lphone"))) return map("msg", "只有房东可以处理定金", "data", map("isok", "no"));
        if (!"1".equals(d.get("status"))) return map("msg", "订单已处理", "data", map("isok", "no"));
        if (!r.param("status").matches("[23]") || !r.param("phone").equals(d.get("phone"))) {
            return map("msg", "参数错误", "data", map("isok", "no"));
        }
        d.put("status", r.param("status"));
        d.put("handled", String.valueOf(now()));
        return map("msg", "success", "data", map("isok", "ok"));
    }

    // ---------------------------------------------------------------- payments

    /**
     * onlinesign/drow.php (DownPaymentIndentActivity with paymentRent): member_id, token, conid. The first payment
     * of a reviewed contract (status 3) of the member as tenant (RentPaymentInfoBean, 元): amount = month_rental ×
     * the months of one period (3, 6 or 12 by payment_way, at most the lease) + house_foregift − deposit (the 定金
     * paid for the house), deposit, cash_money (the member's 现金 balance), cid (the contract). Reply msg
     * "success" and data; else msg and data {}; a bad token also gives token "0".
     */
    private Object rentDue(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "msg", "登录失效", "data", map());
        Map<String, Object> l = tenantLease(m, r.param("conid"));
        if (l == null) return map("msg", "合同不存在", "data", map());
        if (!"3".equals(l.get("status"))) return map("msg", "合同不在待支付状态", "data", map());
        Map<String, Object> d = paidDeposit(l);
        return map("msg", "success", "data", map("cid", l.get("id"), "amount", yuan(rentDueFen(l)),
                "deposit", d == null ? "0.00" : yuan(fen(str(d.get("deposit")))), "cash_money", m.get("cash_money")));
    }

    /** Fen of a reviewed contract's first payment (see rentDue). */
    private long rentDueFen(Map<String, Object> l) {
        Map<String, Object> rh = renterHouse(l), d = paidDeposit(l);
        int months = Math.min(new int[] {3, 6, 12}[Integer.parseInt(str(rh.get("payment_way"))) - 1],
                Integer.parseInt(str(rh.get("house_lease"))));
        long due = fen(str(rh.get("month_rental"))) * months + fen(str(rh.get("house_foregift")));
        return Math.max(0, due - (d == null ? 0 : fen(str(d.get("deposit")))));
    }

    /**
     * onlinesign/payment.php (DownPaymentIndentActivity): member_id, token, type ("deposit": id is an accepted
     * deposit order (status 2) of the member as tenant; "rent": id is a reviewed contract (status 3) of the member
     * as tenant, its first payment as onlinesign/drow.php computes it). Makes an unpaid pay order (pay_orders,
     * type and ref_id; the member's unpaid one for the same item is reused) whose payment page is pay/page.php
     * (the payment provider is not available: the page says the payment was not made and the order, the deposit
     * and the contract stay as they are). Reply sucess "1" and data [the page's URL]; else sucess "0", msg and data
     * []; a bad token also gives token "0".
     */
    private Object pay(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "sucess", "0", "msg", "登录失效", "data", list());
        String type = r.param("type");
        long amount;
        String title;
        if ("deposit".equals(type)) {
            Map<String, Object> d = store.find("deposits", "did", r.param("id"));
            if (d == null || !id(m).equals(str(d.get("member_id")))) {
                return map("sucess", "0", "msg", "订单不存在", "data", list());
            }
            if (!"2".equals(d.get("status"))) return map("sucess", "0", "msg", "订单不在待支付状态", "data", list());
            amount = fen(str(d.get("deposit")));
            title = str(d.get("address"));
        } else if ("rent".equals(type)) {
            Map<String, Object> l = tenantLease(m, r.param("id"));
            if (l == null) return map("sucess", "0", "msg", "合同不存在", "data", list());
            if (!"3".equals(l.get("status"))) return map("sucess", "0", "msg", "合同不在待支付状态", "data", list());
            amount = rentDueFen(l);
            title = str(renterHouse(l).get("house_address"));
        } else {
            return map("sucess", "0", "msg", "参数错误", "data", list());
        }
        if (amount <= 0) return map("sucess", "0", "msg", "无需支付", "data", list());
        Map<String, Object> o = null;
        for (Map<String, Object> p : store.table("pay_orders")) {
            if (type.equals(p.get("type")) && r.param("id").equals(str(p.get("ref_id")))
                    && id(m).equals(str(p.get("member_id"))) && "unpaid".equals(p.get("state"))) {
                o = p;
            }
        }
        if (o == null) {
            long now = now();
            String pid = store.nextId("pay_orders", "pid");
            store.table("pay_orders").add(o = map("pid", pid, "ordernum", "ZF" + new SimpleDateFormat("yyyyMMdd")
                    .format(new Date(now * 1000)) + String.format("%06d", Long.parseLong(pid)), "member_id", id(m),
                    "type", type, "ref_id", r.param("id"), "borough_name", title, "paid", "0", "state", "unpaid",
                    "created", String.valueOf(now)));
        }
        o.put("total_amount", String.valueOf(amount));
        o.put("pay_amount", String.valueOf(amount));
        return map("sucess", "1", "msg", "success", "data", list(Endpoints.payUrl(r, o)));
    }

    // ---------------------------------------------------------------- withdrawal accounts, cash movements

    /**
     * withdrawal/add_account.php (AddtoAliPayActivity, AddtoBankCardActivity, the withdrawal tabs): type ("1"
     * Alipay, "2" bank card). The member's account of that type: account (Alipay account or full card number),
     * account_id, activate_id (the holder's member_id), identity (ID number), uname (name), bankname, logourl (the
     * bank's logo URL); all "" when the member has none. Reply msg "success" and data; else msg.
     */
    private Object account(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录");
        if (!r.param("type").matches("[12]")) return map("msg", "参数错误");
        Map<String, Object> a = ownAccount(m, r.param("type"));
        if (a == null) {
            return map("msg", "success", "data", map("account", "", "account_id", "", "activate_id", "",
                    "identity", "", "uname", "", "bankname", "", "logourl", ""));
        }
        return map("msg", "success", "data", map("account", a.get("account"), "account_id", a.get("id"),
                "activate_id", a.get("member_id"), "identity", a.get("identity"), "uname", a.get("uname"),
                "bankname", str(a.get("bankname")), "logourl", logo(r, str(a.get("bank_id")))));
    }

    /**
     * withdrawal/update_account.php (AddtoAliPayActivity: activate_id, account_id, name, idcard, account;
     * AddtoBankCardActivity: the same and bankname, logourl). Saves the member's Alipay account (a phone number or
     * an e-mail address) or, when bankname is sent, bank card (16-19 digits of a known bank: bankname must be that
     * bank's or ""); account_id "" adds the member's account of that type, else it must be the member's account
     * and activate_id the member. Reply msg "success" and data.isok "ok"; else msg and data.isok "no".
     */
    private Object saveAccount(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", map("isok", "no"));
        String type = r.params.containsKey("bankname") ? "2" : "1", account = r.param("account").trim();
        Map<String, Object> a = ownAccount(m, type);
        if (!r.param("account_id").isEmpty() && (a == null || !r.param("account_id").equals(str(a.get("id")))
                || !id(m).equals(r.param("activate_id")))) {
            return map("msg", "账户不存在", "data", map("isok", "no"));
        }
        Map<String, Object> bin = "2".equals(type) ? binOf(account) : null;
        Map<String, Object> bank = bin == null ? null : store.find("banks", "id", str(bin.get("bank_id")));
        String bad = null;
        if ("1".equals(type) && !isPhone(account) && !account.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            bad = "请输入正确的支付宝账号";
        } else if ("2".equals(type) && (!account.matches("\\d{16,19}") || bank == null)) bad = "请输入正确的银行卡号";
        else if ("2".equals(type) && !r.param("bankname").isEmpty() && !r.param("bankname").equals(bank.get("name"))) {
            bad = "开户银行不正确";
        } else if (r.param("name").trim().isEmpty()) bad = "请输入姓名";
        else if (!isIdCard(r.param("idcard").trim())) bad = "请输入正确的身份证号";
        if (bad != null) return map("msg", bad, "data", map("isok", "no"));
        if (a == null) {
            store.table("withdraw_accounts").add(a = map("id", store.nextId("withdraw_accounts", "id"), "member_id", id(m),
                    "type", type));
        }
        a.putAll(map("account", account, "uname", r.param("name").trim(), "identity", r.param("idcard").trim(),
                "updated", String.valueOf(now())));
        if (bank != null) {
            a.put("bank_id", bank.get("id"));
            a.put("bankname", bank.get("name"));
        }
        return map("msg", "success", "data", map("isok", "ok"));
    }

    /**
     * withdrawal/getbank.php (AddtoBankCardActivity): account (the first 10 or more digits of a card). The card's
     * bank by its leading digits ("bank_bins"): data.bankinfo [{bankname, logourl}], [] for an unknown card. Reply
     * msg "success"; msg "卡号不正确" with bankinfo [] for a malformed number.
     */
    private Object bankOfCard(BackendServer.Request r) {
        if (!r.param("account").matches("\\d{10,19}")) return map("msg", "卡号不正确", "data", map("bankinfo", list()));
        Map<String, Object> bin = binOf(r.param("account"));
        Map<String, Object> bank = bin == null ? null : store.find("banks", "id", str(bin.get("bank_id")));
        return map("msg", "success", "data", map("bankinfo", bank == null ? list()
                : list(map("bankname", bank.get("name"), "logourl", logo(r, str(bank.get("id")))))));
    }

    /**
     * member/accountDetail.php action=detail (MoneyDetailActivity). The member's cash (现金) movements, newest
     * first (WithDrawMoneyDetailBean): mingxi (what), time ("yyyy-MM-dd HH:mm"), money (元), status ("1" out, "2"
     * in). Reply msg "success" and data (all of them: the screen does not page); else msg and data [].
     */
    private Object cashMovements(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", list());
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> c : newestFirst("cash_movements", "time")) {
            if (id(m).equals(str(c.get("member_id")))) {
                rows.add(map("mingxi", c.get("mingxi"), "time", time(c.get("time")), "money", c.get("money"),
                        "status", c.get("status")));
            }
        }
        return map("msg", "success", "data", rows);
    }

    // ---------------------------------------------------------------- helpers

    private static String id(Map<String, Object> m) {
        return str(m.get("member_id"));
    }

    /** The member of member_id if token is its current token, or null. */
    private Map<String, Object> tokenMember(BackendServer.Request r) {
        Map<String, Object> m = store.find("members", "member_id", r.param("member_id"));
        return m != null && store.hasToken(r.param("member_id"), r.param("token")) ? m : null;
    }

    /** The lease with this id whose tenant the member is, or null. */
    private Map<String, Object> tenantLease(Map<String, Object> m, String leaseId) {
        Map<String, Object> l = store.find("leases", "id", leaseId);
        return l != null && id(m).equals(str(l.get("member_id"))) ? l : null;
    }

    /** True when the member is the lease's tenant or landlord. */
    private static boolean isParty(Map<String, Object> m, Map<String, Object> l) {
        return id(m).equals(str(l.get("member_id"))) || str(m.get("username")).equals(l.get("lphone"));
    }

    private static boolean depositParty(Map<String, Object> m, Map<String, Object> d) {
        return id(m).equals(str(d.get("member_id"))) || str(m.get("username")).equals(d.get("lphone"));
    }

    /** The lease's saved terms ({} before the tenant saves them). */
    private Map<String, Object> renterHouse(Map<String, Object> l) {
        Map<String, Object> rh = store.find("renter_houses", "lease_id", str(l.get("id")));
        return rh == null ? map() : rh;
    }

    private static Map<String, Object> renter(Map<String, Object> l) {
        return party(l, "renter");
    }

    /** The lease's renter or landlord form ({} before it is sent). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> party(Map<String, Object> l, String side) {
        Object p = l.get(side);
        return p instanceof Map ? (Map<String, Object>) p : map();
    }

    /** The latest paid (status 4) deposit order of the lease's tenant on its house, or null. */
    private Map<String, Object> paidDeposit(Map<String, Object> l) {
        Map<String, Object> paid = null;
        for (Map<String, Object> d : store.table("deposits")) {
            if (str(l.get("member_id")).equals(str(d.get("member_id")))
                    && str(l.get("house_id")).equals(str(d.get("house_id"))) && "4".equals(d.get("status"))) {
                paid = d;
            }
        }
        return paid;
    }

    /** The member's withdrawal account of this type, or null. */
    private Map<String, Object> ownAccount(Map<String, Object> m, String type) {
        for (Map<String, Object> a : store.table("withdraw_accounts")) {
            if (id(m).equals(str(a.get("member_id"))) && type.equals(a.get("type"))) return a;
        }
        return null;
    }

    /** The bank_bins row whose bin the card number starts with, or null. */
    private Map<String, Object> binOf(String card) {
        for (Map<String, Object> b : store.table("bank_bins")) if (card.startsWith(str(b.get("bin")))) return b;
        return null;
    }

    /** The logo URL of a bank on the host the app called ("" for no bank). */
    private static String logo(BackendServer.Request r, String bankId) {
        return bankId.isEmpty() ? "" : "http://" + r.host + "/upload/bank/" + bankId + ".png";
    }

    /** The rows of a table, largest numeric field (an id or a time) first. */
    private List<Map<String, Object>> newestFirst(String table, String key) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(store.table(table));
        rows.sort(Comparator.comparingLong((Map<String, Object> x) -> Long.parseLong(str(x.get(key)))).reversed());
        return rows;
    }

    /** A new map with these fields of a row (absent ones as ""). */
    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = map();
        for (String k : keys) out.put(k, row.get(k) == null ? "" : row.get(k));
        return out;
    }

    private static boolean isIdCard(String s) {
        return s.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /** A positive amount of 元 with at most 2 decimals. */
    private static boolean isYuan(String s) {
        return s.matches("\\d{1,8}(\\.\\d{1,2})?") && new BigDecimal(s).signum() > 0;
    }

    private static boolean isArea(String s) {
        return s.matches("\\d{1,5}(\\.\\d{1,2})?") && new BigDecimal(s).signum() > 0;
    }

    /** A meter reading ("" for none). */
    private static boolean isReading(String s) {
        return s.matches("(\\d{1,8}(\\.\\d{1,2})?)?");
    }

    private static String reading(String s) {
        return s.isEmpty() ? "0" : s;
    }

    /** True when s is n comma-separated counts. */
    private static boolean counts(String s, int n) {
        return s.matches("\\d{1,3}(,\\d{1,3}){" + (n - 1) + "}");
    }

    /** True when the list holds n non-blank values. */
    private static boolean filled(List<String> values, int n) {
        if (values == null || values.size() != n) return false;
        for (String v : values) if (v.trim().isEmpty()) return false;
        return true;
    }

    private static long fen(String yuan) {
        return new BigDecimal(yuan).movePointRight(2).longValue();
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Epoch seconds of a yyyy-MM-dd day's start in the server's time zone, or -1. */
    private static long epoch(String day) {
        if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) return -1;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return f.parse(day).getTime() / 1000;
        } catch (ParseException e) {
            return -1;
        }
    }

    /** The day n calendar months after a yyyy-MM-dd day, as the app computes it (OnlineSingupActivity.addDay). */
    private static String plusMonths(String day, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(epoch(day) * 1000);
        c.add(Calendar.MONTH, n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String day(Object seconds) {
        if (str(seconds).isEmpty()) return "";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(str(seconds)) * 1000));
    }

    private static String time(Object seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(str(seconds)) * 1000));
    }

    private static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
                + "</body></html>";
    }
}
