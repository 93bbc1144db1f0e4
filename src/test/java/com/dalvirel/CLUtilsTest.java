/*
 * Checks the date helpers in CLUtils. Server date-times in any zone notation map to one
 * epoch-second value, and unreadable or impossible input gives null instead of throwing. A value
 * sent out through longToDateTime reads back unchanged, and a birth date keeps its day between the
 * server form and the day/month/year screen form.
 */
package com.dalvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CLUtilsTest {

    // 2015-03-02T10:00:00 UTC
    private static final long INSTANT = 1425290400L;

    @Test
    public void serverDateTimesWithZoneGiveTheInstant() {
        assertEquals(Long.valueOf(INSTANT), CLUtils.dateTimeToLong("2015-03-02T10:00:00Z"));
        assertEquals(Long.valueOf(INSTANT), CLUtils.dateTimeToLong("2015-03-02T10:00:00.000Z"));
        // 11:00 at +01:00 and 05:00 at -0500 are both 10:00 UTC, so offsets with and without a
        // colon must both be applied.
        assertEquals(Long.valueOf(INSTANT), CLUtils.dateTimeToLong("2015-03-02T11:00:00+01:00"));
        assertEquals(Long.valueOf(INSTANT), CLUtils.dateTimeToLong("2015-03-02T05:00:00-0500"));
    }

    @Test
    public void unreadableDatesGiveNull() {
        assertNull(CLUtils.dateTimeToLong(null));
        assertNull(CLUtils.dateTimeToLong(""));
        assertNull(CLUtils.dateTimeToLong("yesterday"));
        // February has no 31st, so the parser must reject this date rather than roll it over into
        // March.
        assertNull(CLUtils.serverDateToLong("2015-02-31"));
        assertNull(CLUtils.readableDateToLong(""));
        assertNull(CLUtils.longToDateTime(null));
    }

    @Test
    public void sentDateTimesReadBackAsTheSameInstant() {
        String sent = CLUtils.longToDateTime(INSTANT);
        assertEquals(Long.valueOf(INSTANT), CLUtils.dateTimeToLong(sent));
    }

    @Test
    public void birthDateIsTheSameDayOnServerAndScreen() {
        Long fromServer = CLUtils.serverDateToLong("2015-03-02");
        assertEquals("02/03/2015", CLUtils.longToReadableDate(fromServer));
        assertEquals(fromServer, CLUtils.readableDateToLong("2/3/2015"));
    }
}
