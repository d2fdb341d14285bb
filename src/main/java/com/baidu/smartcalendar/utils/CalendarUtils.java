/*
 * Gathers static helpers for a calendar app: reminder labels converted to and from minute counts,
 * date and time strings, birthday and anniversary captions, AQI labels and colors, weather icon
 * and animation lookups, and checks of package, preference, sensor and storage state. The weather
 * helpers share one path: the weather text goes through CalendarDatabase's reflect map to a type,
 * and the type's index in weather_type selects an entry of a parallel resource array.
 * StorageManager's getVolumeState and getVolumeList and any object's getPath are reached through
 * invokeMethod, which turns every reflection failure into null. Reminder eligibility for a day
 * combines isWeekend with a holiday type taken from the database or from a given list.
 */
package com.baidu.smartcalendar.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Holiday;
import com.baidu.smartcalendar.db.MatchInfo;
import com.baidu.smartcalendar.db.SCEvent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

public class CalendarUtils {
    /**
     * Log tag for the reflection, activity-launch and storage messages; the weather lookups log
     * under the literal "utils" instead.
     */
    private static final String TAG = "Utils";

    /** airQualityLevels means some levels about air */
    private static final String[] airQualityLevels = { "优", "良", "轻度污染", "中度污染", "重度污染",
        "严重污染" };

    public static String lastValue = "";

    /**
     * Parses a reminder label back into minutes, the inverse of minutesToReminderLabel. Three
     * fixed labels map to -1, 0 and 10080. Any other label is read as a two-character prefix, a
     * number and a unit suffix: the two-character suffixes 分钟 and 小时 are cut with length - 2, and
     * anything else is treated as a one-character day suffix. A label whose middle is not a number
     * throws NumberFormatException, and a null label throws NullPointerException.
     */
    public static int reminderLabelToMinutes(String label) {
        return label.equals("不提醒") ? -1
            : label.equals("准时") ? 0
                : label.equals("提前1周") ? 10080
                    : label.contains("分钟") ? Integer.parseInt(label.substring(
                        2, label.length() - 2))
                        : label.contains("小时") ? Integer.parseInt(label.substring(
                            2, label.length() - 2))
                            * 60 : Integer.parseInt(label.substring(
                            2, label.length() - 1))
                            * 1440;
    }

    /**
     * Converts an amount in unit 0 (minutes), 1 (hours) or 2 (days) to minutes, e.g. unit 1 with 3
     * gives 180; any other unit gives 0.
     */
    public static long toMinutes(int timeUnit, int remind) {
        long min = 0;
        switch (timeUnit) {
        case 0:
            min = remind;
            break;
        case 1:
            min = remind * 60;
            break;
        case 2:
            min = remind * 1440;
            break;
        default:
            break;
        }
        return min;
    }

    /**
     * Builds a MatchInfo from a map of string fields, or returns null when the entry lacks what is
     * needed to show it. Every value read is cast to String, so a non-String value throws
     * ClassCastException before any parsing. The title is passed through unchecked and may be
     * null.
     */
    public static MatchInfo matchInfoFromMap(Map map) {
        MatchInfo info = new MatchInfo();
        String title = (String) map.get("title");
        String round = (String) map.get("round_name");
        String team_a_id = (String) map.get("team_a_id");
        String team_a_name = (String) map.get("team_a_name");
        String team_a_score = (String) map.get("team_a_score");
        String team_a_img = (String) map.get("team_a_img");
        String team_b_id = (String) map.get("team_b_id");
        String team_b_name = (String) map.get("team_b_name");
        String team_b_score = (String) map.get("team_b_score");
        String team_b_img = (String) map.get("team_b_img");
        String round_id = (String) map.get("round_id");
        int team_a_id_int = 0;
        int team_b_id_int = 0;
        int team_a_score_int = 0;
        int team_b_score_int = 0;
        int round_id_int = 0;
        boolean hasData = true;
        // Team ids are optional: an absent or non-numeric id leaves 0 and does not reject the
        // match.
        try {
            team_a_id_int = Integer.parseInt(team_a_id);
        } catch (Exception e) {

        }
        try {
            team_b_id_int = Integer.parseInt(team_b_id);
        } catch (Exception e) {

        }
        // Scores and the round id are required: any parse failure, including one on a null string,
        // clears hasData.
        try {
            team_a_score_int = Integer.parseInt(team_a_score);
        } catch (Exception e) {
            hasData = false;
        }
        try {
            team_b_score_int = Integer.parseInt(team_b_score);
        } catch (Exception e) {
            hasData = false;
        }
        try {
            round_id_int = Integer.parseInt(round_id);
        } catch (Exception e) {
            hasData = false;
        }
        // Both team names, both images and the round text must be non-null and non-empty.
        if (team_a_name == null || team_a_name.equals("") ||

        team_a_img == null || team_a_img.equals("") ||

        team_b_name == null || team_b_name.equals("") ||

        team_b_img == null || team_b_img.equals("") ||

        round == null || round.equals("")) {
            hasData = false;
        }
        // The MatchInfo created at the top is discarded here; the result is either the fully built
        // object or null.
        info = hasData ? new MatchInfo(title, team_a_id_int, team_a_name, team_a_img, team_a_score_int,
            team_b_id_int, team_b_name, team_b_img, team_b_score_int) : null;
        // The round text becomes the match time and the parsed round id the match status; both are
        // set only on a non-null result.
        if (info != null) {
            info.setMatchTime(round);
            info.setMatchStatus(round_id_int);
        }
        return info;
    }

