/*
 * Exercises a house's chat, its comments and the member's message list on Robolectric screens.
 * Each screen is built from the intent its source control started. It is waited on until its list
 * or header has loaded, and its rows are then rendered into plain strings. A send types into the
 * shared input, taps send and returns the alert that follows. The talk and stored helpers post
 * directly to the server, so the tests can play the other side of a chat and compare what the
 * server keeps with what the screen shows.
 */
package com.galnorio.app.activity;

import static com.galnorio.app.BackendRule.lastAlert;
import static com.galnorio.app.BackendRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Talking about a house, against the backend stand-in: the chat with its owner, a broker or support
 * (HouseChatActivity), its comments with replies and reports (HouseCommentActivity), and the member's messages
 * (MessageListActivity) with the chats and comment list they open.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatAndCommentsTest {

    /**
     * The tenant writes from the house screens; the landlord answers through direct posts, using
     * its own token.
     */
    private static final String LANDLORD = "13800138001", TENANT = "13900139002";

    @Rule
    public BackendRule backend = new BackendRule();

    private final MyApplication app = MyApplication.getInstance();

    /**
     * setup() runs create, start and resume, so the layout exists and the first requests are out
     * when this returns.
     */
    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }


    /** The house detail a home list row opens (row 6: house 38, row 11: house 1), loaded. */
    private HouseDetailRentActivity detailFromHome(MainActivity main, int row) throws Exception {
        ListView list = (ListView) main.findViewById(R.id.lv_houselist_home_fragment);
        // Gets the row view from the adapter and clicks it, so the list's own item-click handler
        // starts the detail.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        HouseDetailRentActivity d = build(HouseDetailRentActivity.class, started(main, HouseDetailRentActivity.class));
        // The detail's bottom bar shows only once its data has loaded, so it marks the screen as
        // ready.
        backend.idleUntil(() -> d.findViewById(R.id.ll_house_detail_bottom).isShown());
        return d;
    }

    /** The intent a click on the control starts for the screen. */
    private static Intent click(Activity from, int control, Class<?> screen) {
        from.findViewById(control).performClick();
        // Idles the main looper so the click's posted work runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return started(from, screen);
    }

    /**
     * Each log entry with this tag counts as one handled reply; callers compare the count with a
     * baseline, never with a fixed number.
     */
    private static int repliesHandled() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("父类onFinish".equals(item.tag)) {
                n++;
            }
        }
        return n;
    }

    /** Does what the user does; returns the message the screen then shows (after the reply, if any). */
    private String alertAfter(Runnable action) throws Exception {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The action runs synchronously; the wait then covers any reply that produces the alert.
        action.run();
        backend.idleUntil(() -> lastAlert() != null);
        // Read once the wait ends, so a reply-driven message is returned rather than null.
        return lastAlert();
    }

    /** Types the text and taps send. */
    private String send(Activity screen, String text) throws Exception {
        return alertAfter(() -> {
            ((EditText) screen.findViewById(R.id.et_msg)).setText(text);
            // The same input and send button serve both chat and comment screens, so this helper
            // works for both.
            screen.findViewById(R.id.tv_send_msg).performClick();
        });
    }

    /** The chat's rows: "我：text" for the member's own messages, "对方：text" for the others. */
    private static List<String> chat(HouseChatActivity screen) {
        ListView lv = (ListView) screen.findViewById(R.id.lv_chat);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // An own message is shown in the right-hand bubble; when that is not visible, the text
            // comes from the left-hand bubble.
            rows.add(row.findViewById(R.id.rl_right).getVisibility() == View.VISIBLE
                    ? "我：" + text(row, R.id.btn_right) : "对方：" + text(row, R.id.btn_left));
        }
        return rows;
    }

    /** A chat screen opened with this intent, its house card shown (support has none). */
    private HouseChatActivity chatScreen(Intent intent) throws Exception {
        // Baseline taken before the build, so the screen's first reply raises the count past it.
        int replies = repliesHandled();
        HouseChatActivity c = build(HouseChatActivity.class, intent);
        // A support chat carries house id "-1" and has no house card. For it, a handled reply
        // alone ends the wait.
        backend.idleUntil(() -> repliesHandled() > replies && ("-1".equals(intent.getStringExtra("house_id"))
                || !text(c, R.id.tv_house_list_borough_name).isEmpty()));
        return c;
    }

    /** The comments screen's rows: "name：comment" and under it each reply "  name：reply", oldest reply first. */
    private static List<String> comments(HouseCommentActivity screen) {
        ListView lv = (ListView) screen.findViewById(R.id.lv_comment);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Joins main_textView and tv_username in that order, matching the name：comment form of
            // the expected rows.
            rows.add(text(row, R.id.main_textView) + "：" + text(row, R.id.tv_username));
            replies(row.findViewById(R.id.main_linearLayout), rows);
        }
        return rows;
    }

    /** The reply boxes inside a comment row, in the order they show (the innermost, oldest, first). */
    private static void replies(View view, List<String> rows) {
        // A reply box is recognised by its own id, because findViewById on a view also matches the
        // view itself. The reply text is read from add_textView03, two parents up.
        if (view.getId() == R.id.add_textView01) {
            rows.add("  " + text(view, R.id.add_textView01) + "："
                    + text((View) view.getParent().getParent(), R.id.add_textView03));
        } else if (view instanceof ViewGroup) {
            // Other groups are walked depth-first in child order, so replies come out in the order
            // the layout nests them.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                replies(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static View row(HouseCommentActivity screen, int row) {
        ListView lv = (ListView) screen.findViewById(R.id.lv_comment);
        // Builds a fresh row view each call, with the adapter's listeners attached, so clicking
        // its buttons acts on that comment.
        return lv.getAdapter().getView(row, null, lv);
    }

    private HouseCommentActivity commentScreen(Intent intent) throws Exception {
        HouseCommentActivity c = build(HouseCommentActivity.class, intent);
        // Waits for both the list adapter and the house header, since they may arrive in separate
        // replies.
        backend.idleUntil(() -> ((ListView) c.findViewById(R.id.lv_comment)).getAdapter() != null
                && !text(c, R.id.tv_house_list_borough_name).isEmpty());
        return c;
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // Trimmed, so spacing in the layout text does not affect the comparisons.
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    private String talk(String action, String token, String memberId, String form) throws Exception {
        // The form is appended as given, so the caller must URL-encode any values in it, as enc
        // does for message text.
        return backend.post("member/talk3.0.php", "action=" + action + "&token=" + token + "&member_id="
                + memberId + "&" + form);
    }

    /** The conversation's messages as the server keeps them: "sender_id：content", oldest first. */
    private List<String> stored(String token, String memberId, String houseId, String brokerId) throws Exception {
        // Reads the first page of house_type 1 messages for this house and broker pair from
        // data.data.
        JSONArray rows = new JSONObject(talk("allmsg", token, memberId, "house_type=1&page=1&house_id=" + houseId
                + "&broker_id=" + brokerId)).getJSONObject("data").getJSONArray("data");
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.getJSONObject(i).getString("sender_id") + "：" + rows.getJSONObject(i).getString("content"));
        }
        return out;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void aTenantChatsWithTheLandlordFromTheHouseDetail() throws Exception {
        backend.logIn(LANDLORD);
        // Kept now, because the tenant's login that follows replaces the saved token.
        String landlordToken = app.getStrValue("token");
        backend.logIn(TENANT);
        HouseDetailRentActivity detail = detailFromHome(backend.mainScreen(), 6);
        HouseChatActivity chat = chatScreen(click(detail, R.id.tv_sixin, HouseChatActivity.class));
        // This chat carries broker id 1001, the same id the landlord later posts as.
        assertEquals("1001", chat.getIntent().getStringExtra("broker_id"));
        assertEquals("建外SOHO 6200 整租 1室1厅", text(chat, R.id.tv_house_list_borough_name) + " "
                + text(chat, R.id.tv_house_list_price) + " " + text(chat, R.id.tv_house_list_renttype) + " "
                + text(chat, R.id.tv_house_list_type));
        assertEquals(Arrays.asList(), chat(chat));
        // the house's two features, without a third tag
        assertEquals("精装修 拎包入住", text(chat, R.id.tv_feature_tag1) + " " + text(chat, R.id.tv_feature_tag2));
        assertEquals(View.GONE, chat.findViewById(R.id.tv_feature_tag3).getVisibility());

        assertEquals("发送成功", send(chat, "请问押金怎么付？"));
        // the landlord answers; the chat's next poll brings it in under the question
        talk("sendmsg", landlordToken, "1001", "house_type=1&house_id=38&broker_id=1002&owner_phone=&content="
                + enc("押一付三，可以刷卡。"));
        // Advances the main looper clock by ten seconds so the chat's scheduled poll runs; the
        // wait below lets its reply land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        backend.idleUntil(() -> chat(chat).size() == 2);
        assertEquals(Arrays.asList("我：请问押金怎么付？", "对方：押一付三，可以刷卡。"), chat(chat));
        // On the server the tenant appears as 1002 and the landlord as 1001, in sending order.
        assertEquals(Arrays.asList("1002：请问押金怎么付？", "1001：押一付三，可以刷卡。"),
                stored(landlordToken, "1001", "38", "1002"));
    }

    @Test
    public void aTenantCommentsRepliesAndReportsFromTheHouseDetail() throws Exception {
        backend.logIn(TENANT);
        HouseDetailRentActivity detail = detailFromHome(backend.mainScreen(), 11);
        HouseCommentActivity screen = commentScreen(click(detail, R.id.ll_ping, HouseCommentActivity.class));
        assertEquals("望京花园", text(screen, R.id.tv_house_list_borough_name));
        // Two comments, each followed by its one reply; the tenant's name is shown only in masked
        // form.
        assertEquals(Arrays.asList("匿名用户：请问这套房子可以养宠物吗？", "  1390013xxxx：房东说小型宠物可以，需要提前沟通。",
                "1390013xxxx：房子采光很好，小区环境安静，房东人也不错。", "  匿名用户：同感，上周刚去看过。"), comments(screen));

        assertEquals("评论成功", send(screen, "楼下有便利店，生活方便。"));
        // The new comment adds one row, giving five rows in all from the earlier four.
        backend.idleUntil(() -> comments(screen).size() == 5);
        // The newest comment is listed first.
        assertEquals("1390013xxxx：楼下有便利店，生活方便。", comments(screen).get(0));

        // Row 1 is now the pet question, pushed down by the new comment. The reply targets it and
        // lands under its older reply.
        row(screen, 1).findViewById(R.id.tv_reply).performClick();
        assertEquals("回复成功", send(screen, "猫可以吗？"));
        backend.idleUntil(() -> comments(screen).size() == 6);
        assertEquals(Arrays.asList("匿名用户：请问这套房子可以养宠物吗？", "  1390013xxxx：房东说小型宠物可以，需要提前沟通。",
                "  1390013xxxx：猫可以吗？"), comments(screen).subList(1, 4));
        // The server's own list for house 1 also puts the new comment first.
        JSONObject list = new JSONObject(backend.post("house/comment.php", "action=comment_list&type=1&house_id=1"))
                .getJSONObject("data");
        assertEquals("楼下有便利店，生活方便。", list.getJSONArray("list").getJSONObject(0).getString("content"));

        row(screen, 1).findViewById(R.id.tv_report).performClick();
        PopupWindow report = shadowOf(app).getLatestPopupWindow();
        // One reason in the report popup submits the report at once.
        assertEquals("提交成功", alertAfter(() -> report.getContentView().findViewById(R.id.btn_3).performClick()));
        // The popup closes after a successful report.
        assertFalse(report.isShowing());
    }

    @Test
    public void theMessagesOpenTheirChatsAndMyComments() throws Exception {
        backend.logIn(TENANT);
        MainActivity main = backend.mainScreen();
        // Only checks that the message icon starts the message list; the screen that is built
        // comes from the drawer row below.
        click(main, R.id.iv_message_news, MessageListActivity.class);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        MessageListActivity messages = build(MessageListActivity.class,
                click(main, R.id.xiaoxitupian, MessageListActivity.class));
        ListView rows = (ListView) messages.findViewById(R.id.lv_chat);
        backend.idleUntil(() -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(0, null, rows);
        // The tenant has exactly one conversation.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("1380013xxxx 可以的，周六上午都方便。", text(row, R.id.tv_username) + " " + text(row, R.id.tv_content));

        // Clicking the row opens that conversation's chat with its house and broker.
        rows.performItemClick(row, 0, 0);
        HouseChatActivity chat = chatScreen(started(messages, HouseChatActivity.class));
        assertEquals("望京花园 6900", text(chat, R.id.tv_house_list_borough_name) + " " + text(chat, R.id.tv_house_list_price));
        backend.idleUntil(() -> chat(chat).size() == 2);
        assertEquals(Arrays.asList("我：您好，这套房子周末可以看房吗？", "对方：可以的，周六上午都方便。"), chat(chat));

        // The comment row of the message list opens the member's own comments.
        CommentListActivity mine = build(CommentListActivity.class,
                click(messages, R.id.rl_comment, CommentListActivity.class));
        ListView comments = (ListView) mine.findViewById(R.id.lv_comment);
        backend.idleUntil(() -> comments.getAdapter() != null);
        assertEquals("中关村附近性价比算高的。", text(comments.getAdapter().getView(0, null, comments), R.id.tv_content));
    }

    @Test
    public void aCommentIsRefusedWhenEmptyOrLoggedOut() throws Exception {
        backend.logIn(TENANT);
        HouseCommentActivity screen = commentScreen(new Intent(app, HouseCommentActivity.class).putExtra("house_id", "3"));
        List<String> before = comments(screen);
        // Empty and whitespace-only comments are refused with the same message.
        assertEquals("请输入评论内容", send(screen, ""));
        assertEquals("请输入评论内容", send(screen, "   "));

        // a token the server no longer knows: the screen logs out and opens the login
        app.saveValue("token", "0123456789abcdef0123456789abcdef");
        // The screen receives the server's refusal for the unknown token and shows it.
        assertEquals("登录失效", send(screen, "装修很新。"));
        assertEquals("exitlogin", app.getStrValue("login_flag"));
        assertTrue(screen.isFinishing());
        // Fails unless the login screen was started.
        started(screen, PhoneLoginActivity.class);
        HouseCommentActivity again = commentScreen(new Intent(app, HouseCommentActivity.class).putExtra("house_id", "3"));
        // The refused comment is absent after reopening, so the server did not store it.
        assertEquals(before, comments(again));
        row(again, 0).findViewById(R.id.tv_reply).performClick();
        // A reply has its own empty-content message, distinct from the comment's.
        assertEquals("请输入回复内容", send(again, ""));
    }

    @Test
    public void anEmptyConversationSupportAndTheOwnerByPhone() throws Exception {
        backend.logIn(LANDLORD);
        String landlordToken = app.getStrValue("token");
        // A third account with no conversations; logIn returns its member id.
        String me = backend.logIn("13700137009");
        int replies = repliesHandled();
        MessageListActivity messages = build(MessageListActivity.class, new Intent(app, MessageListActivity.class));
        // With no conversations no adapter is ever set, so the wait needs a handled reply instead.
        backend.idleUntil(() -> repliesHandled() > replies);
        assertNull(((ListView) messages.findViewById(R.id.lv_chat)).getAdapter());

        // support: a welcome, then its automatic answer under the question
        HouseChatActivity support = chatScreen(click(messages, R.id.rl_msg, HouseChatActivity.class));
        // Support opens with a single welcome row.
        assertEquals(1, chat(support).size());
        assertTrue(chat(support).get(0).startsWith("对方：您好，很高兴您能使用"));
        assertEquals("发送成功", send(support, "怎么交房租？"));
        assertEquals(Arrays.asList("我：怎么交房租？", "对方：感谢您的提问，我们会尽快给您回复"), chat(support).subList(1, 3));
        // On the server, support conversations use house "-1" and broker "1".
        assertEquals(Arrays.asList(me + "：怎么交房租？"), stored(app.getStrValue("token"), me, "-1", "1"));

        // the owner by phone (broker_id "0"), as the detail opens it: an empty conversation, then the message
        // reaches the landlord member of that phone
        HouseChatActivity owner = chatScreen(ownerChat("1", LANDLORD));
        // The owner chat starts empty.
        assertEquals(Arrays.asList(), chat(owner));
        assertEquals("发送成功", send(owner, "可以短租吗？"));
        assertEquals(Arrays.asList("我：可以短租吗？"), chat(owner));
        // The landlord reads the conversation as member 1001, with the sender's id as the broker.
        assertEquals(Arrays.asList(me + "：可以短租吗？"), stored(landlordToken, "1001", "1", me));

        // an owner whose phone is no member: the message shows as failed
        HouseChatActivity nobody = chatScreen(ownerChat("2", "13800138002"));
        // The owner's phone belongs to no member, so the send is refused with this message.
        assertEquals("房东暂未注册，无法接收消息", send(nobody, "在吗？"));
        View row = ((ListView) nobody.findViewById(R.id.lv_chat)).getAdapter().getView(0, null, null);
        // The test takes a single child in the status area as the mark of a failed send.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.ll_msg_status)).getChildCount());
    }

    /** The chat the house detail opens for a house listed by its owner (broker_id "0"). */
    private Intent ownerChat(String houseId, String phone) {
        // The empty chat and created_on extras mirror how the detail opens an owner chat.
        return new Intent(app, HouseChatActivity.class).putExtra("house_id", houseId).putExtra("broker_id", "0")
                .putExtra("owner_phone", phone).putExtra("chat", "").putExtra("created_on", "");
    }
}
