/*
 * Logs a member in, opens the house preview with the house's fields as intent extras, and checks
 * the price and orientation text. It then opens the photo pager from the cover image and checks
 * its page count and label. Finally it taps share, waits for exactly one new backend request, and
 * posts the same share itself to confirm the server counted the app's share.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Previewing and sharing one of my houses, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HouseAuditActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheHouseAndItsPhotosAndTellsTheServerOfAShare() throws Exception {
        // logIn returns the member id, which the direct share post below reuses.
        String member = backend.logIn("13800138001");
        // The stored share house id matches the house_id=1 that the direct post sends, so both
        // posts hit the same counter.
        MyApplication.getInstance().saveValue("sharehouse_id", "1");
        Intent intent = new Intent(MyApplication.getInstance(), HouseAuditActivity.class)
                .putExtra("rentOrsale", "rent").putExtra("borough_name", "望京花园").putExtra("house_room", "2")
                .putExtra("house_hall", "1").putExtra("house_price", "5200").putExtra("house_toward", "3")
                .putExtra("house_picture_url", "upload/house/1.jpg,upload/house/2.jpg,upload/house/3.jpg");
        HouseAuditActivity audit = Robolectric.buildActivity(HouseAuditActivity.class, intent).setup().get();
        assertEquals("5200元/月", ((TextView) audit.findViewById(R.id.tv_price)).getText().toString());
        // The orientation extra is a code, and "3" is expected to show as 朝向：南.
        assertEquals("朝向：南", ((TextView) audit.findViewById(R.id.tv_direction)).getText().toString());

        audit.findViewById(R.id.iv_bg).performClick();
        ViewPagerActivity1 photos = Robolectric.buildActivity(ViewPagerActivity1.class,
                shadowOf(audit).getNextStartedActivity()).setup().get();
        // Three comma-separated paths in house_picture_url give three pages, and the label starts
        // on the first page: 1/3.
        assertEquals(3, ((ViewPager) photos.findViewById(R.id.vp_images)).getAdapter().getCount());
        assertEquals("1/3", ((TextView) photos.findViewById(R.id.tv_page)).getText().toString());

        // The count is taken before the tap so that the wait ends on the one request the share
        // sends.
        int sent = backend.server.requestCount();
        audit.findViewById(R.id.iv_search).performClick();
        backend.idleUntil(() -> backend.server.requestCount() == sent + 1);
        // The server counted that share: this one is the second.
        JSONObject again = new JSONObject(backend.post("member/share.php", "house_way=1&house_id=1&member_id=" + member
                + "&token=" + MyApplication.getInstance().getStrValue("token")));
        assertEquals("2", again.getString("share_count"));
    }
}
