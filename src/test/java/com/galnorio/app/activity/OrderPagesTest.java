/*
 * Checks two screens that lead to the order list, with no backend rule. The order-result screen
 * shows the id passed as order_id, and its list button starts OrderListActivity. On the
 * transfer-agency screen, one item opens a popup whose list rows show each PopInfo's description.
 * Its order-management icon starts the same list.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.PopInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The order-submitted page and the transfer-agency page, which lead to the order list. */
@RunWith(RobolectricTestRunner.class)
public class OrderPagesTest {

    @Test
    public void theOrderResultAndTheTransferAgencyOpenTheOrderList() {
        Intent submitted = new Intent(MyApplication.getInstance(), OrderResultActivity.class)
                .putExtra("order_id", "JY202405280001");
        OrderResultActivity result = Robolectric.buildActivity(OrderResultActivity.class, submitted).setup().get();
        assertEquals("JY202405280001", ((TextView) result.findViewById(R.id.tv_order_result)).getText().toString());
        result.findViewById(R.id.btn_orderlist).performClick();
        // getNextStartedActivity returns the intent the click passed to startActivity, so the
        // check compares class names without launching the list.
        assertEquals(OrderListActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        TransferAgentActivity agency = Robolectric.buildActivity(TransferAgentActivity.class).setup().get();
        // This item opens a PopupWindow instead of a screen, and its left list is backed by
        // PopInfo items.
        agency.findViewById(R.id.tv_transfer_agent_3).performClick();
        PopupWindow pop = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView answer = (ListView) pop.getContentView().findViewById(R.id.pop_listview_left);
        // Compares the adapter's first item with a newly built view for it, which checks that the
        // row binds pop_des into tv_pop_des.
        String text = ((PopInfo) answer.getAdapter().getItem(0)).getPop_des();
        assertEquals(text, ((TextView) answer.getAdapter().getView(0, null, answer)
                .findViewById(R.id.tv_pop_des)).getText().toString());
        agency.findViewById(R.id.iv_transfer_agent_order_management).performClick();
        assertEquals(OrderListActivity.class.getName(),
                shadowOf(agency).getNextStartedActivity().getComponent().getClassName());
    }
}
