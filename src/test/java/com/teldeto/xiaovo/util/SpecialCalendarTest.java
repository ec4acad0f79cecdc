package com.teldeto.xiaovo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The month grid of the class schedule rests on these calendar rules. */
public class SpecialCalendarTest {

    @Test
    public void februaryFollowsTheGregorianLeapRule() {
        SpecialCalendar calendar = new SpecialCalendar();
        assertEquals(29, calendar.getDaysInMonth(calendar.isLeapYear(2000), 2));
        // 1900 is divisible by 100 but not by 400, so it is not a leap year; 2000 is divisible by
        // 400.
        assertEquals(28, calendar.getDaysInMonth(calendar.isLeapYear(1900), 2));
        assertEquals(29, calendar.getDaysInMonth(calendar.isLeapYear(2024), 2));
        // November has 30 days whatever the leap flag says.
        assertEquals(30, calendar.getDaysInMonth(false, 11));
    }

    @Test
    public void firstWeekdayCountsFromSunday() {
        // 1 December 2026 is a Tuesday.
        assertEquals(2, new SpecialCalendar().getFirstWeekday(2026, 12));
    }
}
