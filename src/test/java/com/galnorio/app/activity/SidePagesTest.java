/*
 * Checks several smaller screens: the city chooser, a house's side pages, its price and viewing
 * histories, the video and activity web pages, advert long pictures, system messages, the member's
 * comment list with paging and replies, and the two call screens. Expected values come from the
 * server's seed.json through seedRow, or from posting to the server directly, so each screen is
 * checked against the same data it loads. When a reply leaves no visible change, the tests count
 * ShadowLog entries (requestsSent, repliesHandled), taking a count before an action and waiting
 * for it to grow.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.City;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.bean.SystemMessageBean;
import com.galnorio.app.bean.Tags;
import com.galnorio.app.chat.activity.VideoCallActivity;
import com.galnorio.app.chat.activity.VoiceCallActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Scanner;

import backend.BackendServer;

/** Choosing a city, a house's side pages, system messages, my comments and the call screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SidePagesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The application object serves as the intents' context and supplies the stored token that
     * myComments sends.
     */
    private final MyApplication app = MyApplication.getInstance();

    /**
     * Each screen is built with setup(), so its lifecycle reaches resume and its requests may
     * already be on the way.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * A plain explicit intent. Tests add the extras each screen reads.
     */
    private Intent intent(Class<?> screen) {
        return new Intent(app, screen);
    }

    /**
     * Reads a text from a whole screen. The overload below reads one from a list row.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A null convertView makes the adapter build a fresh row. Its texts are read, and its own
     * buttons can be clicked.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * With the \A delimiter, Scanner returns the whole stream as one token. An empty body would
     * throw NoSuchElementException instead of returning "".
     */
    private static String get(String url) throws Exception {
        try (Scanner in = new Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    /** The day of an epoch-seconds time, as the lists show it. */
    private static String day(long seconds) {
        // Seconds are multiplied by 1000 for Date's milliseconds. For example, 1714124571 becomes
        // 1714124571000, and the day is formatted in the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /** A row of the stand-in's seed table, as the server holds it. */
    private static JSONObject seedRow(String table, String id) {
        // seed.json is read as a resource beside BackendServer on every call. Rows of the named
        // top-level array are matched by their "id" as a string.
        try (Scanner in = new Scanner(BackendServer.class.getResourceAsStream("seed.json"), "UTF-8")) {
            for (Object row : JSON.parseObject(in.useDelimiter("\\A").next()).getJSONArray(table)) {
                if (id.equals(((JSONObject) row).getString("id"))) {
                    return (JSONObject) row;
                }
            }
        }
        // A missing row fails the test with the table and id named, rather than with a null later
        // on.
        throw new AssertionError(table + " " + id + " not in the seed");
    }

    /** The member's comments as the server lists them to CommentListActivity, pages 1 and 2. */
    private JSONArray myComments(String memberId) throws Exception {
        // Pages 1 and 2 are joined. For member 1002 that is the 10 plus 4 comments the paging test
        // sees, so the new reply and comment 13 are both included.
        JSONArray all = new JSONArray();
        for (int page = 1; page <= 2; page++) {
            all.addAll(JSON.parseObject(backend.post("house/comment.php", "action=my_comment&member_id=" + memberId
                    + "&token=" + app.getStrValue("token") + "&page=" + page)).getJSONObject("data").getJSONArray("list"));
        }
        return all;
    }

    /** Scrolls the list to its last row and lets it come to rest, as a user's fling ends. */
    private static void scrollToEnd(CommentListActivity screen, ListView list) {
        // setSelection moves to the last row, and idling the looper lays the list out. The idle
        // state is then reported directly, since no real fling happens here.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Requests the screens have sent (HttpRequest logs each url as the request is made). */
    private static int requestsSent() {
        // ShadowLog keeps every entry logged in the test, so the count is cumulative. Callers
        // compare counts taken before and after an action.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("HttpRequest".equals(item.tag) && item.msg.startsWith("url: ")) {
                n++;
            }
        }
        return n;
    }

    /** Replies the screens have handled (BaseActivity.onFinish logs each). */
    private static int repliesHandled() {
        // Counts entries tagged "父类onFinish" so far. A rise after a snapshot shows that a reply
        // was handled, even when nothing on screen changes.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("父类onFinish".equals(item.tag)) {
                n++;
            }
        }
        return n;
    }

    private CommentListActivity comments(String phone) throws Exception {
        // Logs in before the screen is built, because the list request is sent during setup.
        backend.logIn(phone);
        return open(CommentListActivity.class, intent(CommentListActivity.class));
    }

    @Test
    public void choosingACityReturnsItsHostAndCoordinatesAndClearsTheAreas() throws Exception {
        // Stored as SplashActivity stores the server's city list.
        for (City c : JSON.parseArray(backend.post("citylist.php", ""), City.class)) {
            c.save();
        }
        // An area and a tag are saved first, so the test can check that choosing a city deletes
        // both.
        Quyu area = new Quyu();
        area.setName("朝阳区");
        area.save();
        Tags tag = new Tags();
        tag.setName("近地铁");
        tag.save();

        ChooseCityActivity choose = open(ChooseCityActivity.class, intent(ChooseCityActivity.class));
        ListView list = (ListView) choose.findViewById(R.id.citylist);
        // The count of four is the seed's city list.
        assertEquals(4, list.getAdapter().getCount());
        View shanghai = row(list, 1);
        assertEquals("上海", text(shanghai, R.id.tv_city_name));
        // Position and id 1 select the row just read, which belongs to the second city.
        list.performItemClick(shanghai, 1, 1);

        // The chooser returns its OK code. The extras carry the name, host, latitude and
        // longitude, all as strings.
        assertEquals(ChooseCityActivity.OK, shadowOf(choose).getResultCode());
        Intent picked = shadowOf(choose).getResultIntent();
        assertEquals("上海", picked.getStringExtra("cityname"));
        assertEquals("sh.rental-app.example", picked.getStringExtra("cityurl"));
        assertEquals("31.230", picked.getStringExtra("citylat"));
        assertEquals("121.473", picked.getStringExtra("citylng"));
        assertTrue(choose.isFinishing());
        // Both tables must be empty after the choice, so areas and tags from the previous city are
        // not kept.
        assertTrue(DataSupport.findAll(Quyu.class).isEmpty());
        assertTrue(DataSupport.findAll(Tags.class).isEmpty());
    }

    @Test
    public void theHousesDetailPagesShowTheHouseAndItsCompound() {
        JSONObject house = seedRow("houses", "1");
        // The house's borough_id links it to its compound row in the seed.
        JSONObject borough = seedRow("boroughs", house.getString("borough_id"));

        // HouseDetailRentActivity hands on the detail reply's "xiaoqu" (the compound) and the house's description.
        BoroughDescriptionActivity compound = open(BoroughDescriptionActivity.class,
                intent(BoroughDescriptionActivity.class).putExtra("xiaoqu", borough.toJSONString()));
        assertEquals("小区详情", text(compound, R.id.tv_tip));
        // Each label is checked against a field of the compound JSON passed as "xiaoqu".
        assertEquals("望京花园", text(compound, R.id.tv_borough_des_borough_name));
        assertEquals("朝阳区望京路168号", text(compound, R.id.tv_borough_des_borough_address));
        assertEquals("望京物业管理有限公司", text(compound, R.id.tv_borough_des_borough_management_company));
        assertEquals("1号线大望路站", text(compound, R.id.tv_borough_des_borough_subway));
        HouseDesActivity des = open(HouseDesActivity.class,
                intent(HouseDesActivity.class).putExtra("des", house.getString("house_desc")));
        assertEquals("望京花园 2室1厅 采光好，南朝向，业主诚心出租。", text(des, R.id.tv_des));

        // Nothing opens these two; they get the extras their own code reads.
        VillageActivity village = open(VillageActivity.class, intent(VillageActivity.class)
                .putExtra("name", borough.getString("borough_name"))
                .putExtra("address", borough.getString("borough_address"))
                .putExtra("quyu", borough.getString("cityarea_name"))
                .putExtra("bank", borough.getString("borough_bank"))
                .putExtra("wuyefei", borough.getString("borough_costs"))
                .putExtra("kaifa", borough.getString("borough_developer")));
        // Each field shows the extra of the same meaning. The households field has no extra and
        // shows "--".
        assertEquals("望京花园", text(village, R.id.tv_village_name));
        assertEquals("朝阳区", text(village, R.id.tv_village_quyu));
        assertEquals("工商银行、建设银行", text(village, R.id.tv_village_yinhang));
        assertEquals("5.2元/平米·月", text(village, R.id.tv_village_wuyefei));
        assertEquals("望京置业有限公司", text(village, R.id.tv_village_kaifashang));
        assertEquals("--", text(village, R.id.tv_village_hushu));
        MessageActivity details = open(MessageActivity.class, intent(MessageActivity.class)
                .putExtra("huxing", house.getString("house_room") + "室" + house.getString("house_hall") + "厅")
                .putExtra("area", house.getString("house_totalarea"))
                .putExtra("floor", house.getString("house_floor"))
                .putExtra("topfloor", house.getString("house_topfloor"))
                .putExtra("chaoxiang", house.getString("house_toward"))
                .putExtra("zhuangxiu", house.getString("house_fitment"))
                .putExtra("addresss", borough.getString("borough_address")));
        // huxing was built from room and hall counts, here 2 and 1.
        assertEquals("2室1厅", text(details, R.id.tv_message_huxing));
        assertEquals("58", text(details, R.id.tv_message_area));
        // Floor and top floor are joined as floor/top followed by 层.
        assertEquals("13/28层", text(details, R.id.tv_message_louceng));
        assertEquals("东", text(details, R.id.tv_message_chaoxiang));
        assertEquals("简装修", text(details, R.id.tv_message_zhuangxiu));
        // No build-time extra is given, so the field shows "--". "addresss" is passed with the
        // spelling the screen reads.
        assertEquals("--", text(details, R.id.tv_message_time));
        assertEquals("朝阳区望京路168号", text(details, R.id.tv_message_quxian));
    }

    @Test
    public void priceChangesListTheHousesPricesLatestFirst() throws Exception {
        // House 1's price history. The first row is the latest change.
        HouseMoneyActivity money = open(HouseMoneyActivity.class, intent(HouseMoneyActivity.class).putExtra("house_id", "1"));
        ListView list = (ListView) money.findViewById(R.id.lv_money_item);
        backend.idleUntil(() -> list.getAdapter() != null);
        // Three rows: two changes and the listing price.
        assertEquals(3, list.getAdapter().getCount());
        View latest = row(list, 0);
        // The row's time is the day of that change, formatted by day() as the screen shows it.
        assertEquals(day(1714124571), text(latest, R.id.tv_money_time));
        assertEquals("7400", text(latest, R.id.tv_money_now));
        // A fall is shown with its minus sign. The oldest row is the listing price, with a change
        // of "0".
        assertEquals("-200", text(latest, R.id.tv_change_money));
        assertEquals("the listing price", "7800", text(row(list, 2), R.id.tv_money_now));
        assertEquals("0", text(row(list, 2), R.id.tv_change_money));
    }

    @Test
    public void viewingsListTheAdvisersWithTheirCounts() throws Exception {
        // One row per adviser, the adviser with the latest viewing first.
        HouseShowActivity show = open(HouseShowActivity.class, intent(HouseShowActivity.class).putExtra("house_id", "1"));
        ListView list = (ListView) show.findViewById(R.id.lv_show_item);
        backend.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        View latest = row(list, 0);
        assertEquals("刘顾问", text(latest, R.id.tv_show_name));
        // The time shown is that adviser's latest viewing.
        assertEquals(day(1715500000), text(latest, R.id.tv_show_time));
        assertEquals("13600136001", text(latest, R.id.tv_show_phone));
        // All of 刘顾问's viewings: 3, two rated good and one bad.
        assertEquals("3", text(latest, R.id.tv_show_cishu));
        assertEquals("2", text(latest, R.id.tv_show_haoping));
        assertEquals("1", text(latest, R.id.tv_show_chaping));
        // The second row belongs to another adviser, so rows are grouped per adviser rather than
        // per viewing.
        assertEquals("孙顾问", text(row(list, 1), R.id.tv_show_name));
    }

    @Test
    public void theVideoPageNamesTheHouse() throws Exception {
        // "vedio_id" is the extra name the screen reads, and the id is taken from house 1's seed
        // row.
        VideoPlayWebView video = open(VideoPlayWebView.class,
                intent(VideoPlayWebView.class).putExtra("vedio_id", seedRow("houses", "1").getString("vedio_id")));
        // The page the web view loaded is fetched again over HTTP, so its HTML can be checked.
        String page = get(shadowOf((WebView) video.findViewById(R.id.wv_video_play)).getLastLoadedUrl());
        assertTrue(page, page.contains("<h3>望京花园 2室1厅 采光好</h3>"));
        assertTrue(page, page.contains("视频暂时无法播放"));
    }

    @Test
    public void anAdvertsLongPicturesAreListed() throws Exception {
        // AdsPagerAdapter puts the advert's id as an int.
        LongPicActivity advert = open(LongPicActivity.class, intent(LongPicActivity.class).putExtra("picid", 1));
        ListView list = (ListView) advert.findViewById(R.id.listview1);
        backend.idleUntil(() -> list.getAdapter() != null);
        // Several pictures are listed, and the single-picture web view stays hidden. The later
        // test covers the one-picture case.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, advert.findViewById(R.id.wb_longpic).getVisibility());
    }

    @Test
    public void theActivityPageShowsTheCutRentActivityAndTheMembersHouseMoney() throws Exception {
        // This member's house money is expected in the page.
        backend.logIn("13900139002");
        MovableActivity activity = open(MovableActivity.class, intent(MovableActivity.class));
        assertEquals("砍房租活动", text(activity, R.id.tv_tip));
        // The page is fetched by the URL the web view last loaded, and must carry the member's
        // balance.
        String page = get(shadowOf((WebView) activity.findViewById(R.id.wv_layout)).getLastLoadedUrl());
        assertTrue(page, page.contains("邀请好友帮您砍房租"));
        assertTrue(page, page.contains("您的房币：800.00元"));
    }

    @Test
    public void systemMessagesListTheMembersMessagesButNotTheDeletedOne() throws Exception {
        backend.logIn("13900139002");
        SystemMessageActivity messages = open(SystemMessageActivity.class, intent(SystemMessageActivity.class));
        ListView list = (ListView) messages.findViewById(R.id.lv_system_message);
        backend.idleUntil(() -> list.getAdapter() != null);
        // Six rows for this member. The first title is a comment reply, with the house title in
        // its text.
        ListAdapter rows = list.getAdapter();
        assertEquals(6, rows.getCount());
        assertEquals("评论回复", ((SystemMessageBean) rows.getItem(0)).getMsg_title());
        assertEquals("您对望京花园 2室1厅 采光好的评论收到了1条新回复。", text(row(list, 0), R.id.tv_sysytem_message_name));
        // No row may carry the deleted message's title.
        for (int i = 0; i < rows.getCount(); i++) {
            assertFalse("系统维护".equals(((SystemMessageBean) rows.getItem(i)).getMsg_title()));
        }
    }

    @Test
    public void myCommentsPageOnScrollAndAReplyIsStored() throws Exception {
        CommentListActivity screen = comments("13900139002");
        ListView list = (ListView) screen.findViewById(R.id.lv_comment);
        // The first page holds 10 comments.
        backend.idleUntil(() -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        // Reaching the end while idle asks for page 2, which brings the list to 14.
        scrollToEnd(screen, list);
        backend.idleUntil(() -> list.getAdapter().getCount() == 14);
        // Page 3 is empty: the list stays, and further scrolls ask no more.
        ListAdapter before = list.getAdapter();
        scrollToEnd(screen, list);
        // Even for an empty page 3 the screen sets a new adapter, so waiting for the adapter to
        // change shows that reply was handled.
        backend.idleUntil(() -> list.getAdapter() != before);
        assertEquals(14, list.getAdapter().getCount());
        // After an empty page, further scrolls to the end must send no request.
        int asked = requestsSent();
        scrollToEnd(screen, list);
        assertEquals(asked, requestsSent());

        // Reply to the latest comment (13).
        row(list, 0).findViewById(R.id.tv_reply).performClick();
        ((EditText) screen.findViewById(R.id.et_msg)).setText("已经续租一年，很满意。");
        // Sending hides the reply bar and clears the input once the server accepts the reply.
        screen.findViewById(R.id.tv_send_msg).performClick();
        View bar = screen.findViewById(R.id.rl_filter);
        backend.idleUntil(() -> bar.getVisibility() == View.GONE);
        assertEquals("", text(screen, R.id.et_msg));
        // The new reply is found by its text. Comment 13's comment_id_str must hold the reply's
        // id.
        String replyId = null, repliesTo13 = null;
        for (Object c : myComments("1002")) {
            JSONObject comment = (JSONObject) c;
            if ("已经续租一年，很满意。".equals(comment.getString("content"))) {
                replyId = comment.getString("id");
            } else if ("13".equals(comment.getString("id"))) {
                repliesTo13 = comment.getString("comment_id_str");
            }
        }
        assertNotNull(replyId);
        assertEquals(replyId, repliesTo13);
    }

    @Test
    public void aMemberWithoutCommentsSeesAnEmptyList() throws Exception {
        CommentListActivity screen = comments("13800138001");
        // A member without comments gets an alert, and no adapter is ever set.
        backend.idleUntil(() -> "暂无评论".equals(BackendRule.lastAlert()));
        ListView list = (ListView) screen.findViewById(R.id.lv_comment);
        assertNull(list.getAdapter());
        // The list itself is hidden, not just left empty.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void theCallScreensOpenAndClose() {
        for (Class<? extends Activity> screen : Arrays.asList(VoiceCallActivity.class, VideoCallActivity.class)) {
            // Both call screens are set up with no extras, then finished and destroyed.
            ActivityController<? extends Activity> call = Robolectric.buildActivity(screen).setup();
            call.get().finish();
            assertTrue(call.get().isFinishing());
            // After finish(), the rest of the lifecycle is run by hand so the activity reaches
            // destroyed.
            call.pause().stop().destroy();
            assertTrue(call.get().isDestroyed());
        }
    }

    @Test
    public void priceSignsAndAnUnknownHouseOrAdvert() throws Exception {
        // A rise is signed "+", the listing price "0".
        HouseMoneyActivity rise = open(HouseMoneyActivity.class, intent(HouseMoneyActivity.class).putExtra("house_id", "3"));
        ListView prices = (ListView) rise.findViewById(R.id.lv_money_item);
        backend.idleUntil(() -> prices.getAdapter() != null);
        assertEquals("+200", text(row(prices, 0), R.id.tv_change_money));
        assertEquals("0", text(row(prices, 1), R.id.tv_change_money));

        // An unknown house: no price changes (the list goes) and no viewings (the list stays, empty).
        HouseMoneyActivity noPrices = open(HouseMoneyActivity.class,
                intent(HouseMoneyActivity.class).putExtra("house_id", "999"));
        // For an unknown house the price list is hidden, with a 暂无记录 alert.
        backend.idleUntil(() -> noPrices.findViewById(R.id.lv_money_item).getVisibility() == View.GONE);
        assertEquals("暂无记录", BackendRule.lastAlert());
        // Counting first, then waiting for a higher count, ties the wait to the reply for the
        // viewings page opened next.
        int handled = repliesHandled();
        HouseShowActivity noViewings = open(HouseShowActivity.class,
                intent(HouseShowActivity.class).putExtra("house_id", "999"));
        ListView viewings = (ListView) noViewings.findViewById(R.id.lv_show_item);
        backend.idleUntil(() -> repliesHandled() > handled);
        // For an unknown house the viewings list stays visible with no adapter, unlike the hidden
        // price list.
        assertNull(viewings.getAdapter());
        assertEquals(View.VISIBLE, viewings.getVisibility());
        // A video id no house has: the page says so.
        VideoPlayWebView video = open(VideoPlayWebView.class, intent(VideoPlayWebView.class).putExtra("vedio_id", "XNOTHING"));
        assertTrue(get(shadowOf((WebView) video.findViewById(R.id.wv_video_play)).getLastLoadedUrl()).contains("视频不存在"));

        // An advert with one long picture shows it in the web view; an unknown advert shows nothing.
        LongPicActivity one = open(LongPicActivity.class, intent(LongPicActivity.class).putExtra("picid", 2));
        WebView picture = (WebView) one.findViewById(R.id.wb_longpic);
        backend.idleUntil(() -> shadowOf(picture).getLastLoadedUrl() != null);
        assertEquals("http://img.house.example/upload/ad/2_1.jpg", shadowOf(picture).getLastLoadedUrl());
        assertEquals(View.GONE, one.findViewById(R.id.listview1).getVisibility());
        // The count taken before opening the unknown advert ties the wait below to its reply.
        int answered = repliesHandled();
        LongPicActivity unknown = open(LongPicActivity.class, intent(LongPicActivity.class).putExtra("picid", 99));
        backend.idleUntil(() -> repliesHandled() > answered);
        // For an unknown advert, neither the list nor the web view gets anything.
        assertNull(((ListView) unknown.findViewById(R.id.listview1)).getAdapter());
        assertNull(shadowOf((WebView) unknown.findViewById(R.id.wb_longpic)).getLastLoadedUrl());
    }

    @Test
    public void myCommentsMaskTheUsernameAndTheReplyBarWantsText() throws Exception {
        CommentListActivity screen = comments("13900139002");
        ListView list = (ListView) screen.findViewById(R.id.lv_comment);
        backend.idleUntil(() -> list.getAdapter() != null);
        // The username keeps its first seven digits, with the last four shown as xxxx.
        assertEquals("1390013xxxx", text(row(list, 0), R.id.tv_name));

        View bar = screen.findViewById(R.id.rl_filter);
        // The reply bar is hidden until a row's reply button is pressed.
        assertEquals(View.GONE, bar.getVisibility());
        row(list, 0).findViewById(R.id.tv_reply).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Sending with an empty input is refused on the spot. The request count is unchanged and
        // the bar stays open.
        int asked = requestsSent();
        screen.findViewById(R.id.tv_send_msg).performClick();
        assertEquals("请输入回复内容", BackendRule.lastAlert());
        assertEquals(asked, requestsSent());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
