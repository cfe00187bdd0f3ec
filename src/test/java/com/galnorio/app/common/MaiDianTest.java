/*
 * Checks that MaiDian.saveUserData stores analytics rows as the database reads them back through
 * LitePal's DataSupport. Times are turned into whole seconds, a check event stores either a click
 * or a value depending on its state, and some event types store no row at all. The tests start
 * from an empty table, since only and the row indexes depend on seeing just the rows written
 * there.
 */
package com.galnorio.app.common;

import static org.junit.Assert.assertEquals;

import com.galnorio.app.bean.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The analytics rows that every screen stores through MaiDian, read back from the database. */
@RunWith(RobolectricTestRunner.class)
public class MaiDianTest {

    private static UserData only() {
        // only fails unless exactly one row was stored, so it also proves a single call writes a
        // single row.
        List<UserData> rows = DataSupport.findAll(UserData.class);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void storesAClickWithItsTimesInSeconds() {
        // 1999 ms becomes created_on "1" and 2500 ms becomes stay_time "2": both are cut to whole
        // seconds. member_id is empty because no one is logged in.
        MaiDian.saveUserData("login3", 1999L, 2500L);
        UserData row = only();
        assertEquals("login3", row.getEvent_name());
        assertEquals("1", row.getClick_num());
        assertEquals("1", row.getCreated_on());
        assertEquals("2", row.getStay_time());
        assertEquals("", row.getMember_id());
    }

    @Test
    public void checkEventsStoreClickOrValueByState() {
        MaiDian.saveUserData("checked", true, MaiDian.Type_IsCheck);
        MaiDian.saveUserData("unchecked", false, MaiDian.Type_IsCheck);
        MaiDian.saveUserData("written", false, MaiDian.Type_IsWrite);
        // Type_Area with a boolean stores nothing, so four calls leave three rows.
        MaiDian.saveUserData("ignored", true, MaiDian.Type_Area);
        // Ordering by id puts the rows in insertion order so the indexes match the calls above.
        List<UserData> rows = DataSupport.order("id").find(UserData.class);
        assertEquals(3, rows.size());
        assertEquals("1", rows.get(0).getClick_num());
        // An unchecked event stores no click and puts "1" in value1 instead, while Type_IsWrite
        // with false stores value1 "0".
        assertEquals("", rows.get(1).getClick_num());
        assertEquals("1", rows.get(1).getValue1());
        assertEquals("0", rows.get(2).getValue1());
    }

    @Test
    public void valueEventsCountAClickOnlyForAdsMessagesAndTags() {
        MaiDian.saveUserData("ad", "banner3", MaiDian.Type_MF_AD);
        MaiDian.saveUserData("price", "3000", MaiDian.Type_PRICE);
        List<UserData> rows = DataSupport.order("id").find(UserData.class);
        // The ad event counts a click and keeps its value, while the price event keeps only the
        // value.
        assertEquals("1", rows.get(0).getClick_num());
        assertEquals("banner3", rows.get(0).getValue1());
        assertEquals("", rows.get(1).getClick_num());
        assertEquals("3000", rows.get(1).getValue1());
    }
}
