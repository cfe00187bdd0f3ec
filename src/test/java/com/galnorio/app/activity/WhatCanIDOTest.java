/*
 * Checks the house contact screen WhatCanIDO for a house on sale and a house for rent. open sets
 * the static Constant fields the screen reads (house_way and the chosen house) and then builds the
 * screen with the phone and house id extras, so those fields must be set before setup runs. For a
 * sale house, the call button sends a request, a pause and resume collects the house and shows a
 * report popup, and the tests count server requests to know when each step has finished.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.galnorio.app.BackendRule;
import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Contacting a landlord about a house and reporting it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WhatCanIDOTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /** Opened as the house lists open it: the house chosen, its phone and id in the extras. */
    private ActivityController<WhatCanIDO> open(String houseWay, int house) {
        // house_way picks the flow: "2" sends a request for the sale house, and "1" dials the rent
        // house.
        Constant.house_way = houseWay;
        HouseList chosen = new HouseList();
        chosen.setId(house);
        Constant.choosedHouse = chosen;
        Intent intent = new Intent(MyApplication.getInstance(), WhatCanIDO.class)
                .putExtra("phone", "13800138001").putExtra("house_id", String.valueOf(house));
        return Robolectric.buildActivity(WhatCanIDO.class, intent).setup();
    }

    @Test
    public void aSaleHouseGetsACallBackIsCollectedAndCanBeReported() throws Exception {
        String member = backend.logIn("13900139002");
        ActivityController<WhatCanIDO> controller = open("2", 25);
        WhatCanIDO screen = controller.get();
        // The request count is taken after setup so that only requests caused by the clicks below
        // are counted: one for the call button, one more after resume.
        int sent = backend.server.requestCount();
        screen.findViewById(R.id.btn_call).performClick();
        backend.idleUntil(() -> backend.server.requestCount() == sent + 1);
        // Coming back to the screen collects the house and offers the report.
        controller.pause().resume();
        // The popup appears on resume and is fetched before waiting, since the wait only covers
        // the collect request that resume sends.
        PopupWindow pop = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        backend.idleUntil(() -> backend.server.requestCount() == sent + 2);
        // btn_3 in the popup sends the report; the wait ends when the alert reads 提交成功.
        pop.getContentView().findViewById(R.id.btn_3).performClick();
        backend.idleUntil(() -> "提交成功".equals(BackendRule.lastAlert()));

        // Posting the same collect request by hand shows the resume step really stored the house:
        // the backend answers fanhui "-1" for a house already collected.
        JSONObject again = new JSONObject(backend.post("member/scdy.php", "action=collect&id=25&type=sell&member_id="
                + member + "&username=13900139002&token=" + MyApplication.getInstance().getStrValue("token")));
        assertEquals("already collected", "-1", again.getString("fanhui"));

        // tv_collection_type opens SingProcessActivity; the test reads the next started intent and
        // does not run that screen.
        screen.findViewById(R.id.tv_collection_type).performClick();
        assertEquals(SingProcessActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRentHouseIsDialled() throws Exception {
        backend.logIn("13900139002");
        // House id 1 with way "1": the call button starts ACTION_DIAL with the phone from the
        // intent extras and sends no request.
        WhatCanIDO screen = open("1", 1).get();
        screen.findViewById(R.id.btn_call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800138001", dial.getDataString());
    }
}
