/*
 * Fills the price fields of the advanced filter form, optionally picks a date through the calendar
 * screen, and taps the confirm row. A valid range closes the form with RESULT_OK and the price and
 * time extras. A reversed or malformed range raises an alert and leaves the form open.
 */
package com.galnorio.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galnorio.app.BackendRule;
import com.galnorio.app.Constant;
import com.galnorio.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The advanced filter form and the date it takes from the calendar. */
@RunWith(RobolectricTestRunner.class)
public class HouseFilterActivityTest {

    /**
     * Constant.house_way is process-wide state, set before the screen is built, so each form
     * starts with house_way "1".
     */
    private HouseFilterActivity open(String min, String max) {
        Constant.house_way = "1";
        HouseFilterActivity filter = Robolectric.buildActivity(HouseFilterActivity.class).setup().get();
        ((EditText) filter.findViewById(R.id.et_min_price)).setText(min);
        ((EditText) filter.findViewById(R.id.et_max_price)).setText(max);
        return filter;
    }

    @Test
    public void returnsThePriceRangeAndTheDate() {
        HouseFilterActivity filter = open("1000", "3000");
        filter.findViewById(R.id.rl_time_selector).performClick();
        Intent pick = shadowOf(filter).getNextStartedActivityForResult().intent;
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, pick).setup().get();
        // The month is zero-based: (2027, 0, 5) gives the time extra 2027-01-05 checked below. No
        // view is passed.
        calendar.onSelectedDayChange(null, 2027, 0, 5);
        // The calendar is built as a separate activity, so its result code and intent are handed
        // to the form by hand.
        shadowOf(filter).receiveResult(pick, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());

        filter.findViewById(R.id.rl_house_filter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        // The price extra is min and max joined by a hyphen, so 1000 and 3000 give 1000-3000.
        assertEquals("1000-3000", result.getStringExtra("price"));
        assertEquals("2027-01-05", result.getStringExtra("time"));
    }

    @Test
    public void aReversedOrMalformedRangeIsRefused() {
        HouseFilterActivity filter = open("3000", "1000");
        filter.findViewById(R.id.rl_house_filter).performClick();
        assertEquals("非法的价格区间", BackendRule.lastAlert());
        // A leading zero with an empty max counts as a format error, not a range error.
        filter = open("05", "");
        filter.findViewById(R.id.rl_house_filter).performClick();
        assertEquals("非法的数字格式", BackendRule.lastAlert());
        assertFalse(filter.isFinishing());
    }
}
