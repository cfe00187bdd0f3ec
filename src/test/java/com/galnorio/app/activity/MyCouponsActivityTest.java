/*
 * Tests the member's coupon list. open builds the activity and keeps the ListView inside its
 * PullToRefreshListView. rows counts coupon rows without the footer, and footer reads the footer's
 * text. Further pages load only through dragUp's synthetic touch gesture, so the first test keeps
 * dragging until the count changes and then checks that the footer reports no more data.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.R;
import com.galnorio.app.pulltorefresh.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The member's coupons, a page at a time, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ListView list;

    private void open() {
        MyCouponsActivity activity = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_coupons)).getRefreshableView();
    }

    /** Coupon rows shown (the list's footer aside). */
    private int rows() {
        // Returns -1 while no adapter is set, so a wait for 0 rows cannot pass before the list is
        // bound.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private String footer() {
        // The footer sits at the adapter's last position and is built as a TextView.
        return ((TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getText().toString();
    }

    /** The user drags the list up and lets go. */
    private void dragUp() {
        // One down event, ten moves of 30 px each from y=400 to y=100, then an up 200 ms later: a
        // 300 px drag toward the top at the horizontal centre.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 400, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 400 - i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCouponsAPageAtATime() throws Exception {
        backend.logIn("13800138001");
        open();
        // The first page holds 6 coupons, and the first row is an expired one.
        backend.idleUntil(() -> rows() == 6);
        View first = list.getChildAt(0);
        assertEquals("看房红包", ((TextView) first.findViewById(R.id.tv_coupon_name)).getText().toString());
        assertEquals("已过期", ((TextView) first.findViewById(R.id.tv_coupon_status)).getText().toString());

        // At most five drags. The loop stops as soon as a load changes the count, and after each
        // drag it waits until the footer no longer shows its loading text.
        for (int i = 0; i < 5 && rows() == 6; i++) {
            dragUp();
            backend.idleUntil(() -> !footer().startsWith("正在加载"));
        }
        assertEquals(8, rows());
        // The footer may hold more than one line, so only its first line is compared.
        assertEquals("没有更多数据了", footer().split("\n")[0]);
    }

    @Test
    public void aMemberWithoutCouponsSeesAnEmptyList() throws Exception {
        backend.logIn("13900139002");
        open();
        // A member with no coupons gets 0 rows and the no-more-data footer.
        backend.idleUntil(() -> rows() == 0 && footer().startsWith("没有更多数据了"));
    }
}
