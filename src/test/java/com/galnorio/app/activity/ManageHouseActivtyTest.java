/*
 * Tests the house management list, with BackendRule logged in as a landlord. open waits for the
 * first page, and every helper reads the XListView through its adapter, adding or subtracting its
 * header and footer counts so that row indexes refer to houses rather than adapter positions.
 * Actions are taken by building a row's view from the adapter and clicking a button inside it,
 * then waiting for the toast that reports the outcome. The tests cover paging through the footer,
 * taking a house down and putting it up again from another tab, the once-a-day refresh, the deal
 * report screen, and the per-month price unit shown after switching through the options pop-up.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseDetailBean;
import com.galnorio.app.view.HorizontalListView;
import com.galnorio.app.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Managing my published houses, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManageHouseActivtyTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ManageHouseActivty manage;
    /**
     * Both fields are set by open, so every test calls open before using any other helper.
     */
    private XListView list;

    private void open() throws Exception {
        backend.logIn("13800138001");
        manage = Robolectric.buildActivity(ManageHouseActivty.class).setup().get();
        list = (XListView) manage.findViewById(R.id.xlistview);
        backend.idleUntil(() -> rows() > 0);
    }

    private int rows() {
        ListAdapter a = list.getAdapter();
        // Counts data rows only. With no adapter yet it returns 0, so the wait in open lasts until
        // the first page is bound.
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private HouseDetailBean house(int row) {
        // Turns a data row into an adapter position by adding the header count.
        return (HouseDetailBean) list.getAdapter().getItem(row + list.getHeaderViewsCount());
    }

    /** The row of the house with this id, or -1. */
    private int row(int id) {
        for (int i = 0; i < rows(); i++) {
            if (house(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a button of a row as the list shows it. */
    private void tap(int row, int button) {
        // getView with a null convertView builds a fresh row bound to that house, so the click
        // runs whatever handler the adapter attached to that button.
        list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(button).performClick();
    }

    private void waitForToast(String text) throws Exception {
        backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pagesTakesDownAndPutsUpAgain() throws Exception {
        open();
        // The first page holds 10 houses. Clicking the footer, the adapter's last position, loads
        // more, and the count reaches 11.
        assertEquals(10, rows());
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        backend.idleUntil(() -> rows() == 11);

        int id = house(0).getId();
        tap(0, R.id.tv_off_shelf);
        // The toast text is compared exactly, trailing space included.
        waitForToast("下架成功 ");
        assertEquals(10, rows());

        // The 已下架 tab holds it now, and it can be put up again from there.
        HorizontalListView tabs = (HorizontalListView) manage.findViewById(R.id.main_top_lv);
        // Position and id 3 select the fourth tab; its shown child view is passed as the clicked
        // view.
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        backend.idleUntil(() -> row(id) >= 0);
        // Counted before the house is put up again, so its removal from this tab shows as exactly
        // one row fewer.
        int down = rows();
        tap(row(id), R.id.rl_buttom);
        waitForToast("重新发布成功 ");
        assertEquals(down - 1, rows());
    }

    @Test
    public void refreshesOnceADayAndReportsADeal() throws Exception {
        open();
        tap(0, R.id.tv_refresh);
        waitForToast("刷新成功 ");
        tap(0, R.id.tv_refresh);
        // Refreshing the same house a second time is refused with the once-a-day message.
        waitForToast("每天只可刷新一次");

        int sold = house(1).getId();
        tap(1, R.id.tv_deal);
        // The deal button starts the report screen for a result. Its intent is reused to build
        // that screen and later to match the result.
        Intent report = shadowOf(manage).getNextStartedActivityForResult().intent;
        DealCompleteActivity deal = Robolectric.buildActivity(DealCompleteActivity.class, report).setup().get();
        deal.findViewById(R.id.btn_submit).performClick();
        // Submitting while the time and price fields are empty raises the required-fields alert.
        assertEquals("以上为必填项", BackendRule.lastAlert());
        ((EditText) deal.findViewById(R.id.et_time)).setText("2026-12-01");
        ((EditText) deal.findViewById(R.id.et_price)).setText("5000");
        deal.findViewById(R.id.btn_submit).performClick();
        backend.idleUntil(() -> deal.isFinishing());
        // The two activities are built separately, so the deal screen's result code and intent are
        // handed to the list by hand.
        shadowOf(manage).receiveResult(report, shadowOf(deal).getResultCode(), shadowOf(deal).getResultIntent());
        // The list is asked again: a sold house leaves it, and the next one moves up onto the first page.
        backend.idleUntil(() -> rows() == 10 && row(sold) == -1);

        // 合租 houses are rented by the month too: the list and the deal screen show 元/月.
        manage.findViewById(R.id.btn_options).performClick();
        PopupWindow pop = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_sale).performClick();
        // After the pop-up's button reloads the list, the test waits for the house with id 18 to
        // appear.
        backend.idleUntil(() -> row(18) >= 0);
        View shared = list.getAdapter().getView(row(18) + list.getHeaderViewsCount(), null, list);
        // The label and the price are separate views, so their texts are joined before being
        // compared.
        assertEquals("出租价格：2700元/月", ((TextView) shared.findViewById(R.id.tv_order_pricet)).getText().toString()
                + ((TextView) shared.findViewById(R.id.tv_order_price)).getText());
        shared.findViewById(R.id.tv_deal).performClick();
        Intent hezu = shadowOf(manage).getNextStartedActivityForResult().intent;
        DealCompleteActivity hezuDeal = Robolectric.buildActivity(DealCompleteActivity.class, hezu).setup().get();
        // The deal screen built from this row's intent shows the per-month unit next to its price.
        assertEquals("元/月", ((TextView) hezuDeal.findViewById(R.id.tv_danwei)).getText().toString());
    }
}
