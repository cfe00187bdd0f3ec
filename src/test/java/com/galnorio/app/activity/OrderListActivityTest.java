/*
 * Drives OrderListActivity and the screens it starts under Robolectric, with a BackendRule that
 * logs a user in and lets the main thread run until a condition holds. Each test calls open()
 * first, then reaches orders through the row helpers, which hide the XListView's header and footer
 * positions. A test clicks a control in a row and builds the started screen from the captured
 * intent. It then hands that screen's result back to the list with receiveResult and waits for the
 * reloaded list to show the order in its new state.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.OrderDetailBean;
import com.galnorio.app.view.HorizontalListView;
import com.galnorio.app.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My service orders and their actions, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    /**
     * JUnit builds a new test-class instance for each test method, so each test gets a new rule.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Both are set by open(), and every helper below reads them, so open() must run before any
     * helper in a test.
     */
    private OrderListActivity orders;
    private XListView list;

    /**
     * Logs in before the activity is built, so the list's first request carries the session. It
     * then waits for at least one row, because the list fills after setup() returns.
     */
    private void open() throws Exception {
        backend.logIn("13800138001");
        orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        list = (XListView) orders.findViewById(R.id.olistview);
        backend.idleUntil(() -> rows() > 0);
    }

    /**
     * Counts order rows only, because the adapter's count includes the XListView's header and
     * footer views. With one of each and ten orders, the adapter reports 12 and this returns 10.
     * It returns 0 while no adapter is set.
     */
    private int rows() {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Row indexes in these helpers are zero-based over orders, and the header count is added back
     * to reach the adapter position.
     */
    private OrderDetailBean order(int row) {
        return (OrderDetailBean) list.getAdapter().getItem(row + list.getHeaderViewsCount());
    }

    /** The first row whose order is in this state. */
    private int rowIn(String state) {
        for (int i = 0; i < rows(); i++) {
            if (state.equals(order(i).getOrder_state())) {
                return i;
            }
        }
        // Fails the test instead of returning -1, so callers can use the result directly as a row
        // index.
        throw new AssertionError("no order in state " + state);
    }

    /**
     * Returns -1 when the id is absent, which the waits use to tell that an order has left the
     * current tab or has not reached it yet.
     */
    private int rowOf(String id) {
        for (int i = 0; i < rows(); i++) {
            if (id.equals(order(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a new row view with no convertView, so each call binds the order's current data
     * instead of reusing a view already on screen.
     */
    private View row(int row) {
        return list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Clicks the top strip's child at this position and passes the position as the item id too, so
     * the strip must already have laid out that many children.
     */
    private void tab(int position) {
        HorizontalListView tabs = (HorizontalListView) orders.findViewById(R.id.main_top_lv);
        tabs.performItemClick(tabs.getChildAt(position), position, position);
    }

    @Test
    public void listsTheOrdersAPageAtATimeByTab() throws Exception {
        open();
        assertEquals(10, rows());
        // The footer is the adapter's last position, after every order row.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        backend.idleUntil(() -> rows() == 13);
        // Past the last page the list stays as it is.
        footer.performClick();
        // The first footer click added a second page (10 to 13 rows). The wait ends on either an
        // alert or a toast with this text, and the row count must stay 13.
        backend.idleUntil(() -> "暂无更多相关数据".equals(BackendRule.lastAlert())
                || "暂无更多相关数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, rows());

        // On tab 1 every row must be in state "1". Waiting for fewer than 13 rows tells the
        // filtered page apart from the full list still showing.
        tab(1);
        backend.idleUntil(() -> rows() > 0 && rows() < 13);
        for (int i = 0; i < rows(); i++) {
            assertEquals("1", order(i).getOrder_state());
        }
    }

    @Test
    public void finishingAnOrderRatesTheAdviserAndShowsItUnderDone() throws Exception {
        open();
        // Keeps the id because row positions change once the list reloads.
        String id = order(rowIn("3")).getId();
        // The bottom bar of a state-"3" row starts the rating screen for a result, which the
        // shadow records and getNextStartedActivityForResult returns.
        row(rowIn("3")).findViewById(R.id.rl_buttom).performClick();
        Intent finish = shadowOf(orders).getNextStartedActivityForResult().intent;
        OrderFinishtActivity rate = Robolectric.buildActivity(OrderFinishtActivity.class, finish).setup().get();
        // Submitting with no ratings must show the prompt and send nothing. Equal request counts
        // before and after the click prove no request went out.
        int sent = backend.server.requestCount();
        rate.findViewById(R.id.btn_submit).performClick();
        assertEquals("您的宝贵意见非常重要", BackendRule.lastAlert());
        assertEquals(sent, backend.server.requestCount());
        for (int bar : new int[] {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4}) {
            ((RatingBar) rate.findViewById(bar)).setRating(4);
        }
        ((EditText) rate.findViewById(R.id.et_desc)).setText("顾问很专业");
        rate.findViewById(R.id.btn_submit).performClick();
        backend.idleUntil(() -> rate.isFinishing());

        // Passing the rating screen's result code back makes the list reload. The order then shows
        // state "4", and the assertions below check every row on screen is "4".
        shadowOf(orders).receiveResult(finish, shadowOf(rate).getResultCode(), null);
        backend.idleUntil(() -> rowOf(id) >= 0 && "4".equals(order(rowOf(id)).getOrder_state()));
        for (int i = 0; i < rows(); i++) {
            assertEquals("only finished orders", "4", order(i).getOrder_state());
        }
    }

    @Test
    public void aReportIsStoredAndTheOrderShowsIt() throws Exception {
        open();
        int row = -1;
        // Takes the first state-"2" order whose has_report is not "1"; the loop stops as soon as
        // row is set.
        for (int i = 0; i < rows() && row < 0; i++) {
            if ("2".equals(order(i).getOrder_state()) && !"1".equals(order(i).getHas_report())) {
                row = i;
            }
        }
        String id = order(row).getId();
        row(row).findViewById(R.id.jubaotxt).performClick();
        Intent report = shadowOf(orders).getNextStartedActivityForResult().intent;
        OrderReportActivity screen = Robolectric.buildActivity(OrderReportActivity.class, report).setup().get();
        screen.findViewById(R.id.et_type).performClick();
        // The report-type picker is a PopupWindow, found through the application shadow's latest
        // popup rather than through the screen's views.
        PopupWindow pop = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_type01).performClick();
        ((EditText) screen.findViewById(R.id.et_desc)).setText("顾问私下加价");
        screen.findViewById(R.id.btn_submit).performClick();
        // The confirmation dialog is not up when the submit click returns, so the test idles until
        // it shows before pressing its positive button.
        backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.idleUntil(() -> screen.isFinishing());

        shadowOf(orders).receiveResult(report, shadowOf(screen).getResultCode(), null);
        backend.idleUntil(() -> rowOf(id) >= 0 && "1".equals(order(rowOf(id)).getHas_report()));
        // After the reload, the row is rebuilt from the updated order and its report label must
        // read the reported text.
        assertEquals("已举报", ((TextView) row(rowOf(id)).findViewById(R.id.jubaotxt)).getText().toString());
    }

    @Test
    public void anAdviserIsChosenAndAnOrderCancelled() throws Exception {
        open();
        int row = -1;
        // Takes the first state-"1" order with at least one adviser in rob_list. The first
        // adviser's realname is what the choose screen must hand back.
        for (int i = 0; i < rows() && row < 0; i++) {
            if ("1".equals(order(i).getOrder_state()) && order(i).getRob_list() != null
                    && !order(i).getRob_list().isEmpty()) {
                row = i;
            }
        }
        String id = order(row).getId();
        String adviser = order(row).getRob_list().get(0).getRealname();
        // A row that showed a finished order (no bottom bar) and is reused for this one shows the bar again.
        View reused = list.getAdapter().getView(rowIn("4") + list.getHeaderViewsCount(), null, list);
        // Passes the state-"4" row's view as convertView, so the adapter rebinds that view instead
        // of inflating a new one. This is the reuse case being tested.
        list.getAdapter().getView(row + list.getHeaderViewsCount(), reused, list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.rl_buttom).getVisibility());
        reused.findViewById(R.id.rl_buttom).performClick();
        Intent choose = shadowOf(orders).getNextStartedActivityForResult().intent;
        ChooseAdviserActivity screen = Robolectric.buildActivity(ChooseAdviserActivity.class, choose).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp);
        // Clicking the bottom bar on the pager's first page picks that adviser and finishes the
        // screen with the name under guwenname.
        pager.getChildAt(0).findViewById(R.id.rl_buttom).performClick();
        backend.idleUntil(() -> screen.isFinishing());
        assertEquals(adviser, shadowOf(screen).getResultIntent().getStringExtra("guwenname"));

        // The choice goes back with its result intent, and the list asks for confirmation in a
        // dialog before the order moves to state "2".
        shadowOf(orders).receiveResult(choose, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.idleUntil(() -> rowOf(id) >= 0 && "2".equals(order(rowOf(id)).getOrder_state()));

        tab(1);
        // On tab 1 the chosen order no longer appears, because it is no longer in state "1".
        backend.idleUntil(() -> rowOf(id) < 0 && rows() > 0);
        // The first row's cancel link, once confirmed, turns that order to state "10". The order
        // stays in the first position, which the final assertion checks by id.
        String cancelled = order(0).getId();
        row(0).findViewById(R.id.quxiaodingdan).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.idleUntil(() -> "10".equals(order(0).getOrder_state()));
        assertEquals(cancelled, order(0).getId());
    }
}
