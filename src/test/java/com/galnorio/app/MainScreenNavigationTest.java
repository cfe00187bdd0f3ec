/*
 * Drives the main screen under Robolectric and checks that each navigation control starts the
 * expected screen, and that the started screen comes to a loaded state. The click helper first
 * drains intents that were already started. It then clicks, idles the main looper and takes the
 * single new intent. The open helper builds the target from that intent, waits through the rule
 * until a per-screen predicate holds, and fails if the screen finished. A log-tag counter, with a
 * baseline kept in a field before each open, lets the answered predicates tell that a new server
 * reply arrived.
 */
package com.galnorio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.activity.ChooseCityActivity;
import com.galnorio.app.activity.HouseCustomRentDetailActivity;
import com.galnorio.app.activity.HouseJoinRentFilterActivity;
import com.galnorio.app.activity.HouseListActivity;
import com.galnorio.app.activity.HouseListCustomActivity;
import com.galnorio.app.activity.HouseRentActivity;
import com.galnorio.app.activity.HouseRentFilterActivity;
import com.galnorio.app.activity.InviteFrag;
import com.galnorio.app.activity.ManageHouseActivty;
import com.galnorio.app.activity.MessageListActivity;
import com.galnorio.app.activity.MyCouponsActivity;
import com.galnorio.app.activity.MyHouseRentActivity;
import com.galnorio.app.activity.PaymentServiceActivity;
import com.galnorio.app.activity.PersonalCenterActivity;
import com.galnorio.app.activity.PhoneLoginActivity;
import com.galnorio.app.activity.PublishingHousesActivity;
import com.galnorio.app.activity.SearchActivity;
import com.galnorio.app.activity.SettingActivity;
import com.galnorio.app.downpayment.activity.ContractManagerActivity;
import com.galnorio.app.downpayment.activity.StaySignedContractActivity;
import com.galnorio.app.downpayment.activity.WithDrawActivity;
import com.galnorio.app.frag.HomeFragment;
import com.galnorio.app.http.HttpFactory;
import com.galnorio.app.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.function.Predicate;

