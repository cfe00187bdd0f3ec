/*
 * Builds the gift bag screen under Robolectric and waits for the backend reply that fills its
 * list. It then checks the banner and list sizes, checks that the banner moves one page on its own
 * within 3.1 seconds of main-looper time, and checks that tapping the first row starts a view
 * intent for that gift's page.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.galnorio.app.BackendRule;
import com.galnorio.app.R;
import com.galnorio.app.view.AutoScrollViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The gift bag page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GiftBagActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheBannerAndTheListAndOpensALink() throws Exception {
        GiftBagActivity activity = Robolectric.buildActivity(GiftBagActivity.class).setup().get();
        AutoScrollViewPager banner = (AutoScrollViewPager) activity.findViewById(R.id.giftbag_viewpager);
        ListView list = (ListView) activity.findViewById(R.id.giftbag_listview);
        // The list has no adapter until the reply is handled, so the counts below are read only
        // after this wait.
        backend.idleUntil(() -> list.getAdapter() != null);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(4, list.getAdapter().getCount());

        // The banner turns by itself.
        assertEquals(0, banner.getCurrentItem());
        // Runs the delayed messages that fall due within 3100 ms; exactly one page turn is
        // expected in that span, so a changed banner delay must keep to a single step here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(1, banner.getCurrentItem());

        // The row view is built fresh from the adapter for position 0 and passed with position and
        // id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("the lowest sort comes first", "http://www.rental-app.example/gift/5.html", link.getDataString());
    }
}
