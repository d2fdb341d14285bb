package com.baidu.smartcalendar.utils;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 农历：公历日期换算成农历年月日（year 以公历年号计，如 2024 即甲辰年），干支、生肖、节日、节气的名称，
 * 以及日期比较的小工具。换算用 android.icu 的 ChineseCalendar（按东八区计算），节气由太阳视黄经算出。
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

    /** ICU 的农历纪年比公历年号大 2637（公历 2024 年春节后为 4661）。 */
    private static final int EXTENDED_YEAR_OFFSET = 2637;
    private static ChineseCalendar chinese;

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
        synchronized (LunarCalendar.class) {
            ChineseCalendar c = setLunar(year, 1, false, 1);
            for (int i = 0; i < 13; i++) {
                c.add(ChineseCalendar.MONTH, 1);
                if (c.get(ChineseCalendar.EXTENDED_YEAR) != year + EXTENDED_YEAR_OFFSET) {
                    break;
                }
                if (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1) {
                    return c.get(ChineseCalendar.MONTH) + 1;
                }
            }
            return 0;
        }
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
        synchronized (LunarCalendar.class) {
            return setLunar(year, month, leap, 1).getActualMaximum(ChineseCalendar.DAY_OF_MONTH);
        }
    }

    /** Days from the given month to the same (not leap) month of the next year. */
    public static int getYearDays(int year, int month, boolean leap) {
        return lunarToJulianDay(year + 1, month, false, 1) - lunarToJulianDay(year, month, leap, 1);
    }

    /** Days from the same (not leap) month of the previous year to the given month. */
    public static int getPreviousYearDays(int year, int month, boolean leap) {
        return lunarToJulianDay(year, month, leap, 1) - lunarToJulianDay(year - 1, month, false, 1);
    }

    /** 初一 … 初十, 十一 … 二十, 廿一 … 三十. */
    public static String getDayName(int day) {
        if (day == 10) {
            return "初十";
        } else if (day == 20) {
            return "二十";
        } else if (day == 30) {
            return "三十";
        }
        return new String[] { "初", "十", "廿" }[day / 10] + NUMBERS[day % 10 - 1];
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
    private static synchronized int[] fromJulianDay(int julianDay) {
        ChineseCalendar c = getChinese();
        c.clear();
        c.set(ChineseCalendar.JULIAN_DAY, julianDay);
        return new int[] { c.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
            c.get(ChineseCalendar.MONTH) + 1, c.get(ChineseCalendar.DAY_OF_MONTH),
            c.get(ChineseCalendar.IS_LEAP_MONTH) };
    }

    private static synchronized int lunarToJulianDay(int year, int month, boolean leap, int day) {
        return setLunar(year, month, leap, day).get(ChineseCalendar.JULIAN_DAY);
    }

    private static synchronized ChineseCalendar setLunar(int year, int month, boolean leap, int day) {
        ChineseCalendar c = getChinese();
        c.clear();
        c.set(ChineseCalendar.EXTENDED_YEAR, year + EXTENDED_YEAR_OFFSET);
        c.set(ChineseCalendar.MONTH, month - 1);
        c.set(ChineseCalendar.IS_LEAP_MONTH, leap ? 1 : 0);
        c.set(ChineseCalendar.DAY_OF_MONTH, day);
        return c;
    }

    private static ChineseCalendar getChinese() {
        if (chinese == null) {
            chinese = new ChineseCalendar();
        }
        return chinese;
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
