package com.baidu.smartcalendar.utils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 农历：公历日期换算成农历年月日（year 以公历年号计，如 2024 即甲辰年），干支、生肖、节日、节气的名称，
 * 以及日期比较的小工具。换算按下面的农历表（公开的 1900–2030 年各月大小与闰月），节气由太阳视黄经算出。
 */
public class LunarCalendar {
    public int year;
    public int month;
    public int day;
    /** Same value as day. */
    public int lunarDay;
    /** True when the month is the leap month of the year; leapMonth holds the same value. */
    public boolean leap;
    public boolean leapMonth;

    private final int solarMonth;
    private final int solarDay;
    private final int julianDay;

    private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
    private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
    private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
    private static final String[] NUMBERS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
    private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
    private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };
    /** 节气，按太阳视黄经每 15 度一个，从 0 度的春分起。 */
    private static final String[] TERMS = { "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
        "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至", "小寒", "大寒", "立春", "雨水", "惊蛰" };
    /** 公历节日，月*100+日 与名称成对。 */
    private static final int[] SOLAR_DATES = { 101, 214, 308, 312, 401, 501, 504, 601, 701, 801, 910, 1001, 1224, 1225 };
    private static final String[] SOLAR_FESTIVALS = { "元旦", "情人节", "妇女节", "植树节", "愚人节", "劳动节", "青年节",
        "儿童节", "建党节", "建军节", "教师节", "国庆节", "平安夜", "圣诞节" };
    /** 农历节日（非闰月），月*100+日 与名称成对；除夕另算。 */
    private static final int[] LUNAR_DATES = { 101, 115, 202, 505, 707, 715, 815, 909, 1208, 1223 };
    private static final String[] LUNAR_FESTIVALS = { "春节", "元宵节", "龙抬头", "端午节", "七夕", "中元节", "中秋节",
        "重阳节", "腊八节", "小年" };

    /**
     * 农历 1900–2030 年每年一项：低 4 位为闰月（0 为无闰月），0x10000 位为闰月大（30 天），
     * 0x8000 到 0x10 位依次为正月到腊月大。1933 年按东八区：闰五月大，六月小。
     */
    private static final int[] MONTH_DATA = {
        0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900-1909
        0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910-1919
        0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920-1929
        0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930-1939
        0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940-1949
        0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950-1959
        0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960-1969
        0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970-1979
        0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980-1989
        0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990-1999
        0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000-2009
        0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010-2019
        0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020-2029
        0x05aa0 // 2030
    };
    /** 农历 1900 年正月初一，公历 1900-01-31。 */
    private static final int FIRST_NEW_YEAR = toJulianDay(1900, 1, 31);

    public LunarCalendar(Calendar calendar) {
        solarMonth = calendar.get(Calendar.MONTH) + 1;
        solarDay = calendar.get(Calendar.DAY_OF_MONTH);
        julianDay = toJulianDay(calendar.get(Calendar.YEAR), solarMonth, solarDay);
        int[] lunar = fromJulianDay(julianDay);
        year = lunar[0];
        month = lunar[1];
        day = lunar[2];
        lunarDay = day;
        leap = lunar[3] == 1;
        leapMonth = leap;
    }

    /** The cell text of the month grid: the first festival or solar term, else the month name on 初一, else the day name. */
    @Override
    public String toString() {
        ArrayList<String> festivals = getFestivals();
        if (festivals.size() > 0) {
            return festivals.get(0);
        }
        return day == 1 ? getMonthName(month, leap) : getDayName(day);
    }

    /** 如"闰四月廿三"。 */
    public String getLunarDate() {
        return getMonthName(month, leap) + getDayName(day);
    }

    public String toLunarString() {
        return getLunarDate();
    }

    public String getLunarDateText() {
        return getLunarDate();
    }

    public String getFestival() {
        ArrayList<String> festivals = getFestivals();
        return festivals.size() > 0 ? festivals.get(0) : "";
    }

    /**
     * The day's lunar festivals, then its solar festivals, then its solar term (清明 is named
     * 清明节). The names are those holiday.dat is keyed by.
     */
    public ArrayList<String> getFestivals() {
        ArrayList<String> festivals = new ArrayList<String>();
        if (!leap) {
            for (int i = 0; i < LUNAR_DATES.length; i++) {
                if (LUNAR_DATES[i] == month * 100 + day) {
                    festivals.add(LUNAR_FESTIVALS[i]);
                }
            }
        }
        int[] tomorrow = fromJulianDay(julianDay + 1);
        if (tomorrow[1] == 1 && tomorrow[2] == 1 && tomorrow[3] == 0) {
            festivals.add("除夕");
        }
        for (int i = 0; i < SOLAR_DATES.length; i++) {
            if (SOLAR_DATES[i] == solarMonth * 100 + solarDay) {
                festivals.add(SOLAR_FESTIVALS[i]);
            }
        }
        // The term falls on this day when the longitude crosses a multiple of 15 degrees between
        // the day's start and end in China time.
        int termAtEnd = (int) (sunLongitude(julianDay + 0.5 - 8 / 24.0) / 15);
        if (termAtEnd != (int) (sunLongitude(julianDay - 0.5 - 8 / 24.0) / 15)) {
            festivals.add(termAtEnd == 1 ? "清明节" : TERMS[termAtEnd]);
        }
        return festivals;
    }

    /** 0 when the lunar year has no leap month. */
    public static int getLeapMonth(int year) {
        return monthData(year) & 0xf;
    }

    /** Days of the year's leap month, 0 when there is none. */
    public static int getLeapMonthDays(int year) {
        int leapMonth = getLeapMonth(year);
        return leapMonth == 0 ? 0 : getMonthDays(year, leapMonth, true);
    }

    /** Days of the month before the given one, i.e. how far one month back moves the date. */
    public static int getLeapMonthDays(int year, int month, boolean leap) {
        return fromJulianDay(lunarToJulianDay(year, month, leap, 1) - 1)[2];
    }

    public static int getMonthDays(int year, int month) {
        return getMonthDays(year, month, false);
    }

    public static int getMonthDays(int year, int month, boolean leap) {
        return (monthData(year) & (leap ? 0x10000 : 0x10000 >> month)) != 0 ? 30 : 29;
    }

    /** Days from the given month to the same (not leap) month of the next year. */
    public static int getYearDays(int year, int month, boolean leap) {
        return lunarToJulianDay(year + 1, month, false, 1) - lunarToJulianDay(year, month, leap, 1);
    }

    /** Days from the same (not leap) month of the previous year to the given month. */
    public static int getPreviousYearDays(int year, int month, boolean leap) {
        return lunarToJulianDay(year, month, leap, 1) - lunarToJulianDay(year - 1, month, false, 1);
    }

    /** 初一 … 初十, 十一 … 二十, 廿一 … 三十; 卅一 for the 31st day the date picker names too. */
    public static String getDayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        return new String[] { "初", "十", "廿", "卅" }[day / 10] + NUMBERS[day % 10 - 1];
    }

    /** The zodiac animal of a lunar year, e.g. 龙 for 2024. */
    public static String getYearName(int year) {
        return ANIMALS[((year - 4) % 12 + 12) % 12];
    }

    /** The zodiac animal of the lunar year a solar date (month 1-12) falls in. */
    public static String getYearName(int year, int month, int day) {
        return getYearName(lunarYear(year, month, day));
    }

    public static String getZodiacYear(int year, int month, int day) {
        return getYearName(year, month, day);
    }

    /** The stem-branch name of the lunar year a solar date falls in, e.g. 甲辰. */
    public static String getCyclicalYear(int year, int month, int day) {
        return getGanZhiName(((lunarYear(year, month, day) - 4) % 60 + 60) % 60);
    }

    public static String getChineseYear(int year, int month, int day) {
        return getCyclicalYear(year, month, day);
    }

    /** 0 is 甲子, 59 is 癸亥. */
    public static String getGanZhiName(int index) {
        return GAN[index % 10] + ZHI[index % 12];
    }

    /**
     * Stem-branch indexes (0-59) of a solar date (month 1-12): the lunar year, the solar month
     * (寅 month from 立春, changing at each 节) and the day.
     */
    public static int[] getGanZhiIndexes(int year, int month, int day) {
        int jd = toJulianDay(year, month, day);
        // Months since the 寅 month, 0 for 寅 … 11 for 丑, taken at the end of the day.
        int n = (int) (((sunLongitude(jd + 0.5 - 8 / 24.0) - 315 + 360) % 360) / 30);
        int solarYear = month <= 2 && n >= 10 ? year - 1 : year;
        int yearIndex = ((lunarYear(year, month, day) - 4) % 60 + 60) % 60;
        int monthIndex = ((solarYear - 4) * 12 + 2 + n) % 60;
        return new int[] { yearIndex, monthIndex, (jd + 49) % 60 };
    }

    public static int[] getLunarGanzhi(int year, int month, int day) {
        return getGanZhiIndexes(year, month, day);
    }

    /** The lunar date text, as getLunarDate() gives it. */
    public static String getLunarDate(Calendar calendar) {
        return new LunarCalendar(calendar).getLunarDate();
    }

    public static String formatLunarDate(Calendar calendar) {
        return getLunarDate(calendar);
    }

    /** 如"5月"。 */
    public static String getMonthTitle(Calendar calendar) {
        return (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    /** 如"2024年5月"。 */
    public static String formatMonthTitle(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.YEAR) + "年" + getMonthTitle(calendar);
    }

    /** 如"5月31日"。 */
    public static String formatDate(Calendar calendar) {
        return getMonthTitle(calendar) + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    public static String formatDate(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return formatDate(calendar);
    }

    /** 如"星期五"。 */
    public static String formatWeekday(Calendar calendar) {
        return "星期" + WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Whole calendar days from the first date to the second, negative when the second is earlier. */
    public static int daysBetween(Calendar from, Calendar to) {
        return toJulianDay(to) - toJulianDay(from);
    }

    /** A new Calendar the given number of days after the base date. */
    public static Calendar addDays(Calendar base, int days) {
        Calendar result = (Calendar) base.clone();
        result.add(Calendar.DAY_OF_MONTH, days);
        return result;
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        return isSameMonth(a, b) && a.get(Calendar.DAY_OF_MONTH) == b.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameMonth(Calendar a, Calendar b) {
        return isSameYear(a, b) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    public static boolean isSameYear(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR);
    }

    /** firstDayOfWeek is Calendar.SUNDAY or Calendar.MONDAY. */
    public static boolean isSameWeek(Calendar a, Calendar b, int firstDayOfWeek) {
        int weekStartA = toJulianDay(a) - (a.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        int weekStartB = toJulianDay(b) - (b.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7;
        return weekStartA == weekStartB;
    }

    private static String getMonthName(int month, boolean leap) {
        return (leap ? "闰" : "") + MONTHS[month - 1] + "月";
    }

    private static int lunarYear(int year, int month, int day) {
        return fromJulianDay(toJulianDay(year, month, day))[0];
    }

    private static int toJulianDay(Calendar calendar) {
        return toJulianDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /** Julian day number of a Gregorian date, month 1-12. */
    private static int toJulianDay(int year, int month, int day) {
        int a = (14 - month) / 12;
        int y = year + 4800 - a;
        int m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /** {lunar year, month 1-12, day, 1 if leap month else 0} of a Julian day number. */
    private static int[] fromJulianDay(int julianDay) {
        int year = 1900;
        int days = julianDay - FIRST_NEW_YEAR;
        while (days < 0) {
            days += daysBefore(--year, 13, false);
        }
        while (days >= daysBefore(year, 13, false)) {
            days -= daysBefore(year++, 13, false);
        }
        int month = 1;
        boolean leap = false;
        while (days >= getMonthDays(year, month, leap)) {
            days -= getMonthDays(year, month, leap);
            leap = !leap && month == getLeapMonth(year);
            month += leap ? 0 : 1;
        }
        return new int[] { year, month, days + 1, leap ? 1 : 0 };
    }

    private static int lunarToJulianDay(int year, int month, boolean leap, int day) {
        int julianDay = FIRST_NEW_YEAR + daysBefore(year, month, leap) + day - 1;
        for (int y = year; y < 1900; y++) {
            julianDay -= daysBefore(y, 13, false);
        }
        for (int y = 1900; y < year; y++) {
            julianDay += daysBefore(y, 13, false);
        }
        return julianDay;
    }

    /** Days from the year's 正月初一 to the first of the month; month 13 gives the length of the year. */
    private static int daysBefore(int year, int month, boolean leap) {
        int days = leap ? getMonthDays(year, month) : 0;
        for (int m = 1; m < month; m++) {
            days += getMonthDays(year, m) + (m == getLeapMonth(year) ? getMonthDays(year, m, true) : 0);
        }
        return days;
    }

    /** The year's entry; a year outside the table takes one of its first 19 years, which span 19 solar years. */
    private static int monthData(int year) {
        int index = year - 1900;
        return MONTH_DATA[index >= 0 && index < MONTH_DATA.length ? index : Math.floorMod(index, 19)];
    }

    /** Apparent longitude of the sun in degrees (0-360) at a Julian date (UT), to about 0.01 degree. */
    private static double sunLongitude(double julianDate) {
        double t = (julianDate - 2451545.0) / 36525;
        double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
        double c = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
                + (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
        double omega = Math.toRadians(125.04 - 1934.136 * t);
        double lambda = 280.46646 + 36000.76983 * t + 0.0003032 * t * t + c - 0.00569 - 0.00478 * Math.sin(omega);
        return (lambda % 360 + 360) % 360;
    }
}
