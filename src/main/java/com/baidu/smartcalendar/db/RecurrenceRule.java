/*
 * Holds one recurrence rule as separate fields and converts it to and from RRULE text. parse
 * splits the text at ';', looks up each part name in partParsers and lets that parser fill the
 * fields, while the bit each parser returns catches repeated parts and a missing FREQ. toString
 * rebuilds the text from the fields. The static tables map FREQ names to 1-7 and weekday names to
 * single bits from 0x10000 upward, and the two weekday helpers produce the same bits, so BYDAY and
 * WKST values from every path compare equal.
 */
package com.baidu.smartcalendar.db;

import java.util.HashMap;

/**
 * RFC 2445 重复规则 (RRULE): parse fills the parts through the *Parser classes, toString writes
 * FREQ first, then UNTIL, COUNT, INTERVAL and WKST, then the BY parts with BYDAY before
 * BYMONTHDAY before BYMONTH, the order CalendarDatabase.parseRepeatRule reads.
 */
public class RecurrenceRule {
    static final String LOG_TAG = "RecurrenceRule";

    /** FREQ name to 1 (SECONDLY) .. 7 (YEARLY) */
    static HashMap freqMap = new HashMap();
    /** weekday name to 0x10000 (SU) .. 0x400000 (SA) */
    static HashMap weekdayMap = new HashMap();
    /**
     * Keyed by the part name before '='; parse treats the returned bit 1 as FREQ.
     */
    private static HashMap partParsers = new HashMap();
    /**
     * Index 0 is empty so that an index equals its FREQ value, and toString indexes this array
     * with frequency directly, which therefore must be 0-7.
     */
    private static final String[] FREQ_NAMES = {"", "SECONDLY", "MINUTELY", "HOURLY", "DAILY", "WEEKLY", "MONTHLY",
            "YEARLY"};
    private static final String[] DAY_NAMES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};

    static {
        // Starts at 1 to skip the empty name, so DAILY maps to 4 and WEEKLY to 5.
        for (int i = 1; i < FREQ_NAMES.length; i++) {
            freqMap.put(FREQ_NAMES[i], i);
        }
        for (int i = 0; i < DAY_NAMES.length; i++) {
            // Shift by position: SU gives 0x10000, MO 0x20000, and so on up to SA at 0x400000.
            weekdayMap.put(DAY_NAMES[i], 0x10000 << i);
        }
        partParsers.put("FREQ", new FreqParser());
        partParsers.put("UNTIL", new UntilParser());
        partParsers.put("COUNT", new CountParser());
        partParsers.put("INTERVAL", new IntervalParser());
        partParsers.put("BYSECOND", new BySecondParser());
        partParsers.put("BYMINUTE", new ByMinuteParser());
        partParsers.put("BYHOUR", new ByHourParser());
        partParsers.put("BYDAY", new BydayParser());
        partParsers.put("BYMONTHDAY", new ByMonthDayParser());
        partParsers.put("BYYEARDAY", new ByYearDayParser());
        partParsers.put("BYWEEKNO", new ByWeekNoParser());
        partParsers.put("BYMONTH", new ByMonthParser());
        partParsers.put("BYSETPOS", new BySetPosParser());
        partParsers.put("WKST", new WeekStartParser());
    }

    public int frequency;
    public String until;
    public int count;
    public int interval;
    public int weekStart;
    public int yearlyFlag;

    /**
     * Each BY list is an array with a count; toString writes only the first byDayCount entries of
     * byDay but the whole array of every other list.
     */
    public int[] byDay;
    /**
     * Parallel to byDay, this holds the ordinal written before the weekday, as in -1 for the last;
     * 0 writes no number.
     */
    public int[] byDayPos;
    public int byDayCount;
    public int[] byMonthDay;
    public int byMonthDayCount;
    public int[] byMonth;
    public int byMonthCount;
    public int[] byHour;
    public int byHourCount;
    public int[] byMinute;
    public int byMinuteCount;
    public int[] bySecond;
    public int bySecondCount;
    public int[] byYearDay;
    public int byYearDayCount;
    public int[] byWeekNo;
    public int byWeekNoCount;
    public int[] bySetPos;
    public int bySetPosCount;

    /**
     * Time.weekDay (Time.SUNDAY = 0) to its BYDAY value.
     */
    public static int weekdayToByDay(int timeWeekDay) {
        // Example: Time.WEDNESDAY (3) gives 0x80000, the WE bit.
        return 0x10000 << timeWeekDay;
    }

    /**
     * Calendar day of week (Calendar.SUNDAY = 1) to its WKST value.
     */
    public static int weekStartValue(int firstDayOfWeek) {
        // Calendar.MONDAY (2) shifts by 1 and gives 0x20000, the MO bit; the -1 aligns Calendar's
        // 1-based days with the 0-based table.
        return 0x10000 << (firstDayOfWeek - 1);
    }

    /**
     * Throws InvalidRuleException for a part without "=", an unknown or repeated part, a value
     * its parser refuses, or a rule without FREQ.
     */
    public void parse(String recur) {
        int parts = 0;
        for (String part : recur.split(";")) {
            int eq = part.indexOf('=');
            // A part without '=' is treated like an unknown name, so one exception covers both.
            RulePartParser parser = eq < 0 ? null : (RulePartParser) partParsers.get(part.substring(0, eq));
            if (parser == null) {
                throw new InvalidRuleException("Unknown rule part: " + part);
            }
            int bit = parser.parse(part.substring(eq + 1), this);
            // Checked after the parser has run, so a repeated part may already have overwritten
            // fields before the throw.
            if ((parts & bit) != 0) {
                throw new InvalidRuleException("Rule part repeated: " + part);
            }
            parts |= bit;
        }
        if ((parts & 1) == 0) {
            throw new InvalidRuleException("Rule without FREQ: " + recur);
        }
    }

    private static String dayName(int day) {
        // Inverse of the weekday bits: 0x20000 has 17 trailing zeros, minus 16 gives index 1, MO;
        // only a single-bit value maps back correctly.
        return DAY_NAMES[Integer.numberOfTrailingZeros(day) - 16];
    }

    private static void appendNumbers(StringBuilder s, String label, int[] values) {
        // A null or empty list writes nothing, not even its label.
        if (values != null && values.length > 0) {
            s.append(label);
            for (int i = 0; i < values.length; i++) {
                s.append(i == 0 ? "" : ",").append(values[i]);
            }
        }
    }

    public String toString() {
        StringBuilder s = new StringBuilder("FREQ=").append(FREQ_NAMES[frequency]);
        if (until != null && until.length() > 0) {
            s.append(";UNTIL=").append(until);
        }
        // Zero means unset for count, interval and weekStart, so a value of 0 is never written.
        if (count != 0) {
            s.append(";COUNT=").append(count);
        }
        if (interval != 0) {
            s.append(";INTERVAL=").append(interval);
        }
        if (weekStart != 0) {
            s.append(";WKST=").append(dayName(weekStart));
        }
        appendNumbers(s, ";BYSECOND=", bySecond);
        appendNumbers(s, ";BYMINUTE=", byMinute);
        appendNumbers(s, ";BYHOUR=", byHour);
        if (byDay != null && byDayCount > 0) {
            s.append(";BYDAY=");
            for (int i = 0; i < byDayCount; i++) {
                s.append(i == 0 ? "" : ",");
                // Example: ordinal -1 with the FR bit gives -1FR, and ordinal 0 gives plain FR.
                if (byDayPos != null && byDayPos[i] != 0) {
                    s.append(byDayPos[i]);
                }
                s.append(dayName(byDay[i]));
            }
        }
        appendNumbers(s, ";BYMONTHDAY=", byMonthDay);
        appendNumbers(s, ";BYYEARDAY=", byYearDay);
        appendNumbers(s, ";BYWEEKNO=", byWeekNo);
        appendNumbers(s, ";BYMONTH=", byMonth);
        appendNumbers(s, ";BYSETPOS=", bySetPos);
        return s.toString();
    }
}
