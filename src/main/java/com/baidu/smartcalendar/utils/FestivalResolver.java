/*
 * Maps a single calendar date to a festival name, or to "" when the date has none. The constructor
 * copies year, zero-based month and day out of the Calendar once, and getFestivalName switches on
 * a month-day key, applying a minimum-year check to many fixed dates. The floating dates, the
 * second Sunday of May and the third Sunday of June, are resolved by getParentsDayName, which
 * builds the matching date with buildDate and compares its day of month.
 */
package com.baidu.smartcalendar.utils;

import java.util.Calendar;

public class FestivalResolver {
    private int year;
    /**
     * Zero-based as returned by Calendar.MONTH, so January is 0; getFestivalName adds 1 before
     * building its key.
     */
    private int month;
    private int day;
    
    public FestivalResolver(Calendar date) {
        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH);
        day = date.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * Builds the date of the row-th given weekday in a one-based month, e.g. (2024, 5, 2, 0) gives
     * the second Sunday of May 2024, the 12th. clear() drops the current time so only the set
     * fields decide the result, and dow counts from Sunday as 0, hence the +1 to reach
     * Calendar.SUNDAY.
     */
    private Calendar buildDate(int year, int month, int row, int dow) {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month - 1);
        date.set(Calendar.DAY_OF_WEEK_IN_MONTH, row);
        date.set(Calendar.DAY_OF_WEEK, dow + 1);
        return date;
    }
    
    /**
     * Returns the June name only on the third Sunday of June and the May name only on the second
     * Sunday of May, else ""; month is compared with Calendar constants because it is zero-based
     * while buildDate takes one-based months.
     */
    private String getParentsDayName() {
        String name = "";
        if (month == Calendar.JUNE) {
            if (buildDate(year, 6, 3, 0).get(Calendar.DAY_OF_MONTH) == day) {
                name = "父亲节";
            }
        } else if (month == Calendar.MAY) {
            if (buildDate(year, 5, 2, 0).get(Calendar.DAY_OF_MONTH) == day) {
                name = "母亲节";
            }
        }
        return name;
    }
    
    public String getFestivalName() {
        String name = "";
        // Key is the one-based month times 100 plus the day, e.g. 12 March has month 2, giving
        // (2+1)*100+12 = 312. Entries with a year check leave the name "" for earlier years.
        switch ((month + 1) * 100 + day) {
        case 101:
            name = "元旦";
            break;
        case 312:
            if (year >= 1979) {
                name = "植树节";
            }
            break;
        case 321:
            if (year >= 1972) {
                name = "森林日";
            }
            break;
        case 401:
            name = "愚人节";
            break;
        case 501:
            if (year >= 1889) {
                name = "劳动节";
            }
            break;
        case 504:
            if (year >= 1949) {
                name = "青年节";
            }
            break;
        case 508:
            // The second Sunday of May always falls between the 8th and the 14th, so 8 May can
            // also be the floating May day; that name wins, and the fixed name is used only when
            // it is empty and the year check passes.
            name = getParentsDayName();
            if (name.length() == 0 && year >= 1963) {
                name = "红十字";
            }
            break;
        case 515:
            if (year >= 1994) {
                name = "家庭日";
            }
            break;
        case 520:
            if (year >= 1990) {
                name = "营养日";
            }
            break;
        case 531:
            if (year >= 1989) {
                name = "无烟日";
            }
            break;
        case 601:
            if (year >= 1949) {
                name = "儿童节";
            }
            break;
        case 605:
            if (year >= 1972) {
                name = "环境日";
            }
            break;
        case 606:
            if (year >= 1992) {
                name = "爱眼日";
            }
            break;
        case 701:
            if (year >= 1921) {
                name = "建党日";
            }
            break;
        case 801:
            if (year >= 1928) {
                name = "建军节";
            }
            break;
        case 910:
            if (year >= 1985) {
                name = "教师节";
            }
            break;
        case 918:
            if (year >= 1931) {
                name = "九一八";
            }
            break;
        case 920:
            if (year >= 1989) {
                name = "爱牙日";
            }
            break;
        case 927:
            if (year >= 1979) {
                name = "旅游日";
            }
            break;
        case 1001:
            if (year >= 1949) {
                name = "国庆节";
            }
            break;
        case 1013:
            if (year >= 1950) {
                name = "保健日";
            }
            break;
        case 1016:
            if (year >= 1981) {
                name = "粮食日";
            }
            break;
        case 1022:
            if (year >= 1991) {
                name = "医药日";
            }
            break;
        case 1031:
            name = "万圣节";
            break;
        case 1109:
            if (year >= 1992) {
                name = "消防日";
            }
            break;
        case 1111:
            name = "光棍节";
            break;
        case 1224:
            name = "平安夜";
            break;
        case 1225:
            name = "圣诞节";
            break;
        case 308:
            if (year >= 1910) {
                name = "妇女节";
            }
            break;
        case 315:
            if (year >= 1983) {
                name = "消权日";
            }
            break;
        case 214:
            name = "情人节";
            break;
        default:
            // Dates without a fixed entry still get the floating-day check, which is how the
            // remaining Sundays in 8–14 May and 15–21 June are found.
            name = getParentsDayName();
            break;
        }
        return name;
    }
}