    /**
     * Builds the repeat caption for a frequency array whose indexes 0 to 6 stand for Monday to
     * Sunday. The caption is the subtitle resource followed by one Chinese numeral per nonzero
     * entry, e.g. {1,0,1,0,0,0,0} appends "一三". Type 0 and type 3 replace this with fixed
     * resources, and for other types an array with no entry equal to 1 yields an empty caption.
     */
    public static CharSequence getFrequencyText(Context context, int[] frequency, int type,
            boolean showAlert) {
        String text = context.getString(R.string.frequency_select_dialog_sub_title);

        // Entries past index 6 fall to the default case and are ignored.
        for (int i = 0; i < frequency.length; i++) {
            switch (i) {
            case 0:
                if (frequency[0] != 0) {
                    text = text + "一";
                }
                break;
            case 1:
                if (frequency[1] != 0) {
                    text = text + "二";
                }
                break;
            case 2:
                if (frequency[2] != 0) {
                    text = text + "三";
                }
                break;
            case 3:
                if (frequency[3] != 0) {
                    text = text + "四";
                }
                break;
            case 4:
                if (frequency[4] != 0) {
                    text = text + "五";
                }
                break;
            case 5:
                if (frequency[5] != 0) {
                    text = text + "六";
                }
                break;
            case 6:
                if (frequency[6] != 0) {
                    text = text + "日";
                }
                break;
            default:
                break;
            }
        }

        // Each appended day adds one character, so the caption becomes 每天 when the subtitle length
        // plus the count of nonzero entries is exactly nine.
        if (text.length() == 9) {
            text = "每天";
        }

        // An entry counts here only when it is exactly 1, whereas the day list above takes any
        // nonzero value.
        boolean isNone = true;

        for (int i = 0; i < frequency.length; i++) {
            if (1 == frequency[i]) {
                isNone = false;
                break;
            }
        }

        CharSequence result = isNone ? "" : text;
        // Type 0 ignores the array and shows the weekday resource; with showAlert, its text from
        // index 3 to the end is drawn gray, so that resource must hold at least three characters.
        // Type 3 shows the none resource.
        if (type == 0) {
            if (showAlert) {
                final String string = context.getString(R.string.work_alert_frequency_weekday);
                SpannableStringBuilder ssb = new SpannableStringBuilder(string);
                ssb.setSpan(new ForegroundColorSpan(Color.GRAY), 3, string.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                result = ssb;
            } else {
                result = context.getString(R.string.work_alert_frequency_weekday_simple);
            }
        } else if (3 == type) {
            result = context.getString(R.string.work_alert_frequency_none);
        }
        return result;
    }

    /**
     * Returns null for a null calendar, as do formatDate, formatDateAndTime, formatDateWithWeekday
     * and formatDateLocalized.
     */
    public static CharSequence formatTime(Calendar calendar) {
        return calendar == null ? null : DateFormat.format("kk:mm", calendar);
    }

    /**
     * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week_day is read Sunday-first and needs
     * seven entries; the name is appended to the pattern itself, after the date.
     */
    public static CharSequence formatDateWithWeekday(Calendar calendar, Context context) {
        return calendar == null ? null : DateFormat.format("yyyy-MM-dd "
            + context.getResources().getStringArray(R.array.week_day)[calendar.get(Calendar.DAY_OF_WEEK) - 1],
            calendar);
    }

    /**
     * Calls a public method, declared or inherited, found by name and parameter types; a null
     * parameters array looks up a no-argument method. Any exception, including a missing method, a
     * failure inside the call or a null obj, is logged and turned into null, so a null return does
     * not distinguish a failure from a method that returned null or void.
     */
    public static Object invokeMethod(Object obj, String methodName,
            @SuppressWarnings("rawtypes") Class[] parameters, Object[] values) {
        Method method = null;
        try {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            Class cls = (obj instanceof Class) ? (Class) obj : obj.getClass();
            method = cls.getMethod(methodName, parameters);
            Object result = method.invoke(obj, values);
            LogUtil.logInfo(TAG, "Method \"" + methodName + "\" invoked success!");
            return result;
        } catch (Exception e) {
            LogUtil.logInfo(TAG, "Method \"" + methodName + "\" invoked failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * Maps an AQI to its band by the upper bounds 50, 100, 150, 200 and 300: 120 gives
     * airQualityLevels[2], 301 and above give the last entry, and negative values fall into the
     * first band.
     */
    public static String getAirQualityLevel(int aqi) {
        return aqi <= 50 ? airQualityLevels[0]
            : aqi <= 100 ? airQualityLevels[1] : aqi <= 150 ? airQualityLevels[2]
                : aqi <= 200 ? airQualityLevels[3] : aqi <= 300 ? airQualityLevels[4]
                    : airQualityLevels[5];
    }

    /**
     * Formats in the default time zone and locale; a new SimpleDateFormat is made on each call, so
     * no formatter instance is shared between callers.
     */
    public static String formatDateTime(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Returns null when the package lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        String str = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                PackageManager.GET_CONFIGURATIONS);
            str = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return str;
    }

    /**
     * Builds the suffix shown after a birthday or anniversary name for its next occurrence on or
     * after the day of now. calendarType 1 is treated as a birthday and gives "的N岁生日" when the
     * coming age N is positive, otherwise "的生日". Any other type gives "N周年" for a positive N and
     * an empty string otherwise, as does a null event.
     */
    public static String getBirthdayText(Context context, SCEvent event, long now) {
        String text = "";
        if (event == null) {
            return text;
        }
        if (event.getBirthdayYear() > 0) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            // Truncating now to local midnight lets an occurrence earlier today still count as
            // upcoming, because the occurrence is placed at noon below.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long today = calendar.getTimeInMillis();
            calendar.set(Calendar.MONTH, event.getBirthdayMonth() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, event.getBirthdayDay());
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            // For 29 February the next leap year is searched. With now on 10 March 2025, this
            // year's date has passed, the search starts at 2026 and stops at 2028; 2100 would be
            // skipped because it is divisible by 100 but not by 400.
            if (event.getBirthdayMonth() == 2 && event.getBirthdayDay() == 29) {
                int year = calendar.get(Calendar.YEAR);
                if (calendar.getTimeInMillis() < today) {
                    year++;
                }
                // A Feb 29 date only recurs in the next leap year
                while ((year % 4 != 0 || year % 100 == 0) && year % 400 != 0) {
                    year++;
                }
                calendar.set(Calendar.YEAR, year);
            } else {
                // Other dates move to the next year only when this year's noon occurrence lies
                // before today's midnight: born 10 May 1990 and now 1 June 2024, the occurrence
                // becomes 10 May 2025.
                if (calendar.getTimeInMillis() < today) {
                    calendar.add(Calendar.YEAR, 1);
                }
            }
            // The age is counted at the upcoming occurrence, so that example gives 2025 − 1990 =
            // 35 and the text "的35岁生日".
            int calculateYear = calendar.get(Calendar.YEAR);
            int year = calculateYear - event.getBirthdayYear();
            if (event.getCalendarType() == 1 && year > 0) {
                return text + "的" + year + "岁生日";
            } else if (event.getCalendarType() == 1 && year <= 0) {
                return text + "的生日";
            } else if (event.getCalendarType() != 1 && year > 0) {
                return text + year + "周年";
            }
        } else {
            // Without a birth year no count is possible, so only birthdays get a plain "的生日".
            if (event.getCalendarType() == 1) {
                return text + "的生日";
            }
        }
        return text;
    }

    /**
     * Fills one of eight string resources with the event name, an age or anniversary count and,
     * for a future date with preHoliday, the days remaining. Returns an empty string for a null
     * event or an empty name. Birthday formats (calendarType 1) take the name and the count as two
     * arguments; the others take them joined into one.
     */
    public static String getAnniversaryTitle(Context context, SCEvent event, long now,
            boolean preHoliday, boolean curDayDisable, int words) {
        String title = "";
        if (event == null || TextUtils.isEmpty(event.getName())) {
            return title;
        }
        String name = event.getName();
        // A positive words limit shortens the name: with words 4, "Graduation" becomes "Grad...";
        // zero or less keeps the whole name.
        if (words > 0) {
            if (event.getName().length() > words) {
                name = event.getName().substring(0, words) + "...";
            } else {
                name = event.getName();
            }
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int years = 0;
        String result = "";
        // Unlike getBirthdayText, the count uses the current year rather than the year of the next
        // occurrence, and it is shown only when positive: born 1990 with now in 2024 gives "34岁"
        // for a birthday or "34周年" otherwise.
        if (event.getBirthdayYear() > 0) {
            years = calendar.get(Calendar.YEAR) - event.getBirthdayYear();
            if (years > 0) {
                result += years;
            }
        }
        result += TextUtils.isEmpty(result) ? "" : (event.getCalendarType() == 1 ? "岁"
            : "周年");
        // Today is the anniversary when the month and day equal today's; curDayDisable then
        // chooses between the today and notoday resources.
        if (event.getBirthdayMonth() == calendar.get(Calendar.MONTH) + 1
                && event.getBirthdayDay() == calendar.get(Calendar.DAY_OF_MONTH)) {
            if (curDayDisable) {
                title = event.getCalendarType() == 1 ? String.format(
                        context.getString(R.string.anniversary_title_today_bir), name, result)
                        : String.format(context.getString(R.string.anniversary_title_today_unbir),
                                name + result);
            } else {
                title = event.getCalendarType() == 1 ? String.format(
                        context.getString(R.string.anniversary_title_notoday_bir), name, result)
                        : String.format(context.getString(R.string.anniversary_title_notoday_unbir),
                                name + result);
            }
        } else {
            // Otherwise the next occurrence at noon is found as in getBirthdayText, without the 29
            // February handling.
            long today = calendar.getTimeInMillis();
            calendar.set(Calendar.MONTH, event.getBirthdayMonth() - 1);
            calendar.set(Calendar.DAY_OF_MONTH, event.getBirthdayDay());
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            if (calendar.getTimeInMillis() < today) {
                calendar.add(Calendar.YEAR, 1);
            }
            // Noon minus midnight leaves half a day that the integer division drops: today 1 June
            // and anniversary 5 June give 4 days 12 hours, so daysToNow is 4. A one-hour
            // daylight-saving shift stays within that half day.
            final int daysToNow = (int) ((calendar.getTimeInMillis() - today) / 86400000L);
            // Only the preHoliday formats receive daysToNow; the bir2 and unbir2 formats get the
            // name and count alone.
            if (preHoliday) {
                if (event.getCalendarType() == 1) {
                    title = String.format(
                            context.getString(R.string.anniversary_title_untoday_bir), name, result,
                            daysToNow);
                } else {
                    title = String.format(
                            context.getString(R.string.anniversary_title_untoday_unbir), name
                                    + result, daysToNow);
                }
            } else {
                if (event.getCalendarType() == 1) {
                    title = String.format(
                            context.getString(R.string.anniversary_title_untoday_bir2), name,
                            result);
                } else {
                    title = String.format(
                            context.getString(R.string.anniversary_title_untoday_unbir2), name
                                    + result);
                }
            }
        }
        return title;
    }

    /**
     * Gives "yyyy-MM-dd" when a birth year is set and "MM-dd" otherwise, padding month and day to
     * two digits: year 1990, month 5, day 7 gives "1990-05-07". A null item gives an empty string.
     */
    public static String formatEventDate(SCEvent item) {
        String str = "";
        if (item != null) {
            if (item.getBirthdayYear() > 0) {
                str += item.getBirthdayYear() + "-";
            }
            int month = item.getBirthdayMonth();
            int day = item.getBirthdayDay();
            str += month < 10 ? "0" + month : month;
            str += "-";
            str += day < 10 ? "0" + day : day;
        }
        return str;
    }

    /**
     * Calls a public no-argument getPath through reflection and returns "" when the call fails or
     * returns null; a non-String result throws ClassCastException at the cast.
     */
    public static String getPathString(Object obj) {
        Object path = invokeMethod(obj, "getPath", null, null);
        return path == null ? "" : (String) path;
    }

    /**
     * Scans every entry without stopping, so when several keys hold the value, the one met last in
     * iteration order wins. Returns "" when no key holds the value, and a null value never matches
     * because null entries are skipped. Keys are cast to String.
     */
    public static String findKeyByValue(Map map, Object value) {
        String key = "";
        Iterator entries = map.entrySet().iterator();
        while (entries.hasNext()) {

            Map.Entry entry = (Map.Entry) entries.next();
            Object tempValue = entry.getValue();
            key = tempValue != null && tempValue.equals(value) ? (String) entry.getKey() : key;

        }

        return key;
    }

    /**
     * Starts the activity and logs instead of throwing when no activity matches or a permission
     * check refuses the launch; other exceptions still propagate.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.logErrorFormat(TAG, "ActivityNotFoundException happened in " + intent, e);
        } catch (SecurityException e) {
            LogUtil.logErrorFormat(TAG, "Launcher does not have the permission to launch " + intent
                + ". Make sure to create a MAIN intent-filter for the corresponding activity "
                + "or use the exported attribute for this activity.", e);
        }
    }

    /**
     * Stores "ok" or "not" under bind_flag in the default preferences; commit writes synchronously
     * before returning, and isBound reads the flag back.
     */
    public static void saveBindFlag(Context context, boolean state) {
        String strFlag = state ? "ok" : "not";
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("bind_flag", strFlag);
        editor.commit();
    }

    public static boolean isHoneycombOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Decides whether reminders apply on the day of time, using the holiday type that
     * CalendarDatabase gives for it; isRemindEnabledFor applies the same rule to a supplied list.
     */
    public static boolean isReminderEnabled(Context context, long time) {
        CalendarDatabase db = CalendarDatabase.getInstance(context);
        int remindType = db.getDayHolidayType(time);
        // A weekend day is enabled only when the type is 0, and a weekday is enabled unless the
        // type is 1; any other type keeps the weekend-off, weekday-on default.
        return isWeekend(time) ? remindType == 0 ? true : false : remindType == 1 ? false : true;
    }

    /**
     * Reads the component's enabled setting in this package; the default state counts as enabled
     * along with explicit enabling, and every other setting returns false.
     */
    public static boolean isComponentEnabled(Context mContext, String className) {
        int setting = mContext.getPackageManager().getComponentEnabledSetting(
            new ComponentName(mContext.getPackageName(), className));
        return setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    /**
     * Applies the same rule as isReminderEnabled, with the type taken from a list of Holiday
     * objects; an element that is not a Holiday throws ClassCastException.
     */
    public static boolean isRemindEnabledFor(ArrayList holidays, long time) {
        boolean flag = false;
        int type = -1;
        for (int j = 0; j < holidays.size(); j++) {
            // Matching needs exact equality of the millisecond values, and a later match in the
            // list overrides an earlier one.
            if (((Holiday) holidays.get(j)).time == time) {
                type = ((Holiday) holidays.get(j)).type;
            }
        }
        // With no match the type stays -1, so weekends give false and weekdays true.
        flag = isWeekend(time) ? type == 0 ? true : false : 1 == type ? false : true;
        return flag;
    }

    public static CharSequence formatDate(Calendar calendar) {
        return calendar == null ? null : DateFormat.format("yyyy-MM-dd", calendar);
    }

    /**
     * Gives the date as yyyy年MM月dd日 followed by a space and the week_day2 entry for the day, read
     * Sunday-first like formatDateWithWeekday.
     */
    public static CharSequence formatDateLocalized(Calendar calendar, Context context) {
        CharSequence result;
        if (calendar == null) {
            result = null;
        } else {
            String weekdayName = context.getResources().getStringArray(R.array.week_day2)[calendar
                    .get(Calendar.DAY_OF_WEEK) - 1];
            result = DateFormat.format("yyyy|MM月dd日", calendar) + " " + weekdayName;
            // The '|' placeholder is replaced by 年 after formatting, which also turns the result
            // into a String.
            result = result.toString().replace("|", "年");
        }
        return result;
    }

    /**
     * Uses the same bands as getAirQualityLevel, so a level and its color always agree for a given
     * aqi.
     */
    public static String getAirQualityColor(int aqi) {
        return aqi <= 50 ? "#26bb0d" : aqi <= 100 ? "#8fc33d" : aqi <= 150 ? "#e4b90e"
            : aqi <= 200 ? "#f29220" : aqi <= 300 ? "#ff5b5b" : "#c51010";
    }

    /**
     * Date-only counterpart of formatDateTime, in the default time zone.
     */
    public static String formatDateOnly(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Calls StorageManager's getVolumeState(String) through invokeMethod; returns "" when the
     * method cannot be called, fails or returns null.
     */
    public static String getVolumeState(Context context, String path) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        String state = (String) invokeMethod(sm, "getVolumeState", new Class[] { String.class },
            new Object[] { path });
        return state == null ? "" : state;
    }

    /**
     * Parses lines of the form key=>value into a map; null or empty input gives an empty map, and
     * lines without => are skipped. Keys and values are not trimmed, so a trailing carriage return
     * from CRLF text stays in the value.
     */
    public static Map parseKeyValueLines(String str) {
        Map map = new HashMap();
        if (str == null || (str != null && str.equals(""))) {
            return map;
        }
        String[] lines = str.split("\n");
        if (lines != null) {
            for (int i = 0; i < lines.length; ++i) {
                String line = lines[i];
                // Only the first => splits the line: "a=>b=>c" gives key "a" and value "b=>c", and
                // "=>x" gives the empty key.
                int separator = line.indexOf("=>");
                if (separator >= 0) {
                    String key = line.substring(0, separator);
                    String value = line.substring(separator + 2, line.length());
                    // A repeated key keeps the value from its last line.
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    /**
     * Reports external storage as writable when it is mounted, its root exists and can be written,
     * and a marker file there either already exists or can be created. The marker file is left in
     * place, so later calls only check that it exists.
     */
    public static boolean isExternalStorageWritable() {
        boolean canGetExternalStorage = false;
        long start = System.currentTimeMillis();
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
            File sdRoot = Environment.getExternalStorageDirectory();
            if (sdRoot.exists() && sdRoot.canWrite()) {
                // A hidden marker file proves that the storage accepts writes
                File volumeFakePath = new File(sdRoot, ".696E5309-E4A7-27C0-A787-0B2CEBF1F1AB");
                if (volumeFakePath.exists()) {
                    canGetExternalStorage = true;
                } else {
                    try {
                        // createNewFile returns false rather than throwing when the file already
                        // exists, and that false is reported as not writable.
                        canGetExternalStorage = volumeFakePath.createNewFile();
                    } catch (IOException e) {
                        LogUtil.logWarn(TAG, "isExternalStorageWriteable() can't create test file.");
                    }
                }
            }
        }
        // The elapsed time of the check is logged at verbose level.
        long end = System.currentTimeMillis();
        StringBuilder msg = new StringBuilder();
        msg.append("Utility.isExternalStorageWriteable(")
            .append(canGetExternalStorage)
            .append(") cost ")
            .append(end - start)
            .append("ms.");
        LogUtil.logVerbose(TAG, msg.toString());
        return canGetExternalStorage;
    }

    /**
     * Calls StorageManager's getVolumeList through invokeMethod and returns its array, or null
     * when the call fails; a non-array result throws ClassCastException.
     */
    public static Object[] getStorageVolumes(Context context) {
        String methodName = "getVolumeList";
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Object instances = invokeMethod(sm, methodName, null, null);
        return instances == null ? null : (Object[]) instances;
    }

    /**
     * Resolves a weather description to a drawable. The database reflect map gives a weather type,
     * the type's index in weather_type picks a drawable name from weather_drawable_id, and
     * getIdentifier turns that name into a resource id. Returns -1 when no type or index matches,
     * and 0 when the named drawable does not exist.
     */
    public static int getWeatherIconResId(Context context, String weather) {

        int resId = -1;
        LogUtil.logInfo("utils", "getIconResId weather = " + weather);
        String[] weatherTypes = context.getResources().getStringArray(R.array.weather_type);
        String[] weatherDrawableIds = context.getResources()
            .getStringArray(R.array.weather_drawable_id);
        HashMap<String, String> weatherReflectMap = CalendarDatabase.getInstance(context)
            .getWeatherReflectMap();
        String weatherType = weatherReflectMap.get(weather);
        // An empty or missing mapping is retried with the text before the first 转, so "小雨转多云" is
        // looked up as "小雨". A null weather text with no mapping throws NullPointerException at
        // indexOf.
        if (!"".equals(weatherType) && null != weatherType) {
        } else if (-1 != weather.indexOf("转")) {
            LogUtil.logInfo("utils", "getIconResId rematch");
            weatherType = weatherReflectMap.get(weather.substring(0, weather.indexOf("转")));
        }

        LogUtil.logInfo("utils", "getIconResId weatherType = " + weatherType);
        if (weatherType != null) {
            // The loop does not stop at a match, so when weather_type lists a type twice the later
            // index decides; the drawable array is bounds-checked because it may be shorter.
            for (int i = 0; i < weatherTypes.length; ++i) {
                if (weatherType.equals(weatherTypes[i]) && weatherDrawableIds != null
                        && i < weatherDrawableIds.length
                        && !TextUtils.isEmpty(weatherDrawableIds[i])) {
                    resId = context.getResources().getIdentifier(weatherDrawableIds[i],
                        "drawable", context.getPackageName());
                }
            }
        }
        return resId;
    }

    /**
     * Local midnight at the start of the current day, the same value as
     * getDayStartMillis(System.currentTimeMillis()).
     */
    public static long getTodayStartMillis() {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        Date todayDate = todayCalendar.getTime();
        return todayDate.getTime();
    }

    public static CharSequence formatDateAndTime(Calendar calendar) {
        return calendar == null ? null : DateFormat.format("yyyy-MM-dd kk:mm", calendar);
    }

    /**
     * Month and day only, e.g. "06-01", in the default time zone.
     */
    public static String formatMonthDay(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Parses comma-separated integers into a list of Integer, stopping at the first token that
     * fails to parse and keeping those before it: "1,2,x,4" gives [1, 2], and a token with a space
     * such as " 3" also fails. Null or empty input gives an empty list.
     */
    public static ArrayList parseIntList(String str) {
        ArrayList list = new ArrayList();
        if (str == null || str.equals("")) {
            return list;
        }
        String[] int_strs = str.split(",");
        int i = 0;
        try {
            while (i < int_strs.length) {
                list.add(Integer.parseInt(int_strs[i]));
                ++i;
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Reports whether any accelerometer is listed; any exception, including one from a missing
     * sensor service, is printed and counted as absent.
     */
    public static boolean hasAccelerometer(Context context) {
        boolean hasSensor = false;
        try {
            SensorManager sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            hasSensor = sensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            hasSensor = false;
        }
        return hasSensor;
    }

    /**
     * Same lookup as getWeatherIconResId, reading drawable names from
     * stat_weather_drawable_id_big.
     */
    public static int getStatWeatherBigIconResId(Context context, String weather) {
        int resId = -1;
        LogUtil.logInfo("utils", "getIconResId weather = " + weather);
        String[] weatherTypes = context.getResources().getStringArray(R.array.weather_type);
        String[] weatherDrawableIds = context.getResources().getStringArray(
            R.array.stat_weather_drawable_id_big);
        HashMap<String, String> weatherReflectMap = CalendarDatabase.getInstance(context)
            .getWeatherReflectMap();
        String weatherType = weatherReflectMap.get(weather);
        if ("".equals(weatherType) || null == weatherType) {
            if (-1 != weather.indexOf("转")) {
                LogUtil.logInfo("utils", "getIconResId rematch");
                weatherType = weatherReflectMap.get(weather.substring(0, weather.indexOf("转")));
            }
        }

        LogUtil.logInfo("utils", "getIconResId weatherType = " + weatherType);
        if (weatherType != null) {
            for (int i = 0; i < weatherTypes.length; ++i) {
                if (weatherType.equals(weatherTypes[i]) && weatherDrawableIds != null
                        && i < weatherDrawableIds.length
                        && !TextUtils.isEmpty(weatherDrawableIds[i])) {
                    resId = context.getResources().getIdentifier(weatherDrawableIds[i],
                        "drawable", context.getPackageName());
                }
            }
        }
        return resId;
    }

    /**
     * Adds one day before zeroing the time, so the value is the next local midnight; DAY_OF_MONTH
     * rolls into the next month or year as needed.
     */
    public static long getTomorrowStartMillis() {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.add(Calendar.DAY_OF_MONTH, 1);
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        Date todayDate = todayCalendar.getTime();
        return todayDate.getTime();
    }

    /**
     * 24-hour time, e.g. "14:05".
     */
    public static String formatTimeOfDay(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * True only for a stored "ok" in any letter case; a missing flag reads as "" and gives false.
     */
    public static boolean isBound(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager
            .getDefaultSharedPreferences(context);
        String flag = sharedPreferences.getString("bind_flag", "");
        return "ok".equalsIgnoreCase(flag);
    }

    /**
     * Same lookup as getWeatherIconResId, reading drawable names from
     * stat_weather_drawable_id_detail.
     */
    public static int getStatWeatherDetailIconResId(Context context, String weather) {
        int resId = -1;
        LogUtil.logInfo("utils", "getIconResId weather = " + weather);
        String[] weatherTypes = context.getResources().getStringArray(R.array.weather_type);
        String[] weatherDrawableIds = context.getResources().getStringArray(
            R.array.stat_weather_drawable_id_detail);
        HashMap<String, String> weatherReflectMap = CalendarDatabase.getInstance(context)
            .getWeatherReflectMap();
        String weatherType = weatherReflectMap.get(weather);
        if (!"".equals(weatherType) && null != weatherType) {
        } else if (-1 != weather.indexOf("转")) {
            LogUtil.logInfo("utils", "getIconResId rematch");
            weatherType = weatherReflectMap.get(weather.substring(0, weather.indexOf("转")));
        }

        LogUtil.logInfo("utils", "getIconResId weatherType = " + weatherType);
        if (weatherType != null) {
            for (int i = 0; i < weatherTypes.length; ++i) {
                if (weatherType.equals(weatherTypes[i]) && weatherDrawableIds != null
                        && i < weatherDrawableIds.length
                        && !TextUtils.isEmpty(weatherDrawableIds[i])) {
                    resId = context.getResources().getIdentifier(weatherDrawableIds[i],
                        "drawable", context.getPackageName());
                }
            }
        }
        return resId;
    }

    /**
     * Month and day with Chinese markers, e.g. "06月01日".
     */
    public static String formatChineseMonthDay(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Like getWeatherIconResId, but the matching index selects a value from the integer array
     * weather_animation_id, which is returned as is, and the search stops at the first match; -1
     * means no match.
     */
    public static int getWeatherAnimationId(Context context, String weather) {
        int resId = -1;
        LogUtil.logInfo("utils", "getWeatherAnimationId weather = " + weather);
        String[] weatherTypes = context.getResources().getStringArray(R.array.weather_type);
        int[] weatherAnims = context.getResources().getIntArray(R.array.weather_animation_id);
        HashMap<String, String> weatherReflectMap = CalendarDatabase.getInstance(context)
            .getWeatherReflectMap();
        String weatherType = weatherReflectMap.get(weather);
        if ("".equals(weatherType) || null == weatherType) {
            if (-1 != weather.indexOf("转")) {
                LogUtil.logInfo("utils", "getIconResId rematch");
                weatherType = weatherReflectMap.get(weather.substring(0, weather.indexOf("转")));
            }
        }

        LogUtil.logInfo("utils", "getIconResId weatherType = " + weatherType);
        if (weatherType != null) {
            for (int i = 0; i < weatherTypes.length; ++i) {
                if (weatherType.equals(weatherTypes[i]) && weatherAnims != null
                        && i < weatherAnims.length) {
                    resId = weatherAnims[i];
                    break;
                }
            }
        }
        return resId;
    }

    /**
     * Date, the day name in the default locale's short form, and 24-hour time.
     */
    public static String formatDateWithWeek(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd E HH:mm");
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Same lookup as getWeatherIconResId, reading drawable names from stat_weather_drawable_id.
     */
    public static int getStatWeatherIconResId(Context context, String weather) {

        int resId = -1;
        LogUtil.logInfo("utils", "getStatIconResId weather = " + weather);
        String[] weatherTypes = context.getResources().getStringArray(R.array.weather_type);
        String[] weatherDrawableIds = context.getResources()
            .getStringArray(R.array.stat_weather_drawable_id);
        HashMap<String, String> weatherReflectMap = CalendarDatabase.getInstance(context)
            .getWeatherReflectMap();
        String weatherType = weatherReflectMap.get(weather);
        if (!"".equals(weatherType) && null != weatherType) {
        } else if (-1 != weather.indexOf("转")) {
            LogUtil.logInfo("utils", "getStatIconResId rematch");
            weatherType = weatherReflectMap.get(weather.substring(0, weather.indexOf("转")));
        }

        LogUtil.logInfo("utils", "getStatIconResId weatherType = " + weatherType);
        if (weatherType != null) {
            for (int i = 0; i < weatherTypes.length; ++i) {
                if (weatherType.equals(weatherTypes[i]) && weatherDrawableIds != null
                        && i < weatherDrawableIds.length
                        && !TextUtils.isEmpty(weatherDrawableIds[i])) {
                    resId = context.getResources().getIdentifier(weatherDrawableIds[i],
                        "drawable", context.getPackageName());
                }
            }
        }
        return resId;
    }

    /**
     * Local midnight that starts the day containing currentTime.
     */
    public static long getDayStartMillis(long currentTime) {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(currentTime);
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        Date todayDate = todayCalendar.getTime();
        return todayDate.getTime();
    }

    /**
     * Noon of the day before currentTime: the day is stepped back first, then the time fields are
     * set to 12:00:00.000.
     */
    public static long getPreviousDayNoonMillis(long currentTime) {
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTimeInMillis(currentTime);
        todayCalendar.add(Calendar.DAY_OF_MONTH, -1);
        todayCalendar.set(Calendar.HOUR_OF_DAY, 12);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        Date todayDate = todayCalendar.getTime();
        return todayDate.getTime();
    }

    /**
     * Reads a string from the application's manifest meta-data. Returns null for a null context or
     * key, an unknown package, absent meta-data or a missing key, and Bundle.getString also gives
     * null for a value stored with another type, such as an integer.
     */
    public static String getMetaData(Context context, String key) {
        ApplicationInfo appInfo;
        String metaValue = null;
        if (context == null || key == null) {
            return metaValue;
        }
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
            Bundle metaData = null;
            if (appInfo != null) {
                metaData = appInfo.metaData;
            }
            if (metaData != null) {
                metaValue = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return metaValue;
    }

    /**
     * Day number in the default time zone: the zone offset is added before the truncating
     * division. In UTC 90,000,000 ms gives 1.
     */
    public static long millisToDays(long millis) {
        return (millis + TimeZone.getDefault().getOffset(millis)) / (1000L * 60L * 60L * 24L);
    }

    /**
     * Gives the day of the year plus the days of all earlier years (365 each, plus the leap days),
     * e.g. 1 February 2024 is 32 + 2024 × 365 + 490 = 739282.
     */
    public static long getDayIndex(long currentTime) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(currentTime);
        final int currentJulianDay = c.get(Calendar.DAY_OF_YEAR);
        final int currentYear = c.get(Calendar.YEAR);
        // Multiplying by 365L keeps the sum in long. Consecutive days differ by exactly one across
        // a year change: 31 December 2023 gives 365 + 738395 + 490 = 739250, and 1 January 2024
        // gives 1 + 738760 + 490 = 739251.
        final long dayOffset = currentJulianDay + currentYear * 365L + (currentYear - 1) / 4 - (currentYear - 1) / 100
                + (currentYear - 1) / 400;
        return dayOffset;
    }

    /**
     * Calendar numbers Sunday 1 and Saturday 7, so those two days form the weekend, judged in the
     * default time zone.
     */
    public static boolean isWeekend(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        return 1 == calendar.get(Calendar.DAY_OF_WEEK) || 7 == calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Formats minutes as a reminder label that reminderLabelToMinutes parses back: 30 gives
     * "提前30分钟", 120 gives "提前2小时", 2880 gives "提前2天" and 10080 gives "提前1周". Hours and days use
     * integer division, so 90 gives "提前1小时", which parses back as 60.
     */
    public static String minutesToReminderLabel(long minutes) {
        return -1 == minutes ? "不提醒"
            : 0 == minutes ? "准时"
                : minutes > 0 && minutes < 60 ? "提前"
                        + minutes + "分钟"
                    : minutes >= 60
                            && minutes < 1440 ? "提前"
                            + minutes / 60 + "小时"
                        : 10080 == minutes ? "提前1周"
                            : "提前" + minutes / 1440
                                    + "天";
    }
}
