/*
 * Converts solar dates to lunar dates and back through the same helpers the date picker uses. The
 * conversions are checked across a leap month, at the lunar new year and for the cyclical year
 * name. Two new years whose new moon falls close to midnight in Beijing are included. Lunar month
 * and year lengths are added to or taken from a Calendar and must land on the expected solar day.
 * Festival names and the solar term or lunar day text from toString are checked too.
 */
package com.baidu.smartcalendar.utils;

import static com.baidu.smartcalendar.TestHelp.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.smartcalendar.TestHelp;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Solar and lunar dates both ways, leap months, the year boundary and festival names. */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {
    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void solarDatesBecomeLunarDatesAcrossALeapMonthAndTheNewYear() {
        // These are two consecutive solar days: the last day of the second lunar month, then the
        // first day of the leap second month that follows it.
        LunarCalendar lastOfSecond = new LunarCalendar(date(2023, 3, 21));
        LunarCalendar leapFirst = new LunarCalendar(date(2023, 3, 22));
        assertEquals("二月三十", lastOfSecond.getLunarDate());
        assertFalse(lastOfSecond.leap);
        assertEquals("闰二月初一", leapFirst.getLunarDate());
        // Both flags must be set on a day inside the leap month; on the day before it, leap is
        // false.
        assertTrue(leapFirst.leap && leapFirst.leapMonth);
        assertEquals(2, LunarCalendar.getLeapMonth(2023));

        LunarCalendar eve = new LunarCalendar(date(2024, 2, 9));
        LunarCalendar newYear = new LunarCalendar(date(2024, 2, 10));
        // The lunar year changes at the Spring Festival, not on the first of January, so the eve
        // still reads year 2023, month 12, day 30.
        assertEquals(Arrays.asList(2023, 12, 30), Arrays.asList(eve.year, eve.month, eve.day));
        assertEquals(Arrays.asList(2024, 1, 1), Arrays.asList(newYear.year, newYear.month, newYear.day));
        // The cyclical year name switches on the same day as the lunar year, not at the start of
        // the solar year.
        assertEquals("癸卯", LunarCalendar.getCyclicalYear(2024, 2, 9));
        assertEquals("甲辰", LunarCalendar.getCyclicalYear(2024, 2, 10));
        assertEquals("龙", LunarCalendar.getZodiacYear(2024, 2, 10));
        // Spring Festivals whose new moon falls near Beijing midnight.
        assertEquals("丁未", LunarCalendar.getCyclicalYear(2027, 2, 6));
        assertEquals("正月初一", new LunarCalendar(date(2027, 2, 6)).getLunarDate());
        // The day before this new year is 廿九, so that final month has 29 days, and the eve below
        // falls on 三十 instead.
        assertEquals("腊月廿九", new LunarCalendar(date(2027, 2, 5)).getLunarDate());
        assertEquals("正月初一", new LunarCalendar(date(2030, 2, 3)).getLunarDate());
        assertEquals("腊月三十", new LunarCalendar(date(2030, 2, 2)).getLunarDate());

        // Index 1 is the month and index 2 the day of the sexagenary cycle; on this day both are
        // 甲子.
        int[] ganzhi = LunarCalendar.getGanZhiIndexes(2024, 1, 1);
        assertEquals("甲子", LunarCalendar.getGanZhiName(ganzhi[1]));
        assertEquals("甲子", LunarCalendar.getGanZhiName(ganzhi[2]));
    }

    @Test
    public void lunarMonthAndYearLengthsLeadBackToSolarDates() {
        // The date picker moves by these lengths: 二月初一 2023 -> 闰二月初一 -> 三月初一.
        Calendar calendar = date(2023, 2, 20);
        // The second month has 30 days, which moves the calendar to the first day of the leap
        // month; the leap month's 29 days then reach 三月初一.
        calendar.add(Calendar.DAY_OF_MONTH, LunarCalendar.getMonthDays(2023, 2, false));
        assertTrue(LunarCalendar.isSameDay(date(2023, 3, 22), calendar));
        calendar.add(Calendar.DAY_OF_MONTH, LunarCalendar.getMonthDays(2023, 2, true));
        assertTrue(LunarCalendar.isSameDay(date(2023, 4, 20), calendar));
        // With month 3, getLeapMonthDays gives the length of the month before it, here the 29-day
        // leap month, so going back lands on its first day again.
        calendar.add(Calendar.DAY_OF_MONTH, -LunarCalendar.getLeapMonthDays(2023, 3, false));
        assertTrue(LunarCalendar.isSameDay(date(2023, 3, 22), calendar));

        // One lunar year back from 正月初一 2024 is 正月初一 2023, a year with 13 months.
        Calendar newYear = LunarCalendar.addDays(date(2024, 2, 10), -LunarCalendar.getPreviousYearDays(2024, 1, false));
        assertTrue(LunarCalendar.isSameDay(date(2023, 1, 22), newYear));
        // 384 days are twelve ordinary months plus the 29-day leap month.
        assertEquals(384, LunarCalendar.daysBetween(newYear, date(2024, 2, 10)));

        // One lunar year forward from 正月初一 at a time: 2026-02-17 -> 2027-02-06 -> ... -> 2030-02-03.
        Calendar springFestival = LunarCalendar.addDays(date(2026, 2, 17), LunarCalendar.getYearDays(2026, 1, false));
        assertTrue(LunarCalendar.isSameDay(date(2027, 2, 6), springFestival));
        // The loop adds the lengths of the lunar years 2027, 2028 and 2029, three steps from one
        // 正月初一 to the next.
        for (int year = 2027; year < 2030; year++) {
            springFestival = LunarCalendar.addDays(springFestival, LunarCalendar.getYearDays(year, 1, false));
        }
        assertTrue(LunarCalendar.isSameDay(date(2030, 2, 3), springFestival));
    }

    @Test
    public void festivalsAreNamedAsHolidayDatKeysThem() {
        // 除夕 is the last day of 腊月 whether that month has 30 days or, as in the second case, 29.
        assertEquals(Arrays.asList("除夕"), new LunarCalendar(date(2024, 2, 9)).getFestivals());
        assertEquals(Arrays.asList("除夕"), new LunarCalendar(date(2027, 2, 5)).getFestivals());
        assertEquals(Arrays.asList("春节"), new LunarCalendar(date(2024, 2, 10)).getFestivals());
        assertEquals(Arrays.asList("清明节"), new LunarCalendar(date(2024, 4, 4)).getFestivals());
        assertEquals(Arrays.asList("端午节"), new LunarCalendar(date(2024, 6, 10)).getFestivals());
        assertEquals(Arrays.asList("国庆节"), new LunarCalendar(date(2024, 10, 1)).getFestivals());
        // On a solar term day toString gives the term's name; on an ordinary day it gives the
        // lunar day.
        assertEquals("冬至", new LunarCalendar(date(2024, 12, 21)).toString());
        assertEquals("廿四", new LunarCalendar(date(2024, 5, 31)).toString());
    }
}
