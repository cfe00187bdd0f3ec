/*
 * Drives the app's house-finding screens through Robolectric against BackendRule's server,
 * starting each test from a main screen reached the way the splash opens it. Screens are chained
 * by capturing the intent a tap starts and building the next activity from it. The helpers count
 * handled replies from log lines tagged "父类onFinish" and idle until that count grows, so each
 * assertion reads a list only after the matching response. Drop-downs are driven through the
 * latest popup window, with rows picked by their shown text and lists read back as "compound rooms
 * price" strings.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.Ditie;
import com.galnorio.app.bean.Quyu;
import com.galnorio.app.frag.HomeFragment;
import com.galnorio.app.http.HttpFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Finding houses from the main screen: the search screen and the whole-rent, shared-rent and 合租-search (sale
 * screen) lists with their filters, sorts and pages, against the backend stand-in. A list row reads "compound
 * rooms price" as the row shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class FindHousesTest {

    /**
     * Used only by the coupon-row test, which logs this number in through the server's SMS login
     * and publishes shared-rent houses with it.
     */
    private static final String LANDLORD = "13800138001";

    @Rule
    public BackendRule backend = new BackendRule();

    private final MyApplication app = MyApplication.getInstance();

    /**
     * The intent is usually one captured from a tap, so the built screen sees the extras the app
     * put on it.
     */
    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The main screen as SplashActivity opens it on a later start, with its home list and the city's districts and
     * subway lines saved.
     */
    private MainActivity main() throws Exception {
        // With this flag saved, the splash takes its later-start path and goes straight on to the
        // main screen.
        app.saveValue("NotFirstIn", true);
        SplashActivity splash = build(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Waits until the splash has finished and both saved tables, districts and subway lines,
        // hold rows.
        backend.idleUntil(() -> splash.isFinishing() && !DataSupport.findAll(Quyu.class).isEmpty()
                && !DataSupport.findAll(Ditie.class).isEmpty());
        MainActivity main = build(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        ListView list = (ListView) main.findViewById(R.id.lv_houselist_home_fragment);
        // The home list counts as loaded once its adapter has more items than header views, which
        // means at least one house row has arrived.
        backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        return main;
    }

    /** HomeFragment's popup menu, which shows once the home list has scrolled past its first two rows. */
    private static View popupMenu(MainActivity main) {
        ((ListView) main.findViewById(R.id.lv_houselist_home_fragment)).setSelection(3);
        // Idling lets the list's scroll handling run, so HomeFragment's static menu window is
        // shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return HomeFragment.mMenuView.getContentView();
    }

    /** The latest start of this screen. */
    private static Intent started(Activity from, Class<?> screen) {
        // Every queued start is drained and the last match wins, so starts of other screens queued
        // before it are thrown away.
        Intent found = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        // Fails with the screen's simple name when no queued start matched.
        assertNotNull(screen.getSimpleName() + " was not started", found);
        return found;
    }

    /** The screen the control opens, built with the intent it starts, after its first reply. */
    private <T extends Activity> T follow(Activity from, View control, Class<T> screen) throws Exception {
        // Drains earlier starts so that only what this click starts is searched; the loop body is
        // empty on purpose.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what was started before
        }
        // ShadowLog keeps the test's whole log, so this count only grows; a reply counts as
        // handled once one more tagged entry appears.
        int replies = repliesHandled();
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        T opened = build(screen, started(from, screen));
        // The wait follows the build, because the new screen sends its first request while it is
        // set up.
        backend.idleUntil(() -> repliesHandled() > replies);
        return opened;
    }

    private static int repliesHandled() {
        // Counts every entry with the tag; entries with other tags are skipped.
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if ("父类onFinish".equals(item.tag)) {
                n++;
            }
        }
        return n;
    }

    /** Does what the user does and returns the rows the list shows once the screen has handled the reply. */
    private List<String> after(Activity screen, Runnable action) throws Exception {
        // The count is taken before the action, so replies to earlier actions are not mistaken for
        // this one's.
        int replies = repliesHandled();
        action.run();
        backend.idleUntil(() -> repliesHandled() > replies);
        return rows(screen);
    }

    /** Picks a district and one of its rows in the area drop-down, and returns the rows that follow. */
    private List<String> area(Activity screen, String district, String row) throws Exception {
        // The left list picks the district and the right list the row under it, in that order,
        // because the right list holds the picked district's rows.
        return after(screen, () -> {
            View areas = dropDown(screen, R.id.main_tab1);
            pick(areas, R.id.pop_listview_left, district);
            pick(areas, R.id.pop_listview_right, row);
        });
    }

    /** The rows the house list shows; none while it shows its empty picture. */
    private static List<String> rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_houselist);
        List<String> rows = new ArrayList<String>();
        // A hidden swipe container or list means the empty picture is up, and that reads as no
        // rows.
        if (screen.findViewById(R.id.swipe_container).getVisibility() != View.VISIBLE
                || list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        // Unlike the home list, this list is read from item 0, with no header rows skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.tv_house_list_borough_name) + " " + text(row, R.id.tv_house_list_type) + " "
                    + text(row, R.id.tv_house_list_price));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean showsEmpty(Activity screen) {
        // Both must hold: the empty picture shown and the swipe container gone.
        return screen.findViewById(R.id.iv_noresult).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.swipe_container).getVisibility() == View.GONE;
    }

    /** Opens a filter tab's drop-down. */
    private static View dropDown(Activity screen, int tab) {
        // Robolectric records the latest popup window on the application's shadow, and that is the
        // drop-down the tab just opened.
        screen.findViewById(tab).performClick();
        return shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
    }

    /** Taps the row of a drop-down list that reads the label. */
    private static void pick(View dropDown, int list, String label) {
        // Rows are compared by their whole concatenated text. Every non-matching label is
        // collected so that a failure lists what the drop-down held.
        ListView l = (ListView) dropDown.findViewById(list);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            String shown = texts(row);
            if (label.equals(shown)) {
                l.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            labels.add(shown);
        }
        throw new AssertionError("no row " + label + " in " + labels);
    }

    /**
     * Depth first: a text view gives its text, a group concatenates its children, and any other
     * view adds nothing. A row holding text views 2室 and 1厅 gives 2室1厅.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return s.toString();
    }

    /** The list reports its last row on screen and the scroll coming to rest (the user asks for the next page). */
    private List<String> scrollToEnd(Activity screen) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.lv_houselist);
        // The screen itself is the list's scroll listener and is called directly, without
        // scrolling the list.
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) screen;
        int n = list.getAdapter().getCount();
        return after(screen, () -> {
            // With n rows, first visible n-1, one visible and total n puts the last row on screen;
            // with 10 rows that is first visible 9. The idle state that follows is what asks for
            // the next page.
            listener.onScroll(list, n - 1, 1, n);
            listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        });
    }

    /** Types into the search box and sends it with the keyboard's search key. */
    private static void search(SearchActivity screen, String text) {
        EditText box = (EditText) screen.findViewById(R.id.findedt);
        box.setText(text);
        // Sends the box's editor action as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The search screen from the home tab's search box, after its hot terms have come. */
    private SearchActivity searchScreen(MainActivity main) throws Exception {
        SearchActivity search = follow(main, main.findViewById(R.id.tv_home_search), SearchActivity.class);
        // Hot terms arrive in a reply of their own, so this waits until the first slot shows text.
        backend.idleUntil(() -> text(search.getWindow().getDecorView(), R.id.tv_search_k1).length() > 0);
        return search;
    }

    /** The search history the screen shows. */
    private static List<String> history(SearchActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lv_search);
        List<String> shown = new ArrayList<String>();
        // A hidden history list gives no terms.
        if (list.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                shown.add(texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return shown;
    }

    @Test
    public void theSearchShowsHotTermsSuggestionsAndHistoryAndOpensTheListOfItsResult() throws Exception {
        MainActivity main = main();
        // The base URL is kept so the test can show that searching leaves it unchanged.
        String base = HttpFactory.URL;
        SearchActivity search = searchScreen(main);
        // Asks the server for the hot terms directly and checks that the twelve slots show the
        // first twelve, in order.
        JSONArray hot = new JSONObject(backend.post("search/hotsearch.php", "")).getJSONArray("data");
        int[] slots = {R.id.tv_search_k1, R.id.tv_search_k2, R.id.tv_search_k3, R.id.tv_search_k4, R.id.tv_search_k5,
            R.id.tv_search_k6, R.id.tv_search_k7, R.id.tv_search_k8, R.id.tv_search_k9, R.id.tv_search_k10,
            R.id.tv_search_k11, R.id.tv_search_k12};
        for (int i = 0; i < slots.length; i++) {
            assertEquals(hot.getString(i), text(search.getWindow().getDecorView(), slots[i]));
        }
        assertEquals(base, HttpFactory.URL);
        assertEquals(Arrays.asList(), history(search));

        // Typing asks for the compounds whose name or address holds the text.
        int replies = repliesHandled();
        ((EditText) search.findViewById(R.id.findedt)).setText("国贸");
        // Setting the text sends the suggestion request; its reply fills the popup read below.
        backend.idleUntil(() -> repliesHandled() > replies);
        View suggestions = shadowOf(app).getLatestPopupWindow().getContentView();
        ListView compounds = (ListView) suggestions.findViewById(R.id.pop_listview_left);
        List<String> named = new ArrayList<String>();
        for (int i = 0; i < compounds.getAdapter().getCount(); i++) {
            named.add(texts(compounds.getAdapter().getView(i, null, compounds)));
        }
        assertEquals(Arrays.asList("建外SOHO", "国贸花园"), named);

        search(search, "望京");
        // The search hands its term to the whole-rent list as the "search_result" extra.
        Intent list = started(search, HouseRentFilterActivity.class);
        assertEquals("望京", list.getStringExtra("search_result"));
        assertEquals(base, HttpFactory.URL);
        HouseRentFilterActivity found = build(HouseRentFilterActivity.class, list);
        backend.idleUntil(() -> !rows(found).isEmpty());
        assertEquals(Arrays.asList("望京花园 2室1厅 6900", "望京花园 2室1厅 7400"), rows(found));

        search(search, "国贸");
        // A freshly opened search screen shows the saved history newest first.
        assertEquals(Arrays.asList("国贸", "望京"), history(searchScreen(main)));
    }

    @Test
    public void theSearchHistoryKeepsTheNewestTwentyTermsOnceEachAndAnEmptySearchIsRefused() throws Exception {
        List<String> kept = new ArrayList<String>();
        for (int i = 1; i <= 20; i++) {
            kept.add("小区" + i);
        }
        // Saved before the main screen starts, so the search screen loads these 20 terms; it shows
        // them reversed, 小区20 first.
        app.saveValue("searchHistoryList", SearchActivity.list2String(kept));
        MainActivity main = main();
        SearchActivity search = searchScreen(main);
        List<String> newestFirst = new ArrayList<String>(kept);
        Collections.reverse(newestFirst);
        assertEquals(newestFirst, history(search));

        // An empty term only raises an alert and starts nothing.
        search(search, "");
        assertEquals("请输入搜索条件", BackendRule.lastAlert());
        assertNull(shadowOf(search).getNextStartedActivity());

        // A term searched again moves to the top; a new one pushes the oldest out.
        search(search, "小区5");
        // Trace: 小区5 moves to the top with no duplicate, still 20 terms; 三里屯 makes 21, so the
        // oldest, 小区1, drops out. The top is then 三里屯, 小区5, 小区20 and the last is 小区2.
        search(search, "三里屯");
        search = searchScreen(main);
        List<String> shown = history(search);
        assertEquals(20, shown.size());
        assertEquals(Arrays.asList("三里屯", "小区5", "小区20"), shown.subList(0, 3));
        assertEquals("小区2", shown.get(19));
        assertFalse(shown.contains("小区1"));

        // A row of the history searches its term; the bin empties the history.
        ListView rows = (ListView) search.findViewById(R.id.lv_search);
        // Row 1 is 小区5, second after 三里屯.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        assertEquals("小区5", started(search, HouseRentFilterActivity.class).getStringExtra("search_result"));
        // The bin empties both the shown list and the saved history, as the screen opened
        // afterwards shows.
        search.findViewById(R.id.tv_search_delete).performClick();
        assertEquals(Arrays.asList(), history(search));
        assertEquals(Arrays.asList(), history(searchScreen(main)));
    }

    @Test
    public void theWholeRentListNarrowsWithEachFilterAPageAtATime() throws Exception {
        MainActivity main = main();
        // The rent item of the home popup menu opens the whole-rent list.
        HouseRentFilterActivity rent = follow(main, popupMenu(main).findViewById(R.id.ll_menu_rent),
                HouseRentFilterActivity.class);
        // The city's houses nearest first, 10 a page.
        assertEquals(Arrays.asList("望京花园 2室1厅 7400", "望京花园 2室1厅 6900", "建外SOHO 1室1厅 6200",
                "建外SOHO 2室1厅 7800", "东直门外小区 3室1厅 1万", "东直门外小区 2室1厅 1万", "华清嘉园 2室1厅 7600",
                "华清嘉园 1室1厅 4200", "中关村南路小区 1室1厅 4300", "方庄芳群园 1室1厅 4600"), rows(rent));
        // The first page holds 10 rows, so scrolling to the end adds the 11th house.
        List<String> all = scrollToEnd(rent);
        assertEquals(11, all.size());
        assertEquals("方庄芳群园 2室1厅 8300", all.get(10));

        // The filters add up: each pick below narrows the rows left by the ones before.
        List<String> rows = after(rent, () -> pick(dropDown(rent, R.id.main_tab2), R.id.pop_listview_left,
                "5000-8000元/月"));
        assertEquals(Arrays.asList("华清嘉园 2室1厅 7600", "建外SOHO 1室1厅 6200", "望京花园 2室1厅 6900",
                "望京花园 2室1厅 7400", "建外SOHO 2室1厅 7800"), rows);
        rows = area(rent, "朝阳区", "不限");
        assertEquals(Arrays.asList("建外SOHO 1室1厅 6200", "望京花园 2室1厅 6900", "望京花园 2室1厅 7400",
                "建外SOHO 2室1厅 7800"), rows);
        rows = after(rent, () -> pick(dropDown(rent, R.id.main_tab3), R.id.pop_listview_left, "2室"));
        assertEquals(Arrays.asList("望京花园 2室1厅 6900", "望京花园 2室1厅 7400", "建外SOHO 2室1厅 7800"), rows);
        // The business area row gives the area it names: 望京's houses only.
        rows = area(rent, "朝阳区", "望京");
        assertEquals("望京", text(rent.getWindow().getDecorView(), R.id.tv_area));
        assertEquals(Arrays.asList("望京花园 2室1厅 6900", "望京花园 2室1厅 7400"), rows);
        // The more tab's drop-down picks a group on the left and one of its values on the right.
        rows = after(rent, () -> {
            View more = dropDown(rent, R.id.main_tab4);
            pick(more, R.id.pop_listview_left, "特色");
            pick(more, R.id.pop_listview_right, "管家房源");
        });
        assertEquals(Arrays.asList("望京花园 2室1厅 7400"), rows);
    }

    @Test
    public void theSharedRentListNarrowsWithItsFilters() throws Exception {
        MainActivity main = main();
        HouseJoinRentFilterActivity shared = follow(main, popupMenu(main).findViewById(R.id.ll_menu_join_rent),
                HouseJoinRentFilterActivity.class);
        assertEquals(Arrays.asList("望京花园 4室2厅 1900", "建外SOHO 3室1厅 2600", "东直门外小区 3室1厅 1800",
                "华清嘉园 3室2厅 2200", "中关村南路小区 4室1厅 2700", "方庄芳群园 4室2厅 4400"), rows(shared));
        // A pull reloads the same houses, once each.
        assertEquals(rows(shared), after(shared, shared::onRefresh));

        List<String> rows = after(shared, () -> pick(dropDown(shared, R.id.main_tab2), R.id.pop_listview_left,
                "2000-3000元/月"));
        assertEquals(Arrays.asList("中关村南路小区 4室1厅 2700", "建外SOHO 3室1厅 2600", "华清嘉园 3室2厅 2200"), rows);
        // A district's 不限 row gives the whole district, kept for the next filters.
        rows = area(shared, "海淀区", "不限");
        assertEquals(Arrays.asList("中关村南路小区 4室1厅 2700", "华清嘉园 3室2厅 2200"), rows);
        rows = after(shared, () -> pick(dropDown(shared, R.id.main_tab3), R.id.pop_listview_left, "主卧"));
        assertEquals(Arrays.asList("中关村南路小区 4室1厅 2700"), rows);
        // The area tab's left 不限 drops the district but keeps the price and room filters, so rows
        // from other districts come back.
        rows = after(shared, () -> pick(dropDown(shared, R.id.main_tab1), R.id.pop_listview_left, "不限"));
        assertEquals(Arrays.asList("中关村南路小区 4室1厅 2700", "建外SOHO 3室1厅 2600"), rows);
        rows = area(shared, "朝阳区", "国贸");
        assertEquals(Arrays.asList("建外SOHO 3室1厅 2600"), rows);
    }

    @Test
    public void theSharedRentSearchOpensTheSaleScreenWhoseCouponRowOpensGetCoupons() throws Exception {
        // Three more shared-rent houses published by the landlord, so the list reaches its coupon row (the 9th).
        backend.post("login/sms.php", "username=" + LANDLORD);
        // Logs in with the code the server last sent by SMS to this number; the reply's member id
        // and token sign the posts below.
        JSONObject login = new JSONObject(backend.post("login/easy_login.php", "action=easy_login&username="
                + LANDLORD + "&login_yanzm=" + backend.server.lastSmsCode(LANDLORD))).getJSONObject("data");
        for (int i = 0; i < 3; i++) {
            // These houses carry no room counts, so their rows read 0室0厅.
            backend.post("guest/jointRent.php", "member_id=" + login.getString("memberid") + "&token="
                    + login.getString("token") + "&username=" + LANDLORD + "&borough_id=1&house_price=2500"
                    + "&owner_name=Li&owner_phone=" + LANDLORD + "&house_picture_url=upload/rent/a.jpg");
        }
        MainActivity main = main();
        SearchActivity search = searchScreen(main);
        // The type switch turns the search to 合租, and such a search opens the sale screen.
        search.findViewById(R.id.type_change).performClick();
        assertEquals("合租", text(search.getWindow().getDecorView(), R.id.searchzhengzu));
        search(search, "合租");
        HouseSaleFilterActivity sale = build(HouseSaleFilterActivity.class,
                started(search, HouseSaleFilterActivity.class));
        backend.idleUntil(() -> !rows(sale).isEmpty());
        List<String> rows = rows(sale);
        // Nine items: the coupon row is the last, index 8.
        assertEquals(9, rows.size());
        assertEquals(Arrays.asList("望京花园 0室0厅 2500", "望京花园 0室0厅 2500", "望京花园 0室0厅 2500",
                "中关村南路小区 4室1厅 2700", "望京花园 4室2厅 1900", "东直门外小区 3室1厅 1800", "方庄芳群园 4室2厅 4400",
                "建外SOHO 3室1厅 2600", "华清嘉园 3室2厅 2200"), rows);

        // Not logged in, the coupon row opens the coupon page.
        ListView list = (ListView) sale.findViewById(R.id.lv_houselist);
        // Clicking index 8 starts GetCouponsActivity, not a house detail.
        list.performItemClick(list.getAdapter().getView(8, null, list), 8, 8);
        GetCouponsActivity coupons = build(GetCouponsActivity.class, started(sale, GetCouponsActivity.class));
        assertTrue(coupons.findViewById(R.id.btn_get_coupons).isShown());

        rows = after(sale, () -> pick(dropDown(sale, R.id.main_tab3), R.id.pop_listview_left, "110-150平米"));
        assertEquals(Arrays.asList("中关村南路小区 4室1厅 2700", "望京花园 4室2厅 1900", "东直门外小区 3室1厅 1800",
                "建外SOHO 3室1厅 2600"), rows);
        rows = area(sale, "海淀区", "不限");
        assertEquals(Arrays.asList("中关村南路小区 4室1厅 2700"), rows);
    }

    @Test
    public void pagesEndWithoutMoreRowsAndEmptyResultsShowTheEmptyPicture() throws Exception {
        MainActivity main = main();
        HouseRentFilterActivity rent = follow(main, popupMenu(main).findViewById(R.id.ll_menu_rent),
                HouseRentFilterActivity.class);
        // The second scroll past the end adds nothing and alerts that there is no more data.
        List<String> nearest = scrollToEnd(rent);
        assertEquals(11, nearest.size());
        assertEquals(nearest, scrollToEnd(rent));
        assertEquals("没有更多的数据了", BackendRule.lastAlert());

        // The filtered list pages in one order: latest first, every house once.
        List<String> latest = Arrays.asList("方庄芳群园 2室1厅 8300", "方庄芳群园 1室1厅 4600", "东直门外小区 3室1厅 1万",
                "华清嘉园 2室1厅 7600", "建外SOHO 1室1厅 6200", "望京花园 2室1厅 6900", "东直门外小区 2室1厅 1万",
                "中关村南路小区 1室1厅 4300", "华清嘉园 1室1厅 4200", "望京花园 2室1厅 7400", "建外SOHO 2室1厅 7800");
        // Picking the area tab's 不限 switches the list to latest first. Scrolling twice gives the
        // same 11 rows, so the end is not repeated.
        assertEquals(latest.subList(0, 10), after(rent, () -> pick(dropDown(rent, R.id.main_tab1),
                R.id.pop_listview_left, "不限")));
        assertEquals(latest, scrollToEnd(rent));
        assertEquals(latest, scrollToEnd(rent));

        // A business area without houses (王府井, its district's last row) shows empty; 不限 brings the city back.
        assertEquals(Arrays.asList(), area(rent, "东城区", "王府井"));
        assertEquals("王府井", text(rent.getWindow().getDecorView(), R.id.tv_area));
        assertTrue(showsEmpty(rent));
        assertEquals(latest.subList(0, 10), after(rent, () -> pick(dropDown(rent, R.id.main_tab1),
                R.id.pop_listview_left, "不限")));
        assertFalse(showsEmpty(rent));

        // A subway station: the houses near it or in a compound by it; a station without any shows empty.
        List<String> rows = after(rent, () -> {
            View areas = dropDown(rent, R.id.main_tab1);
            pick(areas, R.id.pop_listview_left, "地铁");
            pick(areas, R.id.pop_listview_right1, "13号线");
            pick(areas, R.id.pop_listview_right2, "五道口");
        });
        assertEquals(Arrays.asList("华清嘉园 2室1厅 7600", "中关村南路小区 1室1厅 4300", "华清嘉园 1室1厅 4200"), rows);
        rows = after(rent, () -> {
            View areas = dropDown(rent, R.id.main_tab1);
            pick(areas, R.id.pop_listview_left, "地铁");
            pick(areas, R.id.pop_listview_right1, "1号线");
            pick(areas, R.id.pop_listview_right2, "西单");
        });
        assertEquals(Arrays.asList(), rows);
        assertTrue(showsEmpty(rent));
    }

    @Test
    public void thePriceSortGoesUpThenDownAcrossThePages() throws Exception {
        MainActivity main = main();
        HouseRentFilterActivity rent = follow(main, popupMenu(main).findViewById(R.id.ll_menu_rent),
                HouseRentFilterActivity.class);
        // The same price-sort pick is used twice: the first sorts ascending, and picking it again
        // reverses the order.
        Runnable priceSort = () -> {
            View more = dropDown(rent, R.id.main_tab4);
            pick(more, R.id.pop_listview_left, "排序");
            pick(more, R.id.pop_listview_right, "价格排序");
        };
        List<String> up = Arrays.asList("华清嘉园 1室1厅 4200", "中关村南路小区 1室1厅 4300", "方庄芳群园 1室1厅 4600",
                "建外SOHO 1室1厅 6200", "望京花园 2室1厅 6900", "望京花园 2室1厅 7400", "华清嘉园 2室1厅 7600",
                "建外SOHO 2室1厅 7800", "方庄芳群园 2室1厅 8300", "东直门外小区 2室1厅 1万", "东直门外小区 3室1厅 1万");
        assertEquals(up.subList(0, 10), after(rent, priceSort));
        assertEquals(up, scrollToEnd(rent));

        List<String> down = new ArrayList<String>(up);
        Collections.reverse(down);
        // The reversed order holds across pages too: the first page is the ten dearest, and
        // scrolling adds the cheapest last.
        assertEquals(down.subList(0, 10), after(rent, priceSort));
        assertEquals(down, scrollToEnd(rent));
    }
}