/**
 * Every row, button and menu item the main screen wires (我的 tab, side menu, the home screen's own controls and
 * its popup menu, 发布 tab) starts a screen that opens with that intent and shows its layout, against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenNavigationTest {

    /**
     * Account that the logged-in tests use; the cash amounts and balances asserted below are what
     * the backend returns for it.
     */
    private static final String LANDLORD = "13800138001";

    /**
     * Supplies login, the main screen, direct member lookups and the idle-until wait that every
     * test here goes through.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Used to save the custom search value that changes where the custom-house row leads.
     */
    private final MyApplication app = MyApplication.getInstance();

    /** Replies the screens had handled when the screen under test was opened. */
    private int replies;

    /**
     * setup() runs create, start and resume, so the layout is inflated and the screen's first
     * requests are already sent when this returns.
     */
    private static <T extends Activity> T build(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }


    /**
     * The click only posts the tab switch to the main looper; idling runs it, so the tab's views
     * are in place before the caller looks for them.
     */
    private static void tab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** HomeFragment's popup menu, which shows once the home list has scrolled past its first two rows. */
    private static View popupMenu(MainActivity main) {
        ((ListView) main.findViewById(R.id.lv_houselist_home_fragment)).setSelection(3);
        // Scrolling posts the scroll callback, so the looper must idle before HomeFragment has
        // shown its static popup.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails fast if the popup did not show, instead of letting the lookups in its content view
        // fail later.
        assertTrue(HomeFragment.mMenuView.isShowing());
        return HomeFragment.mMenuView.getContentView();
    }

    /** The one intent the click starts. */
    private static Intent click(Activity from, View control) {
        // The loop body is empty on purpose: each call to getNextStartedActivity removes one
        // queued intent. The next intent read is then the one this click starts.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what was started before
        }
        control.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(from).getNextStartedActivity();
        // When nothing was started, the failure message names the control by its resource entry
        // name.
        assertNotNull(control.getResources().getResourceEntryName(control.getId()) + " started nothing", started);
        return started;
    }

    /**
     * Each log entry with this tag counts as one reply that a screen handled. Only the rise of the
     * count after a baseline matters, never its absolute value.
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

    /** Opens the screen with the intent; it must stay open and come to show what it should (after its reply). */
    private <T extends Activity> T open(Intent intent, Class<T> screen, Predicate<? super T> shows) throws Exception {
        // Checks the intent's target before building, so a control that leads to the wrong class
        // fails here rather than by timing out.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The baseline is taken before the screen exists, so the screen's own first reply already
        // raises the count past it.
        replies = repliesHandled();
        T opened = build(screen, intent);
        // The predicate is tested against the built screen on each pass of the wait, so views
        // filled in by a later reply are seen.
        backend.idleUntil(() -> shows.test(opened));
        // The predicate alone would accept a screen that showed its views and then finished
        // itself; this rejects that case.
        assertFalse(screen.getSimpleName() + " closed", opened.isFinishing());
        return opened;
    }

    private <T extends Activity> T follow(Activity from, View control, Class<T> screen, Predicate<? super T> shows)
            throws Exception {
        // The click must come first, because the screen can only be built from the intent that the
        // click started.
        return open(click(from, control), screen, shows);
    }

    private <T extends Activity> T follow(Activity from, int control, Class<T> screen, Predicate<? super T> shows)
            throws Exception {
        // Resolves the id in the source activity's own hierarchy. Popup-menu controls live in
        // another window, so they go through the View overload instead.
        return follow(from, from.findViewById(control), screen, shows);
    }

    /** The text view shows a text. */
    private static Predicate<Activity> text(int id) {
        // Needs both visibility and non-empty text, so a view filled while hidden, or shown but
        // empty, keeps the wait going.
        return s -> s.findViewById(id).isShown() && ((TextView) s.findViewById(id)).getText().length() > 0;
    }

    /** The list has been given its rows. */
    private static Predicate<Activity> list(int id) {
        // Only checks that an adapter is set, not how many rows it has, so an empty list still
        // counts as loaded.
        return s -> ((AdapterView<?>) s.findViewById(id)).getAdapter() != null;
    }

    /** The screen has handled a reply (for scripts the stand-in does not know) and shows the view. */
    private Predicate<Activity> answered(int id) {
        // Compared with the baseline that open saved, so replies handled before this screen opened
        // don't satisfy it.
        return s -> repliesHandled() > replies && s.findViewById(id).isShown();
    }

    private static void assertDials(Intent intent, String number) {
        // Call rows start a dial intent rather than a screen, so they are checked by action and
        // tel: data instead of through open.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + number, intent.getDataString());
    }

    @Test
    public void theRowsOfMyTabOpenTheirScreens() throws Exception {
        backend.logIn(LANDLORD);
        MainActivity main = backend.mainScreen();
        tab(main, R.id.rb_person);
        TextView cash = (TextView) main.findViewById(R.id.tv_ready_money);
        // Waits until the tab shows the member's cash before following any row. Note the space
        // after the currency sign here, which the withdraw screen below does not have.
        backend.idleUntil(() -> "￥ 3500.00".equals(cash.getText().toString()));

        follow(main, R.id.rl_user, PersonalCenterActivity.class, text(R.id.tv_scores_value));
        follow(main, R.id.rl_cash_money, WithDrawActivity.class,
                s -> "￥3500.00".equals(((TextView) s.findViewById(R.id.tv_cash_money)).getText().toString()));
        follow(main, R.id.rl_order_yuekan, StaySignedContractActivity.class, list(R.id.lv_stay_payment));
        follow(main, R.id.rl_contract_manage, ContractManagerActivity.class, list(R.id.lv_down_payment));
        follow(main, R.id.rl_browse_record, HouseListActivity.class, text(R.id.tagname));
        follow(main, R.id.rl_house_manage, ManageHouseActivty.class, list(R.id.xlistview));
        // The coupon list is a pull-to-refresh wrapper, so the adapter is read from its inner
        // refreshable view.
        follow(main, R.id.rl_my_coupons, MyCouponsActivity.class,
                s -> ((PullToRefreshListView) s.findViewById(R.id.lv_my_coupons)).getRefreshableView()
                        .getAdapter() != null);
        follow(main, R.id.rl_addfriends, InviteFrag.class, text(R.id.tv_introduce));
        follow(main, R.id.rl_setting, SettingActivity.class, text(R.id.tv_version));
        assertDials(click(main, main.findViewById(R.id.rl_call)), "01055501234");

        // No custom search saved: HouseListCustomActivity hands over to the setup screen; with one, its houses.
        HouseListCustomActivity custom = build(HouseListCustomActivity.class,
                click(main, main.findViewById(R.id.rl_custom_house)));
        // The custom list is built but not opened, because with no saved search it starts the
        // setup screen itself. That second intent is read from its shadow.
        open(shadowOf(custom).getNextStartedActivity(), HouseCustomRentDetailActivity.class, text(R.id.tv_title));
        // Once a value is saved under rent_custom, the same row leads to the house list instead.
        app.saveValue("rent_custom", "朝阳区");
        follow(main, R.id.rl_custom_house, HouseListActivity.class, list(R.id.lv_houselist));
    }

    @Test
    public void theSideMenuOpensItsScreens() throws Exception {
        backend.logIn(LANDLORD);
        MainActivity main = backend.mainScreen();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);

        // The drawer was opened without animation, so its rows are already shown and clickable
        // when they are followed.
        PersonalCenterActivity center = follow(main, R.id.xingmingtupian, PersonalCenterActivity.class,
                text(R.id.tv_scores_value));
        // Both balances come from the backend for this account; the center shows them with a yuan
        // suffix rather than the tab's currency sign.
        assertEquals("120.00元", ((TextView) center.findViewById(R.id.tv_money_value)).getText().toString());
        assertEquals("3500.00元", ((TextView) center.findViewById(R.id.tv_housemoney)).getText().toString());
        follow(main, R.id.xiaoxitupian, MessageListActivity.class, answered(R.id.lv_chat));
        // Expects the no-result view, so this account's favourites come back empty.
        follow(main, R.id.iv_shoucang, HouseListActivity.class, answered(R.id.iv_noresult));
        follow(main, R.id.invitefriend, InviteFrag.class, text(R.id.tv_introduce));
        follow(main, R.id.shezhi, SettingActivity.class, text(R.id.tv_version));
        // The side menu's call row dials a different number from the call row in the my tab.
        assertDials(click(main, main.findViewById(R.id.callout)), "4001234567");
    }

    @Test
    public void theHomeControlsAndThePopupMenuOpenTheirScreens() throws Exception {
        backend.logIn(LANDLORD);
        MainActivity main = backend.mainScreen();
        // The popup must be shown before the loop, because the second root is its content view.
        View menu = popupMenu(main);
        // Host kept before the loop, so each pass can check that opening search left it unchanged.
        String host = HttpFactory.URL;
        // The city, search and message controls exist twice, once in the main window and once in
        // the popup. Looping over both roots checks each copy with the same expectations.
        for (View home : new View[] {main.getWindow().getDecorView(), menu}) {
            follow(main, home.findViewById(R.id.tv_city), ChooseCityActivity.class, list(R.id.citylist));
            follow(main, home.findViewById(R.id.tv_home_search), SearchActivity.class, answered(R.id.findedt));
            // The hot-search request leaves the later requests going to the city's host.
            assertEquals(host, HttpFactory.URL);
            follow(main, home.findViewById(R.id.iv_message_news), MessageListActivity.class,
                    answered(R.id.lv_chat));
        }
        // Both filter screens count as loaded once a reply is handled and their filter bar shows.
        follow(main, menu.findViewById(R.id.ll_menu_rent), HouseRentFilterActivity.class, answered(R.id.ll_pop));
        follow(main, menu.findViewById(R.id.ll_menu_join_rent), HouseJoinRentFilterActivity.class,
                answered(R.id.ll_pop));
        follow(main, menu.findViewById(R.id.ll_menu_my_rent), PaymentServiceActivity.class, text(R.id.tv_tip));
        follow(main, menu.findViewById(R.id.ll_menu_life), PublishingHousesActivity.class,
                s -> s.findViewById(R.id.chuzu).isShown());
    }

    @Test
    public void thePublishTabOpensTheRentAndSaleForms() throws Exception {
        backend.logIn(LANDLORD);
        MainActivity main = backend.mainScreen();
        tab(main, R.id.rb_publish);
        // The rent form counts as loaded when its next button has text.
        follow(main, R.id.chuzu, MyHouseRentActivity.class, text(R.id.btn_next));
        follow(main, R.id.chushou, HouseRentActivity.class, s -> s.findViewById(R.id.zhuzhai).isShown());
    }

    @Test
    public void loggedOutTheRowsForMembersOpenTheLogin() throws Exception {
        // No login first, so the main screen opens logged out.
        MainActivity main = backend.mainScreen();
        View menu = popupMenu(main);
        // Each member-only control, including the popup's copy of the message icon, must send a
        // logged-out user to the login screen.
        for (View row : new View[] {main.findViewById(R.id.iv_message_news), menu.findViewById(R.id.iv_message_news),
                main.findViewById(R.id.xingmingtupian), main.findViewById(R.id.xiaoxitupian)}) {
            follow(main, row, PhoneLoginActivity.class, text(R.id.phone_login_denglu));
        }
        // Showing 我的 opens the login by itself.
        open(click(main, main.findViewById(R.id.rb_person)), PhoneLoginActivity.class, text(R.id.phone_login_denglu));
        // These rows belong to the my tab, so they are clicked only after the tab has been shown.
        for (int row : new int[] {R.id.rl_user, R.id.rl_order_yuekan, R.id.rl_contract_manage, R.id.rl_house_manage,
                R.id.rl_my_coupons}) {
            follow(main, row, PhoneLoginActivity.class, text(R.id.phone_login_denglu));
        }
    }
}
