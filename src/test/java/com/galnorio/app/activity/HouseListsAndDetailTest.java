package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galnorio.app.BackendRule.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.Constant;
import com.galnorio.app.MainActivity;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.view.BecomeVIPDialog;
import com.galnorio.app.view.OnlineSignDialog;
import com.galnorio.app.view.PhoneHouseDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * House lists by tag, keyword, member and collection (HouseListActivity, PayCollectActivity), the house detail
 * from a list row with its photos, community, map and same-community houses (TongXiaoQuAcitivty), and its actions,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseListsAndDetailTest {

    private static final String LANDLORD = "13800138001", TENANT = "13900139002";

    @Rule
    public BackendRule backend = new BackendRule();

    private final MyApplication app = MyApplication.getInstance();

    /** The lists set the app's kind of house (整租/合租) for the whole process; later tests start without one. */
    @After
    public void noKindOfHouse() {
        Constant.house_way = "";
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A list screen with the bundle its callers send (request_type and the mode's keys). */
    private HouseListActivity houseList(String... extras) {
        return open(HouseListActivity.class, withExtras(HouseListActivity.class, extras));
    }

    private PayCollectActivity payCollect(String... extras) {
        return open(PayCollectActivity.class, withExtras(PayCollectActivity.class, extras));
    }

    private Intent withExtras(Class<?> screen, String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return new Intent(app, screen).putExtras(bundle);
    }

    private static ListView rowsOf(Activity screen) {
        return (ListView) screen.findViewById(R.id.lv_houselist);
    }

    private static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The price each row shows, digits only (HouseListActivity's rows, or PayCollectActivity's). */
    private static List<String> prices(ListView list) {
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < count(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView price = (TextView) row.findViewById(row.findViewById(R.id.tv_price) != null ? R.id.tv_price
                    : R.id.tv_house_list_price);
            shown.add(price.getText().toString().replaceAll("[^0-9]", ""));
        }
        return shown;
    }

    /** Taps a row; the intent of the house detail it opens. */
    private static Intent tap(Activity screen, ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return started(screen, HouseDetailRentActivity.class);
    }

    /** The detail opened with this intent, its reply handled (the house shown, or the no-house picture). */
    private HouseDetailRentActivity detail(Intent intent) throws Exception {
        HouseDetailRentActivity d = open(HouseDetailRentActivity.class, intent);
        backend.idleUntil(() -> d.findViewById(R.id.ll_house_detail_bottom).isShown()
                || d.findViewById(R.id.iv_noresult_house_detail).isShown());
        return d;
    }

    /**
     * House 2 (建外SOHO, 7800) from the whole-rent list of tag 6 (南北通透), houses 4 and 2 latest first, with the
     * kind the rent entries set.
     */
    private HouseDetailRentActivity house2() throws Exception {
        Constant.house_way = "1";
        HouseListActivity tag = houseList("request_type", "tag_search", "tag_id", "6", "tag_name", "南北通透",
                "cityarea_id", "0");
        backend.idleUntil(() -> count(rowsOf(tag)) == 2);
        Intent open = tap(tag, rowsOf(tag), 1);
        assertEquals("2", open.getStringExtra("house_id"));
        return detail(open);
    }

    /** The house as the detail's script answers it (rentxiangqing[0]). */
    private JSONObject house(String id) throws Exception {
        return new JSONObject(backend.post("rent.php", "house_id=" + id + "&member_id="))
                .getJSONArray("rentxiangqing").getJSONObject(0);
    }

    /** A house action of the logged-in landlord on ManageHouseActivty (member/manageRent.php). */
    private void manage(String action, String houseId) throws Exception {
        backend.post("member/manageRent.php", "action=" + action + "&member_id=1001&token=" + app.getStrValue("token")
                + "&username=" + LANDLORD + "&id=" + houseId + "&requesttype=rent&type=1");
    }


    /** My collection as the side menu's 收藏 opens it. */
    private HouseListActivity collection() throws Exception {
        MainActivity main = backend.mainScreen();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START, false);
        main.findViewById(R.id.iv_shoucang).performClick();
        return open(HouseListActivity.class, started(main, HouseListActivity.class));
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing() ? type.cast(d) : null;
    }

    @Test
    public void theTagListsShowTheTaggedHousesAndATapOpensTheTappedHouse() throws Exception {
        backend.logIn(TENANT);
        Constant.house_way = "1";
        String[] tag7 = {"request_type", "tag_search", "tag_id", "7", "tag_name", "独立卫生间", "cityarea_id", "0"};
        // Beijing's whole-rent houses with tag 7, latest first: 5 (8300), 4 (10200), 1 (7400).
        HouseListActivity list = houseList(tag7);
        backend.idleUntil(() -> count(rowsOf(list)) > 0);
        assertEquals(Arrays.asList("8300", "10200", "7400"), prices(rowsOf(list)));
        assertEquals("4", tap(list, rowsOf(list), 1).getStringExtra("house_id"));

        PayCollectActivity pay = payCollect(tag7);
        backend.idleUntil(() -> count(rowsOf(pay)) > 0);
        assertEquals(Arrays.asList("8300", "10200", "7400"), prices(rowsOf(pay)));
        // 距离最近: nearest the city's centre first (no position is stored): 4, 1, 5.
        pay.findViewById(R.id.cb_sort_by_gps).performClick();
        backend.idleUntil(() -> prices(rowsOf(pay)).equals(Arrays.asList("10200", "7400", "8300")));
        assertEquals("5", tap(pay, rowsOf(pay), 2).getStringExtra("house_id"));
    }

    @Test
    public void aKeywordSearchAndTheNearbySearchNearestFirst() throws Exception {
        Constant.house_way = "1";
        // 望京: houses 37 (6900) and 1 (7400), latest first.
        PayCollectActivity keyword = payCollect("request_type", "high_search", "search_result", "望京");
        backend.idleUntil(() -> count(rowsOf(keyword)) > 0);
        assertEquals(Arrays.asList("6900", "7400"), prices(rowsOf(keyword)));
        assertEquals("1", tap(keyword, rowsOf(keyword), 1).getStringExtra("house_id"));

        // SearchActivity opens the nearby search with an empty key: the houses nearest to the position first,
        // as the server orders them by distance.
        HouseListActivity nearby = houseList("search_key", "", "search_result", "", "request_type", "high_search");
        backend.idleUntil(() -> count(rowsOf(nearby)) > 0);
        JSONArray nearest = new JSONObject(backend.post("search3.0.php", "key=&type=2&lng=" + Constant.lng + "&lat="
                + Constant.lat + "&house_way=1&page=1")).getJSONArray("xinxi");
        List<String> expected = new ArrayList<String>();
        for (int i = 0; i < nearest.length(); i++) {
            expected.add(nearest.getJSONObject(i).getString("house_price"));
        }
        assertEquals(expected, prices(rowsOf(nearby)));
        assertEquals(nearest.getJSONObject(0).getString("id"),
                tap(nearby, rowsOf(nearby), 0).getStringExtra("house_id"));
    }

    @Test
    public void myOwnHousesAndAMemberWithNone() throws Exception {
        backend.logIn(LANDLORD);
        // A tag id that is the member's own id lists the member's listed houses, of every kind, latest first.
        JSONArray mine = new JSONObject(backend.post("personally.php", "member_id=1001")).getJSONObject("data")
                .getJSONArray("xinxi");
        JSONObject last = mine.getJSONObject(mine.length() - 1);
        String[] own = {"request_type", "tag_search", "tag_id", "1001", "tag_name", "我的房源", "cityarea_id", "0"};
        for (Activity screen : new Activity[] {houseList(own), payCollect(own)}) {
            backend.idleUntil(() -> count(rowsOf(screen)) == mine.length());
            Intent open = tap(screen, rowsOf(screen), mine.length() - 1);
            assertEquals(last.getString("id"), open.getStringExtra("house_id"));
            assertEquals(last.getString("house_way"), open.getStringExtra("house_way"));
        }

        // A member with no house sees the no-house picture.
        backend.logIn(TENANT);
        String[] none = {"request_type", "tag_search", "tag_id", "1002", "tag_name", "我的房源", "cityarea_id", "0"};
        for (Activity screen : new Activity[] {houseList(none), payCollect(none)}) {
            backend.idleUntil(() -> screen.findViewById(R.id.iv_noresult).isShown());
            assertEquals(0, count(rowsOf(screen)));
        }
    }

    @Test
    public void myCollectionFromTheSideMenuAndFromThePayment() throws Exception {
        backend.logIn(TENANT);
        // The tenant's collected Beijing houses, latest collected first: whole rent 3 (4200) and 1 (7400); shared 13.
        HouseListActivity mine = collection();
        backend.idleUntil(() -> count(rowsOf(mine)) > 0);
        assertEquals(Arrays.asList("4200", "7400"), prices(rowsOf(mine)));
        assertEquals("1", tap(mine, rowsOf(mine), 1).getStringExtra("house_id"));
        mine.findViewById(R.id.type_change).performClick();
        backend.idleUntil(() -> prices(rowsOf(mine)).equals(Arrays.asList("1900")));
        assertEquals("合租", text(mine, R.id.searchzhengzu));
        assertEquals("13", tap(mine, rowsOf(mine), 0).getStringExtra("house_id"));

        // 收藏 on the payment's house step (HouseMessageActivity) opens PayCollectActivity on the same houses.
        HouseMessageActivity payment = open(HouseMessageActivity.class, new Intent(app, HouseMessageActivity.class));
        payment.findViewById(R.id.pay_manage).performClick();
        PayCollectActivity collected = open(PayCollectActivity.class, started(payment, PayCollectActivity.class));
        backend.idleUntil(() -> count(rowsOf(collected)) > 0);
        assertEquals(Arrays.asList("4200", "7400"), prices(rowsOf(collected)));
        assertEquals("3", tap(collected, rowsOf(collected), 0).getStringExtra("house_id"));
    }

    @Test
    public void theDetailShowsTheHouseItsPhotosItsCommunityAndItsOtherHouses() throws Exception {
        backend.logIn(LANDLORD);
        // The landlord puts his taken-down 44 (建外SOHO, 8800) up again: the compound has 44 and 38 besides 2.
        manage("onsell", "44");
        HouseDetailRentActivity d = house2();
        assertEquals("7800", text(d, R.id.tv_house_detail_price));
        assertEquals("建外SOHO", text(d, R.id.tv_house_detail_housename));
        assertEquals("2室1厅", text(d, R.id.tv_house_detail_type));
        assertEquals("建外SOHO 2室1厅 精装整租，东南朝向，业主诚心出租。", text(d, R.id.tv_house_detail_text));
        assertEquals("朝阳区国贸路109号", text(d, R.id.tv_address));
        assertTrue(text(d, R.id.tv_subway).matches("地铁\\d+号线.+站"));

        d.findViewById(R.id.iv_house_detail_bg).performClick();
        ViewPagerActivity photos = open(ViewPagerActivity.class, started(d, ViewPagerActivity.class));
        assertEquals("1/3", text(photos, R.id.tv_page));

        // A tap on the small map opens the compound's map.
        d.findViewById(R.id.bmapsView).performClick();
        BMapViewActivity map = open(BMapViewActivity.class, started(d, BMapViewActivity.class));
        assertEquals("建外SOHO  朝阳区国贸路109号", text(map, R.id.tv_bmap_address));

        // The card shows the latest of the compound's other houses and where the compound is from here; 更多 lists
        // them all.
        assertEquals("本小区相同房源共有2套", text(d, R.id.tao));
        assertEquals("8800元", text(d, R.id.tv_house_list_price));
        assertEquals("西北方向2.1公里", text(d, R.id.tv_direction));
        d.findViewById(R.id.gengduo).performClick();
        TongXiaoQuAcitivty same = open(TongXiaoQuAcitivty.class, started(d, TongXiaoQuAcitivty.class));
        ListView others = (ListView) same.findViewById(R.id.tongxiaoqu_listView);
        assertEquals(2, count(others));
        assertEquals("38", tap(same, others, 1).getStringExtra("house_id"));
        d.findViewById(R.id.ll_same_xiaoqu).performClick();
        assertEquals("44", started(d, HouseDetailRentActivity.class).getStringExtra("house_id"));
        assertTrue(d.isFinishing());
    }

    @Test
    public void aVipMemberGetsAndCallsTheLandlordsNumberAndTheHouseIsCollected() throws Exception {
        backend.logIn(LANDLORD);
        HouseDetailRentActivity d = house2();
        d.findViewById(R.id.tv_phone).performClick();
        backend.idleUntil(() -> shown(PhoneHouseDialog.class) != null);
        shown(PhoneHouseDialog.class).findViewById(R.id.bt_phone_house_call).performClick();
        Intent dial = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138002", dial.getDataString());
        // After the call the screen offers to report the landlord; the view of the number was counted.
        assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_2).isShown());
        assertEquals("1", house("2").getString("tel_num"));

        HouseListActivity mine = collection();
        backend.idleUntil(() -> count(rowsOf(mine)) > 0);
        assertEquals(Arrays.asList("7800"), prices(rowsOf(mine)));
    }

    @Test
    public void theLandlordsNumberIsForLoggedInVipMembersOnly() throws Exception {
        HouseDetailRentActivity d = house2();
        d.findViewById(R.id.tv_phone).performClick();
        started(d, PhoneLoginActivity.class);

        // Not a member: the number is not given and the membership is offered; its WeChat order is not placed
        // (nothing answers WeChat's unified order here), so the tenant stays without the number.
        backend.logIn(TENANT);
        d.findViewById(R.id.tv_phone).performClick();
        backend.idleUntil(() -> shown(BecomeVIPDialog.class) != null);
        assertEquals("您还不是会员!", ShadowToast.getTextOfLatestToast());
        shown(BecomeVIPDialog.class).findViewById(R.id.bt_become_vip_pay).performClick();
        backend.idleUntil(() -> "服务器请求错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(BecomeVIPDialog.class) != null);
        assertTrue(app.getStrValue("ordernum").matches("\\d{20}"));
        JSONObject again = new JSONObject(backend.post("phone_callback/phonecall.php", "action=rentcounter"
                + "&member_id=1002&token=" + app.getStrValue("token") + "&username=" + TENANT + "&type=0&house_id=2"));
        assertEquals("-5", again.getString("fanhui"));
        assertFalse(again.has("owner_phone"));
    }

    @Test
    public void theHouseIsSharedJoinsTheLeasesToSignAndGetsADepositForm() throws Exception {
        backend.logIn(TENANT);
        HouseDetailRentActivity d = house2();
        d.findViewById(R.id.iv_share).performClick();
        backend.idleUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        backend.idleUntil(() -> "1".equals(house("2").optString("share_count")));

        d.findViewById(R.id.tv_online_signup).performClick();
        backend.idleUntil(() -> shown(OnlineSignDialog.class) != null);
        JSONArray waiting = new JSONObject(backend.post("staging/contract.php", "type=staysign")).getJSONArray("data");
        assertEquals("2", waiting.getJSONObject(0).getString("house_id"));
        shown(OnlineSignDialog.class).dismiss();
        d.findViewById(R.id.tv_online_signup).performClick();
        backend.idleUntil(() -> "已经加入待签约不得重复添加".equals(ShadowToast.getTextOfLatestToast()));

        d.findViewById(R.id.tv_pay_rent).performClick();
        Intent deposit = started(d, DownPaymentActivity.class);
        assertEquals("2", deposit.getStringExtra("house_id"));
        DownPaymentActivity form = open(DownPaymentActivity.class, deposit);
        assertEquals("7800", ((EditText) form.findViewById(R.id.et_month_rent)).getText().toString());
        assertEquals("77", ((EditText) form.findViewById(R.id.et_house_area)).getText().toString());
        assertEquals("13800138002", ((TextView) form.findViewById(R.id.et_landlord_phone)).getText().toString());
        assertEquals("朝阳区国贸路109号", ((TextView) form.findViewById(R.id.et_address)).getText().toString());
    }

    @Test
    public void anUnknownOrTakenDownHouseShowsTheNoHousePictureAndTheOwnerHisOwn() throws Exception {
        // The landlord takes house 3 down; it stays in the tenant's collection.
        backend.logIn(LANDLORD);
        manage("notsell", "3");
        backend.logIn(TENANT);
        HouseListActivity mine = collection();
        backend.idleUntil(() -> count(rowsOf(mine)) > 0);
        assertEquals("4200", prices(rowsOf(mine)).get(0));
        HouseDetailRentActivity gone = detail(tap(mine, rowsOf(mine), 0));
        assertTrue(gone.findViewById(R.id.iv_noresult_house_detail).isShown());
        assertFalse(gone.findViewById(R.id.ll_house_detail_bottom).isShown());
        HouseDetailRentActivity unknown = detail(withExtras(HouseDetailRentActivity.class, "house_id", "9999"));
        assertTrue(unknown.findViewById(R.id.iv_noresult_house_detail).isShown());

        // The owner still sees it, and is not let to ask a deposit on it.
        backend.logIn(LANDLORD);
        HouseDetailRentActivity own = detail(withExtras(HouseDetailRentActivity.class, "house_id", "3"));
        assertEquals("4200", text(own, R.id.tv_house_detail_price));
        own.findViewById(R.id.tv_pay_rent).performClick();
        assertEquals("不要对自己的房子申请定金", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(own).getNextStartedActivity());
    }
}
