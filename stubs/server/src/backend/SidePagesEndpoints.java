// Stand-in for the app's own backend (not available): the scripts behind a house's side pages and the member's
// message pages. See Endpoints. The city list (citylist.php), a house's price changes ("price_changes": id,
// house_id, price, created_on; the first row of a house is its listing price) and viewings ("viewings": id,
// house_id, advicer_id of "advisers", member_id, created_on, rating "1" good / "2" bad / "0" none), an advert's long
// pictures ("adverts": id, city_id, pic_url, link_url, resolution, sort, update_time, title, detail [{pic_url,
// pic_desc}]), the house video page, the cut-rent activity page ("activities": id, script, title, content,
// start_time, end_time), system messages ("system_messages": SystemMessageBean's fields, msg_to a member_id) and
// comments ("comments": id, house_id, member_id, content, created_on, reply_comment_id "" or the comment answered).
package backend;

import static backend.Store.map;
import static backend.Store.str;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class SidePagesEndpoints {

    /** The key VideoPlayWebView signs embsig with (its client id and secret, as the app holds them). */
    private static final String VIDEO_KEY = "YOUR_CLIENT_ID-YOUR_CLIENT_SECRET";
    /** Rows of a "my comments" page. */
    private static final int COMMENT_PAGE_SIZE = 10;

    private final Store store;

    SidePagesEndpoints(Store store, Map<String, Endpoints.Handler> routes) {
        this.store = store;
        // the city list the splash screen stores for ChooseCityActivity
        routes.put("citylist.php", this::cities);
        // a house's price changes and viewings (HouseMoneyActivity, HouseShowActivity), its video (VideoPlayWebView)
        routes.put("sell/bjlist.php", this::priceChanges);
        routes.put("sell/dklist.php", this::viewings);
        routes.put("guest/playvedio.php", this::videoPage);
        // an advert's long pictures (LongPicActivity) and the cut-rent activity page (MovableActivity)
        routes.put("index/addetail.php", this::advert);
        routes.put("cutrent/wx.php", this::activityPage);
        // system messages (SystemMessageActivity), my comments and replies (CommentListActivity)
        routes.put("member/message.php", this::systemMessages);
        routes.put("house/comment.php?action=my_comment", this::myComments);
        routes.put("house/comment.php?action=reply_comment", this::replyComment);
    }

    /** citylist.php: no parameters. Reply: a bare array of the cities (City: id, name, lat, lng, url, tel). */
    private Object cities(BackendServer.Request r) {
        return new ArrayList<Object>(store.table("cities"));
    }

    /**
     * sell/bjlist.php: house_id. The house's prices, latest first (BianJiaBean): created_on (epoch s), price (the
     * house's unit: 元/月 for rent, 元 for sale) and floating, the change from the price before ("-200", "+300";
     * "0" for the listing price). Reply: a bare array; [] for an unknown house (the screen parses an array).
     */
    private Object priceChanges(BackendServer.Request r) {
        List<Object> rows = new ArrayList<Object>();
        if (store.find("houses", "id", r.param("house_id")) == null) return rows;
        long before = -1;
        for (Map<String, Object> p : ofHouse("price_changes", r.param("house_id"), false)) {
            long price = Long.parseLong(str(p.get("price")));
            long d = before < 0 ? 0 : price - before;
            rows.add(0, map("created_on", p.get("created_on"), "price", String.valueOf(price),
                    "floating", d > 0 ? "+" + d : String.valueOf(d)));
            before = price;
        }
        return rows;
    }

    /**
     * sell/dklist.php: house_id. The house's viewings, latest first (DaiKanBean): created_on (epoch s), the
     * adviser's adviser_avatar (relative path), adviser_name and phone, and of all the adviser's viewings dk_num,
     * good_num and bad_num (ratings "1" and "2"). Reply: a bare array; [] for an unknown house.
     */
    private Object viewings(BackendServer.Request r) {
        List<Object> rows = new ArrayList<Object>();
        if (store.find("houses", "id", r.param("house_id")) == null) return rows;
        for (Map<String, Object> v : ofHouse("viewings", r.param("house_id"), true)) {
            Map<String, Object> a = store.find("advisers", "advicer_id", str(v.get("advicer_id")));
            if (a == null) continue;
            int all = 0, good = 0, bad = 0;
            for (Map<String, Object> w : store.table("viewings")) {
                if (!str(a.get("advicer_id")).equals(str(w.get("advicer_id")))) continue;
                all++;
                if ("1".equals(w.get("rating"))) good++;
                if ("2".equals(w.get("rating"))) bad++;
            }
            rows.add(map("created_on", v.get("created_on"), "adviser_avatar", a.get("avatar"), "adviser_name",
                    a.get("realname"), "dk_num", String.valueOf(all), "good_num", String.valueOf(good), "bad_num",
                    String.valueOf(bad), "phone", a.get("phone")));
        }
        return rows;
    }

    /** The rows of a table for this house_id, by created_on (then id), oldest or latest first. */
    private List<Map<String, Object>> ofHouse(String table, String houseId, boolean latestFirst) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : store.table(table)) if (houseId.equals(str(p.get("house_id")))) rows.add(p);
        Comparator<Map<String, Object>> c = Comparator.comparingLong((Map<String, Object> p) ->
                Long.parseLong(str(p.get("created_on")))).thenComparingLong(p -> Long.parseLong(str(p.get("id"))));
        rows.sort(latestFirst ? c.reversed() : c);
        return rows;
    }

    /**
     * guest/playvedio.php (GET, VideoPlayWebView's WebView): vedio_id, embsig ("1_<ms>_<md5 of
     * vedio_id_ms_key>"). The video page (HTML) of the house with that vedio_id: its title and that the video
     * cannot be played, as the video hosting service is not available here; else a page saying the signature is
     * wrong or the video does not exist.
     */
    private Object videoPage(BackendServer.Request r) {
        String id = r.param("vedio_id");
        String[] sig = r.param("embsig").split("_", -1);
        String body;
        Map<String, Object> h = id.isEmpty() ? null : store.find("houses", "vedio_id", id);
        if (sig.length != 3 || !"1".equals(sig[0]) || !sig[1].matches("\\d{1,15}")
                || !md5(id + "_" + sig[1] + "_" + VIDEO_KEY).equals(sig[2])) {
            body = "<p>签名错误，无法播放</p>";
        } else if (h == null) {
            body = "<p>视频不存在</p>";
        } else {
            body = "<h3>" + esc(str(h.get("house_title"))) + "</h3><p>视频编号：" + esc(id)
                    + "</p><p>视频暂时无法播放：视频服务暂不可用。</p>";
        }
        return page("房源视频", body);
    }

    /**
     * index/addetail.php: picid (an advert's id), type ("1", the long-picture detail: LongPicActivity's only type).
     * Reply sucess "1", msg and data {id, title, pic_url, link_url, detail: [{id, pic_url, pic_desc}]} (pictures
     * relative to the image host); else sucess "0", msg and data "" (the screen then shows nothing).
     */
    private Object advert(BackendServer.Request r) {
        Map<String, Object> a = store.find("adverts", "id", r.param("picid"));
        if (!"1".equals(r.param("type"))) return map("sucess", "0", "msg", "参数错误", "data", "");
        if (a == null) return map("sucess", "0", "msg", "广告不存在", "data", "");
        List<Object> detail = new ArrayList<Object>();
        Object pics = a.get("detail");
        if (pics instanceof List) {
            for (Object p : (List<?>) pics) {
                Map<?, ?> m = (Map<?, ?>) p;
                detail.add(map("id", detail.size() + 1, "pic_url", m.get("pic_url"), "pic_desc", m.get("pic_desc")));
            }
        }
        return map("sucess", "1", "msg", "success", "data", map("id", a.get("id"), "title", a.get("title"),
                "pic_url", a.get("pic_url"), "link_url", a.get("link_url"), "detail", detail));
    }

    /**
     * cutrent/wx.php (GET, MovableActivity's WebView; no parameters): the cut-rent activity page (HTML) from
     * "activities": its title, text, dates and whether it is on now, and for the member of the latest login from
     * the same client the 房币 (house_money, yuan) the activity pays into.
     */
    private Object activityPage(BackendServer.Request r) {
        Map<String, Object> a = store.find("activities", "script", "cutrent/wx.php");
        if (a == null) return page("砍房租活动", "<p>活动不存在</p>");
        long now = System.currentTimeMillis() / 1000;
        long start = Long.parseLong(str(a.get("start_time"))), end = Long.parseLong(str(a.get("end_time")));
        Map<String, Object> m = store.lastLoginFrom(r.client);
        return page(str(a.get("title")), "<h3>" + esc(str(a.get("title"))) + "</h3><p>" + esc(str(a.get("content")))
                + "</p><p>活动时间：" + day(start) + " 至 " + day(end) + "</p><p>"
                + (now < start ? "活动未开始" : now > end ? "活动已结束" : "活动进行中") + "</p><p>"
                + (m == null ? "登录后参与活动" : "您的房币：" + m.get("house_money") + "元") + "</p>");
    }

    /**
     * member/message.php: type ("1" system messages, SystemMessageActivity's only type). No member is sent: the
     * member is the one of the latest login from the same client. The member's system messages not deleted by
     * them (to_del "0"), latest first (SystemMessageBean: id, msg_from, msg_to, msg_title, msg_content (HTML),
     * add_time (epoch s), is_new, from_del, to_del, belongs_to, replay_to). Reply msg "success" and data; else
     * msg "未登录" or "参数错误" and data [].
     */
    private Object systemMessages(BackendServer.Request r) {
        Map<String, Object> m = store.lastLoginFrom(r.client);
        if (m == null) return map("msg", "未登录", "data", Endpoints.list());
        if (!"1".equals(r.param("type"))) return map("msg", "参数错误", "data", Endpoints.list());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> s : store.table("system_messages")) {
            if (str(m.get("member_id")).equals(str(s.get("msg_to"))) && !"1".equals(s.get("to_del"))) rows.add(s);
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> s) -> Long.parseLong(str(s.get("add_time"))))
                .thenComparingLong(s -> Long.parseLong(str(s.get("id")))).reversed());
        return map("msg", "success", "data", rows);
    }

    /**
     * house/comment.php action=my_comment: member_id, token, page (from 1; 10 rows a page). The member's comments
     * and replies, latest first (CommentBean): id, house_id, username (the member's), content, created_on (epoch
     * s), comment_id_str (the ids of the replies to it, comma list). Reply msg "success" and data {list}, list []
     * past the last page; a bad page gives msg "参数错误" and data {list []}; a bad token gives token "0" and data "".
     */
    private Object myComments(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "msg", "登录失效", "data", "");
        if (!r.param("page").matches("[1-9]\\d{0,5}")) {
            return map("msg", "参数错误", "data", map("list", Endpoints.list()));
        }
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : store.table("comments")) {
            if (str(m.get("member_id")).equals(str(c.get("member_id")))) mine.add(c);
        }
        mine.sort(Comparator.comparingLong((Map<String, Object> c) -> Long.parseLong(str(c.get("created_on"))))
                .thenComparingLong(c -> Long.parseLong(str(c.get("id")))).reversed());
        List<Object> rows = new ArrayList<Object>();
        int from = Math.min((Integer.parseInt(r.param("page")) - 1) * COMMENT_PAGE_SIZE, mine.size());
        for (Map<String, Object> c : mine.subList(from, Math.min(from + COMMENT_PAGE_SIZE, mine.size()))) {
            List<String> replies = new ArrayList<String>();
            for (Map<String, Object> x : store.table("comments")) {
                if (str(c.get("id")).equals(str(x.get("reply_comment_id")))) replies.add(str(x.get("id")));
            }
            rows.add(map("id", c.get("id"), "house_id", c.get("house_id"), "username", m.get("username"),
                    "content", c.get("content"), "created_on", c.get("created_on"), "comment_id_str",
                    String.join(",", replies)));
        }
        return map("msg", "success", "data", map("list", rows));
    }

    /**
     * house/comment.php action=reply_comment: token, member_id, content, reply_comment_id. Stores the member's
     * reply to that comment (on the same house). Reply data ["回复成功"], else data [reason] (the screens take
     * data's text between the brackets and quotes); a bad token also gives token "0".
     */
    private Object replyComment(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "msg", "登录失效", "data", Endpoints.list("登录失效"));
        Map<String, Object> c = store.find("comments", "id", r.param("reply_comment_id"));
        String content = r.param("content").trim();
        if (c == null) return map("msg", "评论不存在", "data", Endpoints.list("评论不存在"));
        if (content.isEmpty()) return map("msg", "请输入回复内容", "data", Endpoints.list("请输入回复内容"));
        store.table("comments").add(map("id", store.nextId("comments", "id"), "house_id", c.get("house_id"), "member_id",
                m.get("member_id"), "content", content, "created_on", String.valueOf(System.currentTimeMillis() / 1000),
                "reply_comment_id", c.get("id")));
        return map("msg", "success", "data", Endpoints.list("回复成功"));
    }

    // ---------------------------------------------------------------- helpers

    /** The member of this member_id if token is its current token, or null. */
    private Map<String, Object> tokenMember(BackendServer.Request r) {
        Map<String, Object> m = store.find("members", "member_id", r.param("member_id"));
        return m != null && store.hasToken(r.param("member_id"), r.param("token")) ? m : null;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /** Lower-case hex MD5 of the UTF-8 text, as the app's util.MD5 makes it. */
    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
