// Stand-in for the app's own backend (not available): the scripts of talking about a house: chat messages between
// a member and a house's owner, a broker or support (HouseChatActivity, MessageListActivity), the house card above
// a chat or the comments (house/msg_house.php), and a house's public comments (HouseCommentActivity; replies,
// "my comments" and reports are SidePagesEndpoints' and Endpoints'). See Endpoints.
// Chat messages ("talks"): id, house_id ("-1" for support), house_type, sender_id, receiver_id (a member_id, an
// adviser's advicer_id for a broker, or "1" support), content, created_on (epoch s), is_read "1" once the receiver
// has been given it in its conversation. A conversation is the messages of one house between two parties.
package backend;

import static backend.Endpoints.list;
import static backend.Store.map;
import static backend.Store.str;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TalkEndpoints {

    /** Messages of a conversation page and conversations of a message list page. */
    private static final int PAGE_SIZE = 20;
    private static final Comparator<Map<String, Object>> OLDEST_FIRST = Comparator.comparingLong(
            (Map<String, Object> t) -> Long.parseLong(str(t.get("created_on"))))
            .thenComparingLong(t -> Long.parseLong(str(t.get("id"))));

    private final Store store;

    TalkEndpoints(Store store, Map<String, Endpoints.Handler> routes) {
        this.store = store;
        // chat (HouseChatActivity, MessageListActivity) and the house card (HouseChatActivity, HouseCommentActivity)
        routes.put("member/talk3.0.php?action=sendmsg", this::sendMsg);
        routes.put("member/talk3.0.php?action=mymsg", this::myMsgs);
        routes.put("member/talk3.0.php?action=allmsg", this::allMsgs);
        routes.put("house/msg_house.php", this::messageHouse);
        // a house's comments (HouseCommentActivity)
        routes.put("house/comment.php?action=comment_list", this::comments);
        routes.put("house/comment.php?action=send_comment", this::sendComment);
    }

    /**
     * member/talk3.0.php action=sendmsg: token, member_id, house_id ("-1" to support), house_type, content,
     * broker_id and owner_phone. The receiver is broker_id ("1" support, else a member or an adviser); broker_id ""
     * or "0" is the house's owner, the member whose username is owner_phone (the house's owner_phone when none is
     * sent). Stores the message; reply data ["发送成功"], else data [reason] (the screen shows data's text between
     * the brackets and quotes): no such house or receiver, empty content, to oneself; a bad token also gives token
     * "0".
     */
    private Object sendMsg(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "msg", "登录失效", "data", list("登录失效"));
        String houseId = r.param("house_id"), broker = r.param("broker_id"), content = r.param("content").trim();
        Map<String, Object> h = store.find("houses", "id", houseId);
        if (h == null && !("-1".equals(houseId) && "1".equals(broker))) return refusal("房源不存在");
        String receiver = broker;
        if (broker.isEmpty() || "0".equals(broker)) {
            String phone = r.param("owner_phone").isEmpty() ? str(h.get("owner_phone")) : r.param("owner_phone");
            Map<String, Object> owner = store.memberByUsername(phone);
            if (owner == null) return refusal("房东暂未注册，无法接收消息");
            receiver = str(owner.get("member_id"));
        } else if (!"1".equals(broker) && store.find("members", "member_id", broker) == null
                && store.find("advisers", "advicer_id", broker) == null) {
            return refusal("对方不存在");
        }
        if (content.isEmpty()) return refusal("请输入您的信息");
        if (receiver.equals(str(m.get("member_id")))) return refusal("您不可以给自己发消息");
        store.table("talks").add(map("id", store.nextId("talks", "id"), "house_id", houseId, "house_type",
                r.param("house_type"), "sender_id", m.get("member_id"), "receiver_id", receiver, "content", content,
                "created_on", String.valueOf(System.currentTimeMillis() / 1000), "is_read", "0"));
        return map("msg", "success", "data", list("发送成功"));
    }

    /**
     * member/talk3.0.php action=mymsg (polled): token, member_id, house_id, house_type, broker_id. The messages of
     * this conversation sent to the member and not given to it yet, oldest first (MsgBean rows, see allmsg), now
     * marked read. Reply msg "success" and data (an array, [] when none); a bad token gives token "0" and data [].
     */
    private Object myMsgs(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "msg", "登录失效", "data", list());
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> t : conversation(r)) {
            if (str(m.get("member_id")).equals(str(t.get("receiver_id"))) && !"1".equals(t.get("is_read"))) {
                t.put("is_read", "1");
                rows.add(row(t));
            }
        }
        return map("msg", "success", "data", rows);
    }

    /**
     * member/talk3.0.php action=allmsg: token, member_id, house_id, house_type, broker_id, page (from 1, 20 a page).
     * With a house_id and broker_id, a page of that conversation counted from the latest message, oldest first
     * (the member's messages to it are then all read); with neither (MessageListActivity), the member's
     * conversations, each by the latest message the member received in it, latest first. Rows (MsgBean):
     * sender_id, receiver_id, username and avatar (the sender's; "" for support or a broker), content, created_on,
     * house_id, house_type. Reply msg "success" and data {data: rows}; a bad page gives msg "参数错误" and no rows,
     * a bad token also token "0".
     */
    private Object allMsgs(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "msg", "登录失效", "data", map("data", list()));
        if (!r.param("page").matches("[1-9]\\d{0,5}")) return map("msg", "参数错误", "data", map("data", list()));
        int page = Integer.parseInt(r.param("page"));
        String me = str(m.get("member_id"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        if (r.param("house_id").isEmpty() && r.param("broker_id").isEmpty()) {
            Map<String, Map<String, Object>> latest = new LinkedHashMap<String, Map<String, Object>>();
            for (Map<String, Object> t : store.table("talks")) {
                if (me.equals(str(t.get("receiver_id")))) latest.merge(t.get("house_id") + "/" + t.get("sender_id"), t,
                        (a, b) -> OLDEST_FIRST.compare(a, b) < 0 ? b : a);
            }
            rows.addAll(latest.values());
            rows.sort(OLDEST_FIRST.reversed());
            int from = Math.min((page - 1) * PAGE_SIZE, rows.size());
            rows = rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()));
        } else {
            rows = conversation(r);
            for (Map<String, Object> t : rows) if (me.equals(str(t.get("receiver_id")))) t.put("is_read", "1");
            int to = Math.max(rows.size() - (page - 1) * PAGE_SIZE, 0);
            rows = rows.subList(Math.max(to - PAGE_SIZE, 0), to);
        }
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> t : rows) out.add(row(t));
        return map("msg", "success", "data", map("data", out));
    }

    /**
     * house/msg_house.php: house_id. The house card (MessageHouseList): id, borough_name, house_price, house_room,
     * house_hall, house_feature, house_thumb, click_num, updated_time, lat (the longitude, the app's convention),
     * lng, and house_way in this script's terms: "0" whole rent, "1" shared rent, "2" sale. Reply msg "success"
     * and data; an unknown house (support's "-1") gives msg "房源不存在" and data "".
     */
    private Object messageHouse(BackendServer.Request r) {
        Map<String, Object> h = store.find("houses", "id", r.param("house_id"));
        if (h == null) return map("msg", "房源不存在", "data", "");
        Map<String, Object> card = map("id", h.get("id"));
        for (String k : new String[] {"borough_name", "house_price", "house_room", "house_hall", "house_feature",
                "house_thumb", "click_num", "updated_time", "lat", "lng"}) {
            card.put(k, str(h.get(k)));
        }
        String way = str(h.get("house_way"));
        card.put("house_way", "1".equals(way) ? "0" : "3".equals(way) ? "1" : way);
        return map("msg", "success", "data", card);
    }

    /**
     * house/comment.php action=comment_list: house_id (token, member_id and type "1" are sent too; comments are
     * public). The house's comments, latest first (CommentBean: id, username ("" for a visitor), content,
     * created_on, comment_id_str: the ids of the replies in its thread, oldest first, comma list), in data.list;
     * data.reply_list holds those replies (CommentBean) by id. Reply msg "success"; an unknown house gives msg
     * "房源不存在" and an empty list.
     */
    private Object comments(BackendServer.Request r) {
        Map<String, Object> replies = new LinkedHashMap<String, Object>();
        List<Object> rows = new ArrayList<Object>();
        if (store.find("houses", "id", r.param("house_id")) == null) {
            return map("msg", "房源不存在", "data", map("list", rows, "reply_list", replies));
        }
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : store.table("comments")) {
            if (r.param("house_id").equals(str(c.get("house_id")))) all.add(c);
        }
        all.sort(OLDEST_FIRST);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> c = all.get(i);
            if (!str(c.get("reply_comment_id")).isEmpty()) continue;
            List<String> thread = new ArrayList<String>();
            for (Map<String, Object> x : all) {
                if (x != c && root(x) == c) {
                    thread.add(str(x.get("id")));
                    replies.put(str(x.get("id")), comment(x, ""));
                }
            }
            rows.add(comment(c, String.join(",", thread)));
        }
        return map("msg", "success", "data", map("list", rows, "reply_list", replies));
    }

    /**
     * house/comment.php action=send_comment: token, member_id, type ("1"), content, house_id. Stores the member's
     * comment on the house. Reply data ["评论成功"], else data [reason] (no such house, empty content); a bad token
     * also gives token "0".
     */
    private Object sendComment(BackendServer.Request r) {
        Map<String, Object> m = tokenMember(r);
        if (m == null) return map("token", "0", "msg", "登录失效", "data", list("登录失效"));
        String content = r.param("content").trim();
        if (store.find("houses", "id", r.param("house_id")) == null) return refusal("房源不存在");
        if (content.isEmpty()) return refusal("请输入评论内容");
        store.table("comments").add(map("id", store.nextId("comments", "id"), "house_id", r.param("house_id"), "member_id",
                m.get("member_id"), "content", content, "created_on", String.valueOf(System.currentTimeMillis() / 1000),
                "reply_comment_id", ""));
        return map("msg", "success", "data", list("评论成功"));
    }

    // ---------------------------------------------------------------- helpers

    /** The member of this member_id if token is its current token, or null. */
    private Map<String, Object> tokenMember(BackendServer.Request r) {
        Map<String, Object> m = store.find("members", "member_id", r.param("member_id"));
        return m != null && store.hasToken(r.param("member_id"), r.param("token")) ? m : null;
    }

    private static Map<String, Object> refusal(String reason) {
        return map("msg", reason, "data", list(reason));
    }

    /** The messages of house_id between member_id and broker_id, oldest first. */
    private List<Map<String, Object>> conversation(BackendServer.Request r) {
        String me = r.param("member_id"), other = r.param("broker_id");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> t : store.table("talks")) {
            String from = str(t.get("sender_id")), to = str(t.get("receiver_id"));
            if (r.param("house_id").equals(str(t.get("house_id")))
                    && (me.equals(from) && other.equals(to) || other.equals(from) && me.equals(to))) {
                rows.add(t);
            }
        }
        rows.sort(OLDEST_FIRST);
        return rows;
    }

    /** A message as MsgBean reads it. */
    private Map<String, Object> row(Map<String, Object> t) {
        Map<String, Object> sender = store.find("members", "member_id", str(t.get("sender_id")));
        return map("sender_id", t.get("sender_id"), "receiver_id", t.get("receiver_id"), "username",
                sender == null ? "" : sender.get("username"), "avatar", sender == null ? "" : sender.get("avatar"),
                "content", t.get("content"), "created_on", t.get("created_on"), "house_id", t.get("house_id"),
                "house_type", t.get("house_type"));
    }

    /** The comment a reply's thread starts from (the comment itself when it answers none). */
    private Map<String, Object> root(Map<String, Object> c) {
        Map<String, Object> up = store.find("comments", "id", str(c.get("reply_comment_id")));
        return up == null ? c : root(up);
    }

    /** A comment as CommentBean reads it. */
    private Map<String, Object> comment(Map<String, Object> c, String replyIds) {
        Map<String, Object> author = store.find("members", "member_id", str(c.get("member_id")));
        return map("id", c.get("id"), "username", author == null ? "" : author.get("username"), "content",
                c.get("content"), "created_on", c.get("created_on"), "comment_id_str", replyIds);
    }
}
