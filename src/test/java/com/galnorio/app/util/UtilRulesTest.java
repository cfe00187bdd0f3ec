/*
 * Checks three helpers directly with plain JUnit: DateUtil turns a seconds timestamp into a date
 * string, FeatureUtil maps a code to a label, and JudgePhoneNo accepts eleven characters.
 */
package com.galnorio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The small rules that lists and forms rest on: dates from the server, feature labels, phone input. */
public class UtilRulesTest {

    @Test
    public void timeStampsAreSecondsAndEmptyValuesGiveNothing() {
        long seconds = 1500000000L;
        // The expected value uses the default zone and yyyy-MM-dd, so the check holds in any zone.
        // Multiplying by 1000 turns seconds into the milliseconds Date takes.
        String expected = new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
        // A null or empty pattern falls back to yyyy-MM-dd.
        assertEquals(expected, DateUtil.timeStamp2Date("1500000000", null));
        assertEquals(expected, DateUtil.timeStamp2Date("1500000000", ""));
        // The text "null", an empty string and null each give an empty string, whatever the
        // pattern.
        assertEquals("", DateUtil.timeStamp2Date("null", "yyyy"));
        assertEquals("", DateUtil.timeStamp2Date("", "yyyy"));
        assertEquals("", DateUtil.timeStamp2Date(null, "yyyy"));
    }

    @Test
    public void featureCodesMapToLabelsAndUnknownCodesToTheLast() {
        assertEquals("地铁房", FeatureUtil.getFeature("4"));
        assertEquals("温泉水", FeatureUtil.getFeature("15"));
        // 99 matches no known code, so it gets the last label.
        assertEquals("无中介", FeatureUtil.getFeature("99"));
    }

    @Test
    public void aPhoneNumberIsElevenCharacters() {
        assertTrue(JudgePhoneNo.isMobileNO("13900139002"));
        // Ten and twelve characters both fail.
        assertFalse(JudgePhoneNo.isMobileNO("1390013900"));
        assertFalse(JudgePhoneNo.isMobileNO("139001390021"));
    }
}
