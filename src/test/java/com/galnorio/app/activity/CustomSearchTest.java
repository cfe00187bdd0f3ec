package com.galnorio.app.activity;

import static com.galnorio.app.BackendRule.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.Constant;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.server.PersonalHousePushServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The custom search (私人定制) from the 我的 tab: the setup screens of each kind of house, the list of its houses and
 * the home list that follows it, against the backend stand-in; and the custom-search notification the house detail
 * starts (PersonalHousePushServer), on Robolectric's clock (the service's package is instrumented so that its
 * System.currentTimeMillis follows that clock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galnorio.app.server")
public class CustomSearchTest {

    private static final String TENANT = "13900139002";

    @Rule
    public BackendRule backend = new BackendRule();

    private final MyApplication app = MyApplication.getInstance();

    /** The screens set the app's kind of house for the whole process; later tests start without one. */
    @After
    public void noKindOfHouse() {
        Constant.house_way = "";
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }


    private static ListView homeList(MainActivity main) {
        return (ListView) main.findViewById(R.id.lv_houselist_home_fragment);
    }

    /** The home list shows houses below its header rows. */
    private static boolean homeShows(MainActivity main) {
        ListView list = homeList(main);
        return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a tab of a setup screen and picks a row of the list it drops down. */
    private void pick(Activity setup, int tab, int row) {
        tap(setup, tab);
        ListView rows = (ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_listview_left);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
    }

    /** From the 我的 tab's custom-search row, the setup screen HouseListCustomActivity hands over to. */
    private <T extends Activity> T setup(MainActivity main, Class<T> screen) {
        tap(main, R.id.rb_person);
        tap(main, R.id.rl_custom_house);
        return open(screen, started(open(HouseListCustomActivity.class, started(main, HouseListCustomActivity.class)),
                screen));
    }

    /** Saves the choices; the list of the custom search's houses that the reply opens. */
    private HouseListActivity save(Activity setup) throws Exception {
        tap(setup, R.id.btn_save_custom);
        backend.idleUntil(() -> shadowOf(setup).peekNextStartedActivity() != null);
        HouseListActivity list = open(HouseListActivity.class, started(setup, HouseListActivity.class));
        backend.idleUntil(() -> list.findViewById(R.id.iv_noresult).isShown() || rows(list).getAdapter() != null);
        return list;
    }

    private static ListView rows(HouseListActivity list) {
        return (ListView) list.findViewById(R.id.lv_houselist);
    }

    /** The prices the rows of a list show, header rows aside. */
    private static List<String> prices(ListView list) {
        List<String> shown = new ArrayList<String>();
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_house_list_price))
                    .getText().toString());
        }
        return shown;
    }

    @Test
    public void aCustomSearchSavedFromMyTabListsItsHousesAndTheHomeListFollowsIt() throws Exception {
        backend.logIn(TENANT);
        HouseCustomRentDetailActivity setup = setup(backend.mainScreen(), HouseCustomRentDetailActivity.class);
        pick(setup, R.id.tv_pop_city, 0);
        pick(setup, R.id.tv_pop_shangquan, 1);
        pick(setup, R.id.tv_pop_area, 1);
        pick(setup, R.id.tv_pop_price, 4);
        assertEquals("朝阳区 望京 2室 5000-8000元/月", text(setup, R.id.tv_pop_city) + " "
                + text(setup, R.id.tv_pop_shangquan) + " " + text(setup, R.id.tv_pop_area) + " "
                + text(setup, R.id.tv_pop_price));

        // 望京's whole-rent houses of two rooms at 5000-8000 a month, latest first.
        HouseListActivity list = save(setup);
        assertEquals(Arrays.asList("6900元", "7400元"), prices(rows(list)));
        // The reset button sets the search up again.
        tap(list, R.id.tv_house_list_reset);
        started(list, HouseListCustomActivity.class);
        // The next time the app starts, the home list shows the same houses.
        assertEquals(Arrays.asList("6900", "7400"), prices(homeList(backend.mainScreen())));
    }

    @Test
    public void theSaleAndSharedRentSetupsListTheirKindOfHouses() throws Exception {
        backend.logIn(TENANT);
        MainActivity main = backend.mainScreen();
        // Sale (the kind a message's house leaves): no request; the main screen it opens lists 学区房 at 300-500万.
        Constant.house_way = "2";
        HouseCustomSaleDetailActivity sale = setup(main, HouseCustomSaleDetailActivity.class);
        pick(sale, R.id.tv_pop_features, 0);
        pick(sale, R.id.tv_pop_price, 4);
        int requests = backend.server.requestCount();
        tap(sale, R.id.btn_save_custom);
        assertEquals(requests, backend.server.requestCount());
        MainActivity home = open(MainActivity.class, started(sale, MainActivity.class));
        backend.idleUntil(() -> homeShows(home));
        assertEquals(Arrays.asList("331万"), prices(homeList(home)));

        // Shared rent (the collect tab's 合租): 交通便利 and 主卧 rooms.
        tap(home, R.id.rb_collect);
        tap(home, R.id.type_change);
        HouseCustomJoinRentDetailActivity shared = setup(home, HouseCustomJoinRentDetailActivity.class);
        pick(shared, R.id.tv_pop_features, 0);
        pick(shared, R.id.tv_pop_area, 1);
        // 朝阳区's 望京, then 丰台区: the business area of 朝阳区 goes.
        pick(shared, R.id.tv_pop_city, 0);
        pick(shared, R.id.tv_pop_shangquan, 1);
        pick(shared, R.id.tv_pop_city, 3);
        assertEquals("another district drops the business area", "不限", text(shared, R.id.tv_pop_shangquan));
        assertEquals(Arrays.asList("4400元"), prices(rows(save(shared))));
        assertEquals("the saved search sends no business area", "0",
                backend.server.store().table("customizations").get(0).get("cityarea2_id"));
    }

    @Test
    public void scrolledToItsEndTheCustomListAddsItsNextPage() throws Exception {
        backend.logIn(TENANT);
        // No choices: the 11 whole-rent houses of 北京, 10 a page.
        HouseListActivity list = save(setup(backend.mainScreen(), HouseCustomRentDetailActivity.class));
        ListView rows = rows(list);
        assertEquals(10, prices(rows).size());
        rows.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        backend.idleUntil(() -> rows.getAdapter().getCount() != 10);
        assertEquals(11, prices(rows).size());
        assertEquals("7800元", prices(rows).get(10));
    }

    @Test
    public void loggedOutTheStandInRefusesTheCustomSearch() throws Exception {
        HouseCustomRentDetailActivity setup = setup(backend.mainScreen(), HouseCustomRentDetailActivity.class);
        pick(setup, R.id.tv_pop_city, 0);
        while (shadowOf(setup).getNextStartedActivity() != null) {
            // the login 我的 opened by itself
        }
        tap(setup, R.id.btn_save_custom);
        backend.idleUntil(() -> setup.isFinishing());
        // The refusal logs the app out: the login opens instead of the list.
        assertEquals("登录失效，请重新登录", BackendRule.lastAlert());
        assertEquals(PhoneLoginActivity.class.getName(),
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(setup).getNextStartedActivity());
    }

    /** The custom-search notifications posted so far. */
    private List<Notification> customNotifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = new ArrayList<Notification>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("房主儿私人定制房源提示".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                posted.add(n);
            }
        }
        return posted;
    }

    /** Starts the service as the detail asked it to. */
    private static void startService(Activity detail) {
        Intent start = shadowOf(detail).getNextStartedService();
        assertEquals(PersonalHousePushServer.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(PersonalHousePushServer.class, start).create().startCommand(0, 1);
    }

    /** Runs the clock until a custom-search notification is posted (at most two days); that notification. */
    private Notification nextNotification() {
        int before = customNotifications().size();
        for (int minutes = 0; customNotifications().size() == before; minutes += 10) {
            assertTrue("no notification in two days", minutes < 2 * 24 * 60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        }
        return customNotifications().get(before);
    }

    @Test
    public void theHouseDetailStartsTheCustomSearchNotificationAtHalfPastFive() throws Exception {
        backend.logIn(TENANT);
        MainActivity main = backend.mainScreen();
        ListView home = homeList(main);
        int row = home.getHeaderViewsCount();
        home.performItemClick(home.getAdapter().getView(row, null, home), row, row);
        // The member looks at the house and leaves it; at half past five the notification comes.
        startService(Robolectric.buildActivity(HouseDetailRentActivity.class,
                started(main, HouseDetailRentActivity.class)).setup().pause().get());
        Notification n = nextNotification();
        assertEquals("05:30", DateFormat.format("hh:mm", n.when).toString());
        assertEquals("小主儿！好房子已经为您订制完成，快到“私人定制”里查看吧！", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, app.getIntValue("notify_times"));
    }

    @Test
    public void theNotificationIsPostedSevenTimesAtMost() throws Exception {
        Intent house = new Intent(app, HouseDetailRentActivity.class).putExtra("house_id", "1");
        // The seventh: the service posts it at half past five and keeps the count; a day later it posts no more.
        app.saveValue("notify_times", 6);
        startService(Robolectric.buildActivity(HouseDetailRentActivity.class, house).setup().pause().get());
        assertEquals("05:30", DateFormat.format("hh:mm", nextNotification().when).toString());
        assertEquals(7, app.getIntValue("notify_times"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
        assertEquals(1, customNotifications().size());
        // At seven the detail does not start it.
        open(HouseDetailRentActivity.class, house);
        assertNull(shadowOf(app).getNextStartedService());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
