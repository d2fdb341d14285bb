/*
 * Wraps a SQLite handle with queries that turn calendar tables into display lists, and holds ALTER
 * TABLE strings that add columns to those tables. Most readers run a raw select and copy each
 * cursor row into an SCEvent. They log and swallow any exception and always close the cursor in
 * finally, so a failure yields an empty or partial result rather than a throw. Three day-check
 * methods share persisted state in AppPreferences: the checked day's start time and a
 * '|'-separated id list, where a leading '!' marks an id as already seen. Grouped results are
 * sorted with comparators that are handed this instance.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarDatabase extends ChangeObservable {

    /**
     * Column-adding statements for normal_calendar, channel, user_interest, period_calendar, match
     * and constellation; each adds one column. Running one a second time against a table that
     * already has that column makes SQLite reject it.
     */
    public static String SQL_NORMAL_ADD_REMINDER_TIME = "ALTER TABLE normal_calendar ADD remindertime LONG";
    public static String SQL_NORMAL_ADD_ALARM_TYPE = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";
    public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD cansub INTEGER";
    public static String SQL_CHANNEL_ADD_UP_BUTTON_TEXT = "ALTER TABLE channel ADD upbuttontext TEXT";
    public static String SQL_CHANNEL_ADD_DOWN_BUTTON_TEXT = "ALTER TABLE channel ADD downbuttontext TEXT";
    public static String SQL_CHANNEL_ADD_TAB_DOWN_URL = "ALTER TABLE channel ADD tabdownurl TEXT";
    public static String SQL_CHANNEL_ADD_NO_UPDATE_TEXT = "ALTER TABLE channel ADD noupdatetext TEXT";
    public static String sqlAddChannelNoUpdateUrl = "ALTER TABLE channel ADD noupdateurl TEXT";
    public static String SQL_CHANNEL_ADD_TAB_NAME = "ALTER TABLE channel ADD tabname TEXT";
    public static String SQL_CHANNEL_ADD_ICON_PRESS = "ALTER TABLE channel ADD iconpress TEXT";
    public static String SQL_CHANNEL_ADD_TAB_UP_ICON = "ALTER TABLE channel ADD tabupicon TEXT";
    public static String SQL_CHANNEL_ADD_TAB_DOWN_ICON = "ALTER TABLE channel ADD tabdownicon TEXT";
    public static String SQL_NORMAL_ADD_RULE = "ALTER TABLE normal_calendar ADD rule TEXT";
    /**
     * The DEFAULT 0 means rows that existed before the column was added read allday as 0 rather
     * than null; roundnumber below uses the same approach.
     */
    public static String SQL_NORMAL_ADD_ALL_DAY = "ALTER TABLE normal_calendar ADD allday INTEGER DEFAULT 0";
    public static String SQL_USER_INTEREST_ADD_TITLE = "ALTER TABLE user_interest ADD title TEXT";
    public static String SQL_PERIOD_ADD_REMINDER_TIME = "ALTER TABLE period_calendar ADD remindertime LONG";
    public static String SQL_PERIOD_ADD_RULE = "ALTER TABLE period_calendar ADD rule TEXT";
    public static String SQL_PERIOD_ADD_ORIGINAL_ID = "ALTER TABLE period_calendar ADD originalid INTEGER";
    public static String SQL_NORMAL_ADD_RELATE_LIST = "ALTER TABLE normal_calendar ADD relatelist TEXT";
    public static String SQL_MATCH_ADD_ROUND_NUMBER = "ALTER TABLE match ADD roundnumber INTEGER DEFAULT 0";
    public static String SQL_CONSTELLATION_ADD_LCOLOR = "ALTER TABLE constellation ADD lcolor TEXT";
    public static String SQL_CONSTELLATION_ADD_CONSTEL_TEXT = "ALTER TABLE constellation ADD consteltext TEXT";
    public static String SQL_CONSTELLATION_ADD_DETAIL = "ALTER TABLE constellation ADD detail TEXT";
    /**
     * Unlike the statements above, this removes data: every normal_calendar row whose type is 6.
     */
    public static String SQL_DELETE_NORMAL_TYPE_6 = "delete from normal_calendar where type = 6";

    /**
     * Not referenced by any method shown here.
     */
    int DB_VERSION = 7;
    /**
     * Only used to reach AppPreferences.getInstance in the day-check methods.
     */
    Context context;
    /**
     * Every query and update below goes through this handle; none of the methods shown open it, so
     * it must be set before any of them is called.
     */
    private SQLiteDatabase database;


    // For each subscribed interest, picks the latest due event (alarm type 3) and the next event before
    // the end of today (alarm type 2).
    public List getTabContent(int channelNormalAlarm) {
        // The current instant is kept separately because the type-2 rule needs both "after now"
        // and "before end of today".
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Moves the same day to 23:59:59; milliseconds are left as they were, so the bound falls
        // somewhere within the last second of the day.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long endOfToday = calendar.getTimeInMillis();

        List<UserInterest> interestLists = queryUserInterestByType(channelNormalAlarm);

        // One pair per subscribed interest, keyed by interest id, so rows whose event id maps to
        // no subscribed interest are skipped below.
        Map<String, InterestEventPair> pairList = new HashMap<String, InterestEventPair>();
        for (UserInterest userInterest : interestLists) {
            InterestEventPair pair = new InterestEventPair();
            pair.interest = userInterest;
            pairList.put(userInterest.getId(), pair);
        }

        String sqlQuery = "select * from normal_calendar where type = " + channelNormalAlarm;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {

                    int pid = cursor.getInt(cursor.getColumnIndex("_id"));
                    String subId = cursor.getString(cursor.getColumnIndex("subid"));
                    int alarmType = cursor.getInt(cursor.getColumnIndex("alarmtype"));
                    long beginTime = cursor.getLong(cursor.getColumnIndex("stime"));
                    String eventId = cursor.getString(cursor.getColumnIndex("id"));
                    // Burst copies of an event carry the suffix "_burst_event" in their id;
                    // stripping it maps them back to the interest id. For example,
                    // "abc_burst_event" becomes "abc".
                    String originalEventId = eventId.replaceAll("_burst_event", "");
                    InterestEventPair pair = pairList.get(originalEventId);
                    if (pair == null) {
                        continue;
                    }
                    int index = -1;
                    long playTime;
                    switch (alarmType) {
                        case 3:
                            // With no first event yet, the threshold is 0, so any type-3 row is
                            // taken. Later type-3 rows replace it only if their stime is strictly
                            // greater, so the pair ends with the largest stime; on equal stimes
                            // the earlier row wins.
                            playTime = pair.firstEvent == null ? 0L : pair.firstEvent.getHappenTime();
                            if (beginTime > playTime) {
                                index = 0;
                            }
                            break;
                        case 2:
                            // With no second event yet, the ceiling is the end of today. Each
                            // accepted row lowers the ceiling to its own stime, so the pair ends
                            // with the earliest type-2 row strictly after now. For example, at
                            // 10:00 with rows at 09:00, 15:00 and 12:00, 09:00 is rejected, 15:00
                            // is taken, then 12:00 replaces it.
                            playTime = pair.secondEvent == null ? endOfToday : pair.secondEvent.getHappenTime();
                            if (beginTime > currentTime && beginTime < playTime) {
                                index = 1;
                            }
                            break;
                    }
                    // Rows with any other alarm type, or that lose the comparison above, are
                    // dropped before the remaining columns are read.
                    if (index == -1) {
                        continue;
                    }
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    String iconUrl = cursor.getString(cursor.getColumnIndex("urlicon"));
                    String detailUrl = cursor.getString(cursor.getColumnIndex("urlweb"));
                    int columnId = cursor.getInt(cursor.getColumnIndex("relateid"));

                    SCEvent event = new SCEvent();
                    event.setPid(pid);
                    event.setEventId(eventId);
                    event.setSubEventId(subId);
                    event.setName(name);
                    event.setTitle(title);
                    event.setContent(content);
                    event.setMessage(message);
                    event.setSource(iconUrl);
                    // The urlweb value is stored through setOwnerName and urlicon through
                    // setSource, so readers of these events must look there for the two URLs.
                    event.setOwnerName(detailUrl);
                    event.setBeginTime(beginTime);
                    event.setHappenTime(beginTime);
                    // The alarm type is carried in the alert-advance field, and relateid in the
                    // display order.
                    event.setAlertAdvance(alarmType);
                    event.setDisplayOrder(columnId);
                    if (index == 0) {
                        pair.firstEvent = event;
                    } else if (index == 1) {
                        pair.secondEvent = event;
                    }
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getTabContent fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Interests that matched no row are still returned, with both events null, so the
        // comparator must cope with empty pairs.
        List<InterestEventPair> pairs = new ArrayList<InterestEventPair>(pairList.values());
        Collections.sort(pairs, new PairEventTimeComparator(this));
        return pairs;
    }

    /**
     * Calls deleteSingleAlarm with argument 1 before adding; the returned flag reflects only
     * addWorkdayAlarm.
     */
    public boolean addEvent(SCEvent scEvent) {
        deleteSingleAlarm(scEvent, 1);
        return addWorkdayAlarm(scEvent);
    }

    /**
     * Returns 0 when no row has this primary key or when the query fails, so 0 cannot be told
     * apart from a stored originalid of 0.
     */
    public int getOriginalIdByPKId(long pid) {
        int ret = 0;
        String sql = "select * from normal_calendar where _id = " + pid;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, null);
            // moveToFirst is evaluated first, so an empty cursor fails the test before the count
            // is read.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                ret = cursor.getInt(cursor.getColumnIndex("originalid"));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getOriginalIdByPKId fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Writes an empty string rather than null into relatelist. Returns the number of rows changed,
     * which is 0 when the pid matches no row. Unlike the query methods, exceptions from update are
     * not caught here.
     */
    public int clearRelateList(SCEvent scEvent) {
        ContentValues values = new ContentValues();
        values.put("relatelist", "");
        return database.update("normal_calendar", values, "_id = ?",
                new String[] { scEvent.getPid() + "" });
    }

    /**
     * Dispatches on type code to the matching summary helper. Any code other than 2, 3, 4, 6, 7 or
     * 9 returns an empty string.
     */
    public String getContentByType(int type) {
        String content = "";
        switch (type) {
            case 2:
                content = getHotSummary();
                break;
            case 3:
                content = getTvDespString();
                break;
            case 4:
                content = getVarietyDespString();
                break;
            case 6:
                content = getFootballDespString();
                break;
            case 7:
                content = getTicketDescription();
                break;
            case 9:
                content = getCountDescription();
                break;
        }
        return content;
    }

    /**
     * Marks every id in today's anniversary list as seen by giving it a '!' prefix. On the first
     * call of a new day, it first rebuilds the list from today's birthdays.
     */
    public void saveTodayEventIds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Truncates to local midnight. The stored checked time is compared for exact equality, so
        // only the first call on a new day, from any of the three day-check methods, takes the
        // reset branch.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (AppPreferences.getInstance(context).getAnniversaryCheckedTime() != calendar.getTimeInMillis()) {
            AppPreferences.getInstance(context).setAnniversaryCheckedTime(calendar.getTimeInMillis());

            // 当天0点刷新今日紧急列表
            ArrayList<SCEvent> birthdays = getBirthdayByDate(calendar.get(Calendar.MONTH) + 1, calendar
                    .get(Calendar.DAY_OF_MONTH));
            StringBuffer stringBuilder = new StringBuffer();
            if (birthdays != null && birthdays.size() > 0) {
                for (SCEvent event : birthdays) {
                    // In this reset every id is written already marked. For example, pids 4 and 9
                    // give "!4|9|".
                    stringBuilder.append("!");
                    stringBuilder.append(event.getPid());
                    stringBuilder.append("|");
                }
                String eventIds = stringBuilder.toString();
                AppPreferences.getInstance(context).setAnniversaryCheckedList(eventIds);
            } else {
                AppPreferences.getInstance(context).setAnniversaryCheckedList("");
            }
        } else {
            StringBuffer stringBuilder = new StringBuffer();
            String checkedList = AppPreferences.getInstance(context).getAnniversaryCheckedList();
            // Re-marks the stored list. For example, "4|!9|" becomes "!4|!9|". Empty pieces are
            // dropped, so an empty stored list stays empty.
            String[] splits = checkedList.split("\\|");
            if (splits != null && splits.length > 0) {
                for (int i = 0; i < splits.length; i += 1) {
                    if (!TextUtils.isEmpty(splits[i])) {
                        if (!splits[i].startsWith("!")) {
                            stringBuilder.append("!");
                        }
                        stringBuilder.append(splits[i]);
                        stringBuilder.append("|");
                    }
                }
            }
            String eventIds = stringBuilder.toString();
            AppPreferences.getInstance(context).setAnniversaryCheckedList(eventIds);
        }
    }

    /**
     * Reports whether any of today's anniversary ids is still unmarked. This also writes
     * preferences: on the first call of a new day it replaces the list with today's birthdays, all
     * unmarked, and returns true if there are any.
     */
    public boolean hasPendingAlarm() {
        boolean hasPending = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (AppPreferences.getInstance(context).getAnniversaryCheckedTime() != calendar.getTimeInMillis()) {
            AppPreferences.getInstance(context).setAnniversaryCheckedTime(calendar.getTimeInMillis());

            // 当天0点刷新紧急列表
            ArrayList<SCEvent> birthdays = getBirthdayByDate(calendar.get(Calendar.MONTH) + 1, calendar
                    .get(Calendar.DAY_OF_MONTH));
            StringBuffer stringBuilder = new StringBuffer();
            if (birthdays != null && birthdays.size() > 0) {
                hasPending = true;
                for (SCEvent event : birthdays) {
                    // Ids are written without the '!' prefix here, which is what makes them count
                    // as pending until saveTodayEventIds marks them.
                    stringBuilder.append(event.getPid());
                    stringBuilder.append("|");
                }
                String eventIds = stringBuilder.toString();
                AppPreferences.getInstance(context).setAnniversaryCheckedList(eventIds);
            } else {
                AppPreferences.getInstance(context).setAnniversaryCheckedList("");
            }
        } else {
            String checkedList = AppPreferences.getInstance(context).getAnniversaryCheckedList();
            if (!TextUtils.isEmpty(checkedList)) {
                // For example, "!4|9|" yields true because of 9, and "!4|!9|" yields false.
                String[] splits = checkedList.split("\\|");
                if (splits != null && splits.length > 0) {
                    // ids without the "!" prefix have not been checked yet
                    for (int i = 0; i < splits.length; i += 1) {
                        if (!TextUtils.isEmpty(splits[i]) && !splits[i].startsWith("!")) {
                            hasPending = true;
                            break;
                        }
                    }
                }
            }
        }
        return hasPending;
    }

    /**
     * Reconciles the stored list with today's birthdays, keeping each id's seen mark. Ids whose
     * events are gone are removed and new ids are appended unmarked. On a new day it rebuilds the
     * list with every id unmarked.
     */
    public void refreshTodayEventIds() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (AppPreferences.getInstance(context).getAnniversaryCheckedTime() != calendar.getTimeInMillis()) {
            AppPreferences.getInstance(context).setAnniversaryCheckedTime(calendar.getTimeInMillis());

            // 当天0点刷新紧急列表
            ArrayList<SCEvent> events = getBirthdayByDate(calendar.get(Calendar.MONTH) + 1, calendar
                    .get(Calendar.DAY_OF_MONTH));
            StringBuffer stringBuilder = new StringBuffer();
            if (events != null && events.size() > 0) {
                for (SCEvent event : events) {
                    stringBuilder.append(event.getPid());
                    stringBuilder.append("|");
                }
                String eventIds = stringBuilder.toString();
                AppPreferences.getInstance(context).setAnniversaryCheckedList(eventIds);
            } else {
                AppPreferences.getInstance(context).setAnniversaryCheckedList("");
            }
        } else {
            String checkedList = AppPreferences.getInstance(context).getAnniversaryCheckedList();
            // Birthdays are re-read on every call, so ids added or deleted since the day was reset
            // are picked up.
            ArrayList<SCEvent> events = getBirthdayByDate(calendar.get(Calendar.MONTH) + 1, calendar
                    .get(Calendar.DAY_OF_MONTH));
            // When the stored list is empty and there are still no events, preferences are left
            // untouched.
            if (TextUtils.isEmpty(checkedList)) {
                if (events != null && events.size() > 0) {
                    StringBuffer stringBuilder = new StringBuffer();
                    for (SCEvent event : events) {
                        stringBuilder.append(event.getPid());
                        stringBuilder.append("|");
                    }
                    String checkedEsList = stringBuilder.toString();
                    AppPreferences.getInstance(context).setAnniversaryCheckedList(checkedEsList);
                }
            } else {
                if (events != null && events.size() > 0) {
                    // String.split drops trailing empty pieces, so a list made only of separators,
                    // such as "|", yields a zero-length array and falls to the rebuild branch
                    // below.
                    String[] splits = checkedList.split("\\|");
                    if (splits != null && splits.length > 0) {
                        StringBuffer stringBuilder = new StringBuffer();
                        for (int i = 0; i < splits.length; i += 1) {
                            if (!TextUtils.isEmpty(splits[i])) {
                                // 清除已被删除的id
                                boolean exit = false;
                                for (SCEvent event : events) {
                                    // A stored entry survives if it equals the pid with or without
                                    // the '!' prefix, and it is copied unchanged, so a seen mark
                                    // is preserved.
                                    if (("" + event.getPid()).equals(splits[i]) || ("!" + event.getPid()).equals(splits[i])) {
                                        exit = true;
                                        break;
                                    }
                                }
                                if (exit) {
                                    stringBuilder.append(splits[i]);
                                    stringBuilder.append("|");
                                }
                            }
                        }
                        // 加入新添加的id
                        for (SCEvent event : events) {
                            boolean exit = false;
                            for (int i = 0; i < splits.length; i += 1) {
                                if (!TextUtils.isEmpty(splits[i]) && (splits[i].equals("" + event.getPid()) || splits[i].equals("!" + event.getPid()))) {
                                    exit = true;
                                    break;
                                }
                            }
                            if (!exit) {
                                stringBuilder.append(event.getPid());
                                stringBuilder.append("|");
                            }
                        }
                        String newEsList = stringBuilder.toString();
                        AppPreferences.getInstance(context).setAnniversaryCheckedList(newEsList);
                    } else {
                        StringBuffer stringBuilder = new StringBuffer();
                        for (SCEvent event : events) {
                            stringBuilder.append(event.getPid());
                            stringBuilder.append("|");
                        }
                        String eventIds = stringBuilder.toString();
                        AppPreferences.getInstance(context).setAnniversaryCheckedList(eventIds);
                    }
                } else {
                    // No birthdays today means nothing can be pending, so the list is cleared.
                    AppPreferences.getInstance(context).setAnniversaryCheckedList("");
                }
            }
        }
    }

    /**
     * Loads every period_calendar row flagged as a work alarm whose originalid is -1. It then
     * derives the lock flag and weekday set from the stored repeat rule.
     */
    public ArrayList getWorkAlarmList() {
        ArrayList<SCEvent> arrayList = new ArrayList<SCEvent>();
        String sqlQuery = "select * from period_calendar where workalarm = 1 and originalid = -1";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    SCEvent scEvent = new SCEvent();
                    // _id is read as an int and widened to long.
                    long pid = cursor.getInt(cursor.getColumnIndex("_id"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    long startTime = cursor.getLong(cursor.getColumnIndex("stime"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("etime"));
                    // The noticed column is what feeds the repeat type.
                    int recurring = cursor.getInt(cursor.getColumnIndex("noticed"));
                    String rule = cursor.getString(cursor.getColumnIndex("rule"));
                    String mediaPath = cursor.getString(cursor
                            .getColumnIndex("mediapath"));
                    int mediaType = cursor.getInt(cursor
                            .getColumnIndex("mediatype"));
                    String mediaTitle = cursor.getString(cursor
                            .getColumnIndex("mediatitle"));
                    scEvent.setPid(pid);
                    scEvent.setTitle(title);
                    scEvent.setContent(content);
                    scEvent.setBeginTime(startTime);
                    scEvent.setEndTime(endTime);
                    scEvent.setRepeatType(recurring);
                    scEvent.setMediaPath(mediaPath);
                    scEvent.setMediaType(mediaType);
                    scEvent.setMediaName(mediaTitle);
                    ExtraInfo extraInfo = parseRepeatRule(rule);
                    // Lock flag comes from the parsed rule type: 8 gives 0, 1 gives 3, and any
                    // other type gives 1 and reads explicit weekdays.
                    if (8 == extraInfo.type) {
                        scEvent.setLockFlag(0);
                    } else if (1 == extraInfo.type) {
                        scEvent.setLockFlag(3);
                    } else {
                        scEvent.setLockFlag(1);
                        // Everything after "BYDAY=" to the end of the rule is taken as the weekday
                        // list, so that key must come last. For example, "...BYDAY=1,3,5" fills
                        // repeatWeekdays with 1, 3 and 5. A non-numeric entry, or more entries
                        // than the array holds, throws; the catch below then stops the scan and
                        // returns only the rows read so far.
                        String count = rule.substring(rule.indexOf("BYDAY=")
                                + "BYDAY=".length());
                        String[] splits = count.split(",");
                        for (int i = 0; i < splits.length; i += 1) {
                            scEvent.repeatWeekdays[i] = Integer
                                    .parseInt(splits[i]);
                        }
                    }
                    arrayList.add(scEvent);
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getWorkAlarmList fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns true when at least one work-alarm row in period_calendar has noticed equal to 0, and
     * false when there is none or the query fails.
     */
    public boolean queryMaxIdByChannel() {
        boolean bExists = false;
        String sqlQuery = "select * from period_calendar where workalarm = 1 and noticed = 0";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                bExists = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "queryMaxIdByChannel fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bExists;
    }

    /**
     * Builds a flat list of display rows from the events after now, grouped by
     * groupEventsByCalendar. Each group emits a header with startValue 1, whose endValue is the
     * group size and whose extra is the day label of its first event, followed by its event rows.
     */
    public ArrayList buildEventGroups() {
        ArrayList result = new ArrayList();
        long currentTimeMillis = System.currentTimeMillis();
        ArrayList<SCEvent> events = queryEventsAfter(currentTimeMillis);
        ArrayList<ArrayList<SCEvent>> events2D = groupEventsByCalendar(events);
        for (int groupIndex = 0; groupIndex < events2D.size(); groupIndex++) {
            List<SCEvent> list = events2D.get(groupIndex);
            RuleParts part = new RuleParts();
            // Reads the first element without a size check, so every group returned by
            // groupEventsByCalendar must be non-empty.
            part.name = list.get(0).getName();
            part.endValue = list.size();
            part.startValue = 1;
            part.extra = queryDayLabel(list.get(0).getEventId());
            result.add(part);

            // more than three events: two single rows, the rest folded into one row
            if (list.size() > 3) {
                // Example with 5 events: the header, two single rows with startValue 2 holding
                // events 0 and 1, then one startValue 3 row holding events 2, 3 and 4 plus a blank
                // SCEvent, with negated set on that last row.
                for (int k = 0; k < 2; k++) {
                    part = new RuleParts();
                    part.startValue = 2;
                    part.items = new ArrayList();
                    part.items.add(list.get(k));
                    result.add(part);
                }
                part = new RuleParts();
                part.startValue = 3;
                part.items = new ArrayList();
                for (int k = 2; k < list.size(); k++) {
                    part.items.add(list.get(k));
                }
                SCEvent event = new SCEvent();
                part.items.add(event);
                part.negated = true;
                result.add(part);
            } else {
                // With 3 or fewer events each gets its own startValue 2 row, and only the group's
                // last row has negated set. For example, 3 events give the header and three rows,
                // the third negated.
                for (int k = 0; k < list.size(); k++) {
                    part = new RuleParts();
                    if (k == list.size() - 1) {
                        part.negated = true;
                    }
                    part.startValue = 2;
                    part.items = new ArrayList();
                    part.items.add(list.get(k));
                    result.add(part);
                }
            }
        }
        // Interest rows are appended after all event groups, with the groups passed along for
        // reference.
        addUserInterestItems(result, events2D);
        return result;
    }

    /**
     * Builds a display list from normal_calendar rows of type 7. Each event id contributes at most
     * one item, weighted by how its events relate to today, and subscribed ids with no item get a
     * placeholder.
     */
    public ArrayList getLotoDisplayList() {
        ArrayList<EventItem> resultList = new ArrayList<EventItem>();

        ArrayList<SCEvent> scEvents = new ArrayList<SCEvent>();
        ArrayList<ArrayList<SCEvent>> scEventList = new ArrayList<ArrayList<SCEvent>>();

        // Compared by exact equality below, so a row counts as today only if its stime is stored
        // as exactly the day-start millis.
        long currentTime = CalendarUtils.getDayStartMillis(System.currentTimeMillis());

        String sqlQuery = "select * from normal_calendar where type = 7";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    int pkId = cursor.getInt(cursor.getColumnIndex("_id"));
                    String eventId = cursor.getString(cursor.getColumnIndex("id"));
                    String subId = cursor.getString(cursor.getColumnIndex("subid"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    String iconUrl = cursor.getString(cursor.getColumnIndex("urlicon"));
                    String detailUrl = cursor.getString(cursor.getColumnIndex("urlweb"));
                    int alarmType = cursor.getInt(cursor.getColumnIndex("alarmtype"));
                    long happenTime = cursor.getLong(cursor.getColumnIndex("stime"));


                    SCEvent event = new SCEvent();
                    event.setPid(pkId);
                    event.setEventId(eventId);
                    event.setSubEventId(subId);
                    event.setName(name);
                    event.setTitle(title);
                    event.setContent(content);
                    event.setMessage(message);
                    event.setSource(iconUrl);
                    event.setOwnerName(detailUrl);
                    event.setBeginTime(happenTime);
                    event.setAlertAdvance(alarmType);
                    scEvents.add(event);
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getLotoDisplayList fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Groups rows by event id, keeping the order in which ids first appear.
        for (int i = 0; i < scEvents.size(); i += 1) {
            SCEvent event = scEvents.get(i);
            int index = indexOfEventGroup(scEventList, event.getEventId());
            if (-1 == index) {
                ArrayList<SCEvent> singleList = new ArrayList<SCEvent>();
                singleList.add(event);
                scEventList.add(singleList);
            } else {
                scEventList.get(index).add(event);
            }
        }

        for (int i = 0; i < scEventList.size(); i += 1) {
            Collections.sort(scEventList.get(i), new EventStartComparator(this));
            // 当前日期是否是开奖日
            boolean found = false;
            ArrayList<SCEvent> events = scEventList.get(i);
            // Walks the sorted group: earlier days are skipped, and the first event not before
            // today ends the walk. If that event is exactly today it is taken, with weight 1 when
            // its alert advance is 5 and weight 0 otherwise. For example, stimes [yesterday,
            // today, tomorrow] pick today, while [yesterday, tomorrow] stop at tomorrow with
            // nothing found.
            for (int j = 0; j < events.size(); j += 1) {
                SCEvent event = events.get(j);
                if (event.getBeginTime() == currentTime) {
                    if (5 == event.getAlertAdvance()) {
                        EventItem displayEvent = new EventItem();
                        displayEvent.event = event;
                        displayEvent.weight = 1;
                        resultList.add(displayEvent);
                    } else {
                        EventItem displayEvent = new EventItem();
                        displayEvent.event = event;
                        displayEvent.weight = 0;
                        resultList.add(displayEvent);
                    }
                    found = true;
                    break;
                } else if (event.getBeginTime() < currentTime) {
                    continue;
                }
                break;
            }
            if (!found) {
                // With nothing dated today, the scan runs backwards to take the last event in
                // start order whose alert advance is 7, at weight 3. A group with no such event
                // contributes nothing.
                for (int j = events.size() - 1; j >= 0; j -= 1) {
                    SCEvent event = events.get(j);
                    if (event.getAlertAdvance() == 7) {
                        EventItem displayEvent = new EventItem();
                        displayEvent.event = event;
                        displayEvent.weight = 3;
                        resultList.add(displayEvent);
                        break;
                    }
                }
            }
        }
        // Sorted before placeholders are appended, so the weight-4 entries always end up at the
        // tail in interest order.
        Collections.sort(resultList, new IntervalComparator(this));

        ArrayList<String> channelIds = getUserInterestIds(7);
        for (int i = 0; i < channelIds.size(); i += 1) {
            String dateText = channelIds.get(i);
            // Placeholders carry no event, only the id in dateText plus the name and URL looked up
            // by that id, so consumers must not assume event is set.
            if (!containsItemWithId(dateText, resultList)) {
                EventItem stockDisplayEvent = new EventItem();
                stockDisplayEvent.weight = 4;
                stockDisplayEvent.name = queryNameById(dateText);
                stockDisplayEvent.location = queryUrlById(dateText);
                stockDisplayEvent.dateText = dateText;
                resultList.add(stockDisplayEvent);
            }
        }

        return resultList;
    }

}
