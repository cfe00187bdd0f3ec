/*
 * Checks the collect tab and the browsing history on the main screen under Robolectric, against
 * the backend that BackendRule serves. Each test logs in or stays logged out, taps tab buttons,
 * waits with backend.idleUntil until the list rows match, then checks the server's collect list or
 * the LitePal HouseList table. Under Robolectric a tap that starts a screen only records its
 * intent, so the helpers build that activity from the intent and wait for it to load before
 * reading it. Constant.house_way is process-wide state that the lists set, so it is cleared after
 * every test.
 */
package com.galnorio.app.frag;

import static com.galnorio.app.BackendRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.Constant;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.activity.HouseDetailRentActivity;
import com.galnorio.app.activity.HouseRentFilterActivity;
import com.galnorio.app.activity.HouseListActivity;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.bean.HouseList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collect tab (CollectFragment: the member's collected houses, whole or shared rent, from the stand-in) and the
 * browsing history beside it (BrowsingHistoryFragment: the houses opened, kept on the device), from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectAndHistoryTest {

    /**
     * The two accounts the tests log in as. The checks rely on what the backend holds for each:
     * the tenant has two collected whole-rent houses and one shared one, and the landlord starts
     * with none.
     */
    private static final String LANDLORD = "13800138001", TENANT = "13900139002";

    /**
     * Every test's backend calls (logIn, mainScreen, post, idleUntil) go through this rule.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Supplies the token that collected() sends, and the context for a detail intent built by
     * hand.
     */
    private final MyApplication app = MyApplication.getInstance();

    /** The lists set the app's kind of house (整租/合租) for the whole process; later tests start without one. */
    @After
    public void noKindOfHouse() {
        Constant.house_way = "";
    }

    /**
     * setup() runs create, start, resume and visible in order, so the returned screen's views
     * exist and are attached before the caller reads them.
     */
    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }


    /** The whole-rent list from the home tab's popup menu, its first page shown. */
    private HouseRentFilterActivity rentList(MainActivity main) throws Exception {
        ((ListView) main.findViewById(R.id.lv_houselist_home_fragment)).setSelection(3);
        // Idling runs the list's scroll callbacks before the static popup menu of HomeFragment is
        // read and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        HomeFragment.mMenuView.getContentView().findViewById(R.id.ll_menu_rent).performClick();
        // The menu click only records the start, so the rent list is built from that recorded
        // intent.
        HouseRentFilterActivity rent = build(HouseRentFilterActivity.class, started(main, HouseRentFilterActivity.class));
        // Waiting for at least four rows makes sure row 2, which the tests open, has arrived.
        backend.idleUntil(() -> rows(rent.getWindow().getDecorView()).size() > 3);
        return rent;
    }

    /** Taps a row of the screen's house list; the house detail it opens, its reply handled. */
    private HouseDetailRentActivity open(Activity from, ListView list, int row) throws Exception {
        // getView makes a fresh row view for the click, and the row number is passed as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return detail(started(from, HouseDetailRentActivity.class));
    }

    private HouseDetailRentActivity detail(Intent intent) throws Exception {
        HouseDetailRentActivity d = build(HouseDetailRentActivity.class, intent);
        // isShown also needs every parent to be visible, so this waits until the whole bottom bar
        // is on screen.
        backend.idleUntil(() -> d.findViewById(R.id.ll_house_detail_bottom).isShown());
        return d;
    }

    private static void click(View control) {
        control.performClick();
        // Idling runs what the click posted to the main looper before click returns. Work outside
        // the main looper is left to idleUntil or settle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment the main screen shows in its tab area. */
    private static Fragment tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Several tab fragments can be added to main_content at once, with the others hidden,
            // so only the one not hidden counts. The first match is returned.
            if (f.getId() == R.id.main_content && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        // Throwing here turns a missing tab into a test failure instead of a null that fails
        // later.
        throw new AssertionError("no tab shown");
    }

    private static View shown(MainActivity main) {
        // The view is looked up on each call, so after a tap changes the tab, callers call shown
        // again to get the new view.
        return tab(main).getView();
    }

    private static ListView list(View screen) {
        return (ListView) screen.findViewById(R.id.lv_houselist);
    }

    /** The rows the house list shows (community, layout, price); none while it shows its empty picture. */
    private static List<String> rows(View screen) {
        List<String> rows = new ArrayList<String>();
        ListView list = list(screen);
        // A hidden swipe container means the empty picture is up, so rows the adapter still holds
        // are not counted. A list with no adapter yet also gives no rows.
        if (screen.findViewById(R.id.swipe_container).getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return rows;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Example: community 建外SOHO, layout 1室1厅 and price 6200元 give the row "建外SOHO 1室1厅
            // 6200元".
            rows.add(text(row, R.id.tv_house_list_borough_name) + " " + text(row, R.id.tv_house_list_type) + " "
                    + text(row, R.id.tv_house_list_price));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean showsEmpty(View screen) {
        // Both must hold, the picture visible and the container gone, which matches the container
        // check rows() uses.
        return screen.findViewById(R.id.iv_noresult).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.swipe_container).getVisibility() == View.GONE;
    }

    /** Lets the screens' delayed reloads run and their replies come. */
    private void settle() throws Exception {
        // Thirty rounds of 100 ms of looper time let about 3 s of delayed posts run. The real 20
        // ms sleep each round lets work outside the looper clock finish between rounds.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The ids of the member's collected houses of that kind, as the collect tab asks the stand-in for them. */
    private List<String> collected(String phone, String memberId, String type) throws Exception {
        // Asks the server directly, so the check does not depend on what the tab shows. The
        // reply's fanhui array holds one object per collected house.
        JSONArray rows = new JSONObject(backend.post("member/scdy.php", "action=collectlist&id=-1&type=" + type
                + "&member_id=" + memberId + "&username=" + phone + "&token=" + app.getStrValue("token")))
                .getJSONArray("fanhui");
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < rows.length(); i++) {
            // Only each id is kept, in the reply's order, so callers can compare against an exact
            // list.
            ids.add(rows.getJSONObject(i).getString("id"));
        }
        return ids;
    }

    @Test
    public void aHouseCollectedFromItsDetailShowsInTheCollectTabAndOpens() throws Exception {
        // logIn returns the member id that collected() sends.
        String me = backend.logIn(LANDLORD);
        MainActivity main = backend.mainScreen();
        HouseRentFilterActivity rent = rentList(main);
        // Row 2 of the whole-rent list is house 38 at 6200, as the later checks confirm.
        HouseDetailRentActivity house = open(rent, list(rent.getWindow().getDecorView()), 2);
        assertEquals("6200", text(house.getWindow().getDecorView(), R.id.tv_house_detail_price));
        click(house.findViewById(R.id.tv_add_detaillist));
        // Waits until the server lists exactly house 38 as the landlord's whole-rent collection,
        // so the tab below has it to load.
        backend.idleUntil(() -> collected(LANDLORD, me, "rent").equals(Arrays.asList("38")));

        click(main.findViewById(R.id.rb_collect));
        View tab = shown(main);
        backend.idleUntil(() -> rows(tab).equals(Arrays.asList("建外SOHO 1室1厅 6200元")));
        // 合租 lists the shared houses collected: none; 整租 again lists it.
        click(tab.findViewById(R.id.type_change));
        // The label switching to 合租 together with the empty picture shows that the tab asked for
        // shared houses.
        backend.idleUntil(() -> showsEmpty(tab) && "合租".equals(text(tab, R.id.searchzhengzu)));
        click(tab.findViewById(R.id.type_change));
        backend.idleUntil(() -> rows(tab).equals(Arrays.asList("建外SOHO 1室1厅 6200元")));

        // The click goes to the row's background view, not to the list's item click, so this is
        // the path the row handles itself.
        click(list(tab).getAdapter().getView(0, null, list(tab)).findViewById(R.id.ly_item_background1));
        HouseDetailRentActivity again = detail(started(main, HouseDetailRentActivity.class));
        // The house_id extra carries the collected id, 38, to the detail.
        assertEquals("38", again.getIntent().getStringExtra("house_id"));
        assertEquals("6200", text(again.getWindow().getDecorView(), R.id.tv_house_detail_price));
    }

    @Test
    public void theHousesOpenedAreKeptNewestFirstOpenAgainAndTheResetEmptiesThem() throws Exception {
        backend.logIn(TENANT);
        MainActivity main = backend.mainScreen();
        HouseRentFilterActivity rent = rentList(main);
        ListView houses = list(rent.getWindow().getDecorView());
        // Rows 0, 2, 0 open 望京花园, 建外SOHO, then 望京花园 again. The history expects 建外SOHO then 望京花园,
        // so the second opening neither adds a row nor moves the house ahead.
        open(rent, houses, 0);
        open(rent, houses, 2);
        open(rent, houses, 0);

        click(main.findViewById(R.id.rb_collect));
        click(shown(main).findViewById(R.id.ll_browsing_history));
        View history = shown(main);
        // The same tab area now shows the history, recognised by its title.
        assertEquals("浏览记录", text(history, R.id.tagname));
        assertEquals(Arrays.asList("建外SOHO 1室1厅 6200元", "望京花园 2室1厅 7400元"), rows(history));

        // Row 0 of the history is 建外SOHO, so the detail it opens must show 6200.
        list(history).performItemClick(list(history).getAdapter().getView(0, null, list(history)), 0, 0);
        Intent opened = started(main, HouseDetailRentActivity.class);
        // The From extra marks the detail as opened from the history.
        assertEquals("HouseListBrowse", opened.getStringExtra("From"));
        assertEquals("6200", text(detail(opened).getWindow().getDecorView(), R.id.tv_house_detail_price));

        // 清空 empties it, and it stays empty (the tenant's collected houses are not listed in its place).
        click(history.findViewById(R.id.tv_house_list_reset));
        // settle is used instead of idleUntil because nothing should change: the list must stay
        // empty through the delayed reloads.
        settle();
        assertTrue(showsEmpty(history));
        // The history lives in the LitePal HouseList table, and the reset leaves no rows there.
        assertEquals(0, DataSupport.findAll(HouseList.class).size());
    }

    @Test
    public void uncollectingTakesTheHouseOutAndSharedRentListsTheSharedHouses() throws Exception {
        String me = backend.logIn(TENANT);
        MainActivity main = backend.mainScreen();
        click(main.findViewById(R.id.rb_collect));
        View tab = shown(main);
        // The tenant's collected Beijing houses, latest collected first.
        backend.idleUntil(() -> rows(tab).equals(Arrays.asList("华清嘉园 1室1厅 4200元", "望京花园 2室1厅 7400元")));
        // The tab's delayed reloads run first: a reload clears the rows the delete's reply removes from.
        settle();
        // Row 0 is 华清嘉园 at 4200. Deleting it must leave only 望京花园 in the list.
        click(list(tab).getAdapter().getView(0, null, list(tab)).findViewById(R.id.bt_houselist_delete));
        backend.idleUntil(() -> rows(tab).equals(Arrays.asList("望京花园 2室1厅 7400元")));
        // Id 1 is the whole-rent house still collected, 望京花园.
        assertEquals(Arrays.asList("1"), collected(TENANT, me, "rent"));

        click(tab.findViewById(R.id.type_change));
        // With 合租 the list shows the tenant's single shared house.
        backend.idleUntil(() -> rows(tab).equals(Arrays.asList("望京花园 4室2厅 1900元")));
        settle();
        click(list(tab).getAdapter().getView(0, null, list(tab)).findViewById(R.id.bt_houselist_delete));
        backend.idleUntil(() -> rows(tab).isEmpty());
        // hezu is the type value the collect list takes for shared rent.
        assertEquals(Arrays.asList(), collected(TENANT, me, "hezu"));
    }

    @Test
    public void bothCollectedHousesDeletedBeforeEitherReplyComesAreBothTakenOut() throws Exception {
        String me = backend.logIn(TENANT);
        MainActivity main = backend.mainScreen();
        click(main.findViewById(R.id.rb_collect));
        View tab = shown(main);
        backend.idleUntil(() -> rows(tab).size() == 2);
        // Waits out the delayed reloads first, for the same reason as the single delete above.
        settle();
        // The second delete is tapped before the first one's reply has come.
        ListView houses = list(tab);
        // No idling between the two taps, so both deletes are sent before any reply is handled.
        houses.getAdapter().getView(0, null, houses).findViewById(R.id.bt_houselist_delete).performClick();
        houses.getAdapter().getView(1, null, houses).findViewById(R.id.bt_houselist_delete).performClick();
        // Both rows must go, not only the one whose reply comes last.
        backend.idleUntil(() -> rows(tab).isEmpty());
        assertEquals(Arrays.asList(), collected(TENANT, me, "rent"));
    }

    @Test
    public void loggedOutOrWithNothingCollectedTheTabShowsTheEmptyPicture() throws Exception {
        // Without logIn first, the main screen is logged out.
        MainActivity out = backend.mainScreen();
        click(out.findViewById(R.id.rb_collect));
        View tab = shown(out);
        settle();
        assertTrue(showsEmpty(tab));
        // Nor is a house collected: its detail asks to log in.
        HouseDetailRentActivity house = detail(new Intent(app, HouseDetailRentActivity.class)
                .putExtra("house_id", "38"));
        click(house.findViewById(R.id.tv_add_detaillist));
        started(house, PhoneLoginActivity.class);

        // The landlord's collection is empty in both kinds at this point, which the two checks
        // below rely on.
        backend.logIn(LANDLORD);
        MainActivity in = backend.mainScreen();
        click(in.findViewById(R.id.rb_collect));
        View mine = shown(in);
        settle();
        assertTrue(showsEmpty(mine));
        // Switching to 合租 must still show the picture, not a stale whole-rent list.
        click(mine.findViewById(R.id.type_change));
        settle();
        assertTrue(showsEmpty(mine));
    }

    @Test
    public void anEmptyHistoryShowsItsPictureAPullShowsTheHousesOpenedSinceAndTheCollectionIsOneTapAway() throws Exception {
        backend.logIn(TENANT);
        MainActivity main = backend.mainScreen();
        click(main.findViewById(R.id.rb_collect));
        click(shown(main).findViewById(R.id.ll_browsing_history));
        View history = shown(main);
        // This test has opened no house yet, so the history shows its picture.
        assertTrue(showsEmpty(history));

        HouseRentFilterActivity rent = rentList(main);
        open(rent, list(rent.getWindow().getDecorView()), 0);
        // The user pulls the list down.
        ((SwipeRefreshLayout.OnRefreshListener) tab(main)).onRefresh();
        settle();
        // Row 0 of the rent list is 望京花园 at 7400, the one house opened since.
        assertEquals(Arrays.asList("望京花园 2室1厅 7400元"), rows(history));
        // 房源清单 swaps back to the collected houses.
        click(history.findViewById(R.id.ll_house_repertoire));
        View collect = shown(main);
        // Rows are read through shown again, since the tab area now holds the collect tab.
        backend.idleUntil(() -> rows(collect).equals(Arrays.asList("华清嘉园 1室1厅 4200元", "望京花园 2室1厅 7400元")));
    }

    @Test
    public void theHistoryFromThePersonTabListsTheHousesOpenedAndItsResetEmptiesIt() throws Exception {
        backend.logIn(TENANT);
        MainActivity main = backend.mainScreen();
        HouseRentFilterActivity rent = rentList(main);
        // Row 2 is 建外SOHO at 6200, the one house this history should hold.
        open(rent, list(rent.getWindow().getDecorView()), 2);
        click(main.findViewById(R.id.rb_person));
        click(shown(main).findViewById(R.id.rl_browse_record));
        // The person tab's entry opens a separate HouseListActivity, built from the intent its tap
        // recorded.
        HouseListActivity history = build(HouseListActivity.class, started(main, HouseListActivity.class));
        View screen = history.getWindow().getDecorView();
        assertEquals(Arrays.asList("建外SOHO 1室1厅 6200元"), rows(screen));
        // 清空 leaves it empty (the tenant's collected houses are not listed in its place).
        click(history.findViewById(R.id.tv_house_list_reset));
        settle();
        // settle waits through the reloads, so the empty picture must still be up after them.
        assertTrue(showsEmpty(screen));
    }
}
