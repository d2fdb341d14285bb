/*
 * Wraps one shared SQLite handle and offers read and write helpers over the normal_calendar,
 * period_calendar, birthday and channel tables. Reads build raw SQL and run it through rawQuery,
 * turn rows into SCEvent or EventFilter objects, close the cursor in a finally block, and log
 * failures instead of throwing them. Most writes wrap an insert or update in a transaction on the
 * database field and then call notifyObservers, so ChangeObservable listeners can reload. No
 * method here opens or closes the database, so it must already be open when any of them is called.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateUtils;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

/**
 * Extends ChangeObservable so writes can call notifyObservers; the first argument is always false
 * here, and the second is 101 after period_calendar inserts, 104 after channel changes and 110
 * after birthday updates.
 */
public class CalendarDatabase extends ChangeObservable {

    /**
     * 数据库相关变量
     */
    // 数据库版本号
    int DB_VERSION  = 7;

  //增加非重复日程表的remindertime字段
    public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD remindertime LONG";
    //channel表增加字段cansub
    public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD cansub INTEGER";
    /**
     * Each of these channel statements adds one TEXT column; SQLite rejects an ADD for a column
     * that already exists, so each one can run only once per database.
     */
    public static String ADD_DOWN_BUTTON_TEXT_SQL = "ALTER TABLE channel ADD downbuttontext TEXT";
    public static String ADD_DOWN_BUTTON_URL_SQL = "ALTER TABLE channel ADD downbuttonurl TEXT";
    public static String ADD_TAB_DOWN_TYPE_SQL = "ALTER TABLE channel ADD tabdowntype TEXT";
    public static String ADD_TAB_DOWN_URL_SQL = "ALTER TABLE channel ADD tabdownurl TEXT";
    public static String ADD_NO_UPDATE_TEXT_SQL = "ALTER TABLE channel ADD noupdatetext TEXT";
    public static String ADD_TAB_NAME_SQL = "ALTER TABLE channel ADD tabname TEXT";

    // weather增加字段detailurl
    public static String ADD_WEATHER_DETAIL_URL_SQL = "ALTER TABLE weather ADD detailurl TEXT";
    
    /**
     * SQLite has no LONG type, so a column declared LONG gets NUMERIC affinity and millisecond
     * values stored in it stay integers.
     */
    public static String SQL_MATCH_ADD_START_TIME = "ALTER TABLE match ADD starttime LONG";
	 //增加常用工具星座的colour字段
    public static String sqlAddConstellationLcolor = "ALTER TABLE constellation ADD lcolor TEXT";
    /**
     * Adds a TEXT column to constellation, in the same way as lcolor above.
     */
    public static String SQL_CONSTELLATION_ADD_LNUM_TEXT = "ALTER TABLE constellation ADD lnumtext TEXT";

    /**
     * Used by markIdExcluded to reach AppPreferences, so it must be set before that method runs.
     */
    Context context;
    /**
     * Shared handle that every method reads or writes; a null or closed handle makes the queries
     * throw.
     */
    private SQLiteDatabase database;

    /**
     * Returns true when every item of the given type is counted as checked; type 9 defers to
     * getIsCountAllCheck, type 8 is true only when hasPendingAlarm is false, and any other type
     * compares today's normal_calendar rows with alarmtype 1, 3 or 7.
     */
    public boolean isTypeAllChecked(int eventType) {
        boolean res;

        if (9 == eventType) {
            res = getIsCountAllCheck();
        } else if (8 == eventType) {
            res = !hasPendingAlarm();
        } else {
            // Today's window is inclusive at both ends: from today's start T to T + 86,399,999 ms,
            // the last millisecond before tomorrow.
            long lowerTime = CalendarUtils.getTodayStartMillis();
            long higherTime = lowerTime + DateUtils.DAY_IN_MILLIS - 1;

            // The two queries differ only in "checked = 1", so the first counts checked rows and
            // the second counts all matching rows.
            String sql = "select * from normal_calendar"
                    + " where (alarmtype = 1 or alarmtype = 3 or alarmtype = 7)"
                    + " and type = " + eventType
                    + " and checked = 1"
                    + " and deleted = 0"
                    + " and stime >= " + lowerTime
                    + " and stime <= " + higherTime;

            String sqlCount = "select * from normal_calendar"
                    + " where (alarmtype = 1 or alarmtype = 3 or alarmtype = 7)"
                    + " and type = " + eventType
                    + " and deleted = 0"
                    + " and stime >= " + lowerTime
                    + " and stime <= " + higherTime;

            // Both counts start at 0, so a failed first query makes the result false whenever the
            // second finds rows, and a failed second query makes the result true.
            int count = 0;
            Cursor cursor = null;
            int countCheck = 0;
            try {
                cursor = database.rawQuery(sql, null);

                countCheck = (cursor != null) ? cursor.getCount() : 0;
            } catch (Exception e2) {
                LogUtil.logError("SmartCalendarDB", "getIsTypeAllCheck fail" + e2);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Reset so that if the second rawQuery throws, the finally block does not close the
            // first cursor a second time.
            cursor = null;
            try {
                cursor = database.rawQuery(sqlCount, null);

                count = (cursor != null) ? cursor.getCount() : 0;
            } catch (Exception e2) {
                LogUtil.logError("SmartCalendarDB", "getIsTypeAllCheck fail" + e2);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // All or nothing: with 3 matching rows and 2 checked the result is false, 3 of 3 gives
            // true, and no rows at all also gives true.
            if (count == 0 || count == countCheck)
                res = true;
            else
                res = false;
        }
        return res;
    }

    /**
     * Rewrites the birthday row whose _id equals the event's pid and recomputes nexttime through
     * getBirthdayNextTime from the alert time, the advance time and the birth date. It returns the
     * number of updated rows (0 if no row matches) or -1 for a null event. Observers are notified
     * even when nothing matched.
     */
    public int updateBirthday(SCEvent scEvent) {
        int ret = -1;
        if (scEvent != null) {

            database.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("advance", scEvent.getBirthdayAdvanceTime());
            values.put("name", scEvent.getName());
            long time = getBirthdayNextTime(scEvent.getNormalAlertTime(), scEvent.getBirthdayAdvanceTime(),
                    scEvent.getBirthdayYear(), scEvent.getBirthdayMonth(), scEvent.getBirthdayDay());
            values.put("nexttime", time);
            values.put("tid", scEvent.getEventId());
            values.put("time", scEvent.getNormalAlertTime());
            // The alert advance goes into the "type" column and the calendar type into "isbir";
            // readers of these columns must use the same mapping.
            values.put("type", scEvent.getAlertAdvance());
            values.put("year", scEvent.getBirthdayYear());
            values.put("month", scEvent.getBirthdayMonth());
            values.put("day", scEvent.getBirthdayDay());
            values.put("isbir", scEvent.getCalendarType());

            ret = database.update("birthday", values, "_id = ?",
                    new String[]{String.valueOf(scEvent.getPid())});
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 110);
        }

        return ret;
    }

    /**
     * Looks up one birthday row by _id; the loop keeps the last row it reads, and the method
     * returns null when there is no row or the query fails.
     */
    public SCEvent getBirthday(long pid) {
        SCEvent res = null;
        Cursor cursor = null;

        String sql = "select * from birthday where _id = " + pid;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    while (cursor.moveToNext()) {
                        res = cursorToEvent(cursor);
                    }
                }
            }
        } catch(Exception e) {
            LogUtil.logError("getBirthdaysAll2", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;
    }
    /**
     * Sorts the list returned by getAllBirthdays in place with TitlePinyinComparator and returns
     * that same list; a null or empty list comes back unchanged.
     */
    public ArrayList getBirthdaysSorted() {
        ArrayList ret = getAllBirthdays();
        if (ret != null && ret.size() > 0) {
            Collections.sort(ret, new TitlePinyinComparator(this));
        }
        return ret;
    }
    /**
     * 将频道标记为已选中，不存在时插入该频道
     *
     * @param channelId 频道ID
     */
    public void checkChannel(int channelId) {
        // channelExists chooses between update and insert, so the channel ends with a row whose
        // ischeck is 1 in both cases; an inserted row gets only id and ischeck, and its other
        // columns stay null.
        database.beginTransaction();

        if (channelExists(channelId)) {
            ContentValues values = new ContentValues();
            values.put("ischeck", 1); //选中
            database.update("channel", values, " id = ?", new String[]{String.valueOf(channelId)});
        } else {
            ContentValues values = new ContentValues();
            values.put("id", channelId); //Tab ID
            values.put("ischeck", 1); //Tab选中

            database.insert("channel", null, values);
        }


        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 104);
    }

    /**
     * 添加节律日程提醒
     */
    public long addLocalRepeatEvent(SCEvent evt) {
        // Returns the new row id, or -1 for a null event, for a type other than 0, or when the
        // insert throws.
        long insertId = -1;
        LogUtil.logInfo("SmartCalendarDB", "addLocalRepeatEvent " + evt);
        if (evt == null) {
            LogUtil.logInfo("SmartCalendarDB", "addLocalRepeatEvent illegal parameter , return");
            return insertId;
        }

        if (evt.getType() != 0) {
            LogUtil.logInfo("SmartCalendarDB", "protocol error ");
            return insertId;
        }

        database.beginTransaction();

        ContentValues values = new ContentValues();
        values.put("type", evt.getType());
        values.put("title", evt.getTitle());
        values.put("content", evt.getContent());

        values.put("stime", evt.getBeginTime()); //开始时间
        values.put("etime", 0);
        values.put("remindertime", evt.getTriggerTime());
        // A trigger time of -1 is stored as noticed = 1 and any other value as noticed = 0, so a
        // row with no trigger time begins as already noticed.
        if (-1L == evt.getTriggerTime()) {
            values.put("noticed", 1);
        } else {
            values.put("noticed", 0);
        }

        // The rule text is built from the begin time and the repeat count, with fixed arguments 1
        // and false.
        String rrule = buildRecurrenceRule(evt.getBeginTime(), evt.getRepeatCount(), 1, false);
        values.put("rule", rrule);

        values.put("eventstatus", 0);
        values.put("originalid", -1);

        values.put("workalarm", 0);

        // Because the exception is caught here, the transaction is still marked successful and
        // observers are still notified when insertId is -1.
        try {
            insertId = database.insert("period_calendar", null, values);
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
            insertId = -1;
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        notifyObservers(false, 101);
        return insertId;
    }

    /**
     * Reads mediapath and mediatype from the first period_calendar row with this _id; returns null
     * when there is no row, and also when a column is missing, because getColumnIndex then gives
     * -1 and the read throws into the catch.
     */
    public EventFilter getMediaInfo(int pid) {
        EventFilter ret = null;
        Cursor cursor = null;
        String sql = "select * from period_calendar where _id = " + pid;
        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                ret = new EventFilter();
                String mediaPath = cursor.getString(cursor.getColumnIndex("mediapath"));
                int mediaType = cursor.getInt(cursor.getColumnIndex("mediatype"));
                ret.mediaPath = mediaPath;
                ret.mediaType = mediaType;
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryMaxIdByChannel fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * 返回下一个要提醒相关的生日日程
     */
    public ArrayList getNextBirthdayAlarm() {
        // Scans every birthday row, computes each one's next alert time and keeps every event that
        // shares the smallest time; for times 500, 300, 300 and 700 it returns the two events at
        // 300. Each kept event has its happen time set, and the list is empty when there are no
        // rows or the query fails.
        Cursor cursor = null;

        ArrayList<SCEvent> scevents = new ArrayList<SCEvent>();
        long nexttime = 0;

        try {
            cursor = getBirthdayCursor();

            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    while (cursor.moveToNext()) {
                        SCEvent event = cursorToEvent(cursor);
                        long time = getBirthdayNextTime(event.getNormalAlertTime(),
                                event.getBirthdayAdvanceTime(),
                                event.getBirthdayYear(),
                                event.getBirthdayMonth(),
                                event.getBirthdayDay());
                        event.setHappenTime(time);
                        // Row 0 seeds the minimum; without it nexttime would stay 0 and no later
                        // time could replace it.
                        if (cursor.getPosition() == 0) {
                            scevents.clear();
                            scevents.add(event);
                            nexttime = time;
                        } else {
                            if (time < nexttime) {
                                scevents.clear();
                                scevents.add(event);
                                nexttime = time;
                            } else if (time == nexttime) {
                                scevents.add(event);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logError("getNextBirthdayAlarm", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return scevents;
    }

    /**
     * Loads every birthday row ordered by month and day, then rotates the list so that entries on
     * or after the reference day come first. Feb 29 entries are moved to the end when their next
     * occurrence would fall in a non-leap year. The year of each entry is ignored, and only month
     * and day are compared.
     */
    public ArrayList getAnniversaryOrderByDate(long upcomingTime) {
        Cursor cursor = null;
        ArrayList ret = new ArrayList();
        try {
            cursor = database.rawQuery("select * from birthday order by month , day", null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SCEvent ev = cursorToEvent(cursor);
                    ret.add(ev);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "getAnniversaryOrderByDate fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (ret.size() > 0) {
            Calendar todayCal = Calendar.getInstance();
            todayCal.setTimeInMillis(upcomingTime);
            // Calendar.MONTH counts from 0, so 1 is added to compare it with the stored month
            // numbers 1 to 12.
            int month = todayCal.get(Calendar.MONTH) + 1;
            int day = todayCal.get(Calendar.DAY_OF_MONTH);
            int year = todayCal.get(Calendar.YEAR);

            // Rotation runs only when the latest entry is not before the reference day; if every
            // entry is earlier, the month/day order is already the upcoming order.
            if (((SCEvent) ret.get(ret.size() - 1)).getBirthdayMonth() > month
                    || (((SCEvent) ret.get(ret.size() - 1)).getBirthdayMonth() == month
                    && ((SCEvent) ret.get(ret.size() - 1)).getBirthdayDay() >= day)) {
                int count = 0;
                // Moves the front entry to the back while it falls before the reference day. With
                // a reference of Jun 10 and entries Mar 1, Jul 4 and Dec 25, the result is Jul 4,
                // Dec 25, Mar 1. The loop ends because the last entry fails this test.
                while (ret.size() > 0 && (((SCEvent) ret.get(0)).getBirthdayMonth() <= month
                        && (((SCEvent) ret.get(0)).getBirthdayMonth() != month || ((SCEvent) ret.get(0)).getBirthdayDay() < day))) {
                    LogUtil.logInfo("SmartCalendarDB", "getAnniversaryOrderByDate switch" + count);
                    SCEvent event = (SCEvent) ret.get(0);
                    ret.remove(0);
                    ret.add(event);
                }

                ArrayList list229 = new ArrayList();
                for (int i = 0; i < ret.size(); i++) {
                    //闰年正确处理
                    if (((SCEvent) ret.get(i)).getBirthdayMonth() == 2 && ((SCEvent) ret.get(i)).getBirthdayDay() == 29) {
                        // With a reference in January or February, the next Feb 29 falls in the
                        // reference year; later in the year it falls in the next year, so the leap
                        // test checks year + 1.
                        if (month <= 2) {
                            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {

                            } else {
                                SCEvent event = (SCEvent) ret.get(i);
                                ret.remove(i);
                                list229.add(event);
                                // The removal shifts the next element into index i, so the index
                                // is stepped back to avoid skipping that element.
                                i--;
                                LogUtil.logInfo("SmartCalendarDB", "getAnniversaryOrderByDate 2-29 " + i);
                            }
                        } else {
                            if ((year + 1) % 4 == 0 && (year + 1) % 100 != 0 || (year + 1) % 400 == 0) {

                            } else {
                                SCEvent event = (SCEvent) ret.get(i);
                                ret.remove(i);
                                list229.add(event);
                                i--;
                                LogUtil.logInfo("SmartCalendarDB", "getAnniversaryOrderByDate 2-29 " + i);
                            }
                        }
                    }
                }
                // Removed Feb 29 entries go to the end of the list, keeping the order they had.
                if (list229.size() > 0) {
                    for (int i = 0; i < list229.size(); i++) {
                        ret.add(list229.get(i));
                    }
                }
            }
        }
        return ret;
    }

    /**
     * 取出rennapi的日程
     */
    public HashMap getRennBirthdayIds() {
        // Collects the tid of every birthday row with type = 2 as a map key whose value is always
        // true, so the map acts as a set. A non-numeric tid throws NumberFormatException, which is
        // caught, and the ids read before it are still returned.
        HashMap<Long, Boolean> tids = new HashMap<Long, Boolean>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select tid from birthday " + "where type = 2", null);

            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    String tid = cursor.getString(cursor.getColumnIndex("tid"));
                    tids.put(Long.parseLong(tid), true);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "getRennBirthdayIds fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tids;
    }


    /**
     * Blanks the media columns of one period_calendar row; unlike the other writes, it uses no
     * transaction and does not notify observers.
     */
    public void clearMedia(int pid) {
        ContentValues values = new ContentValues();
        values.put("mediapath", "");
        values.put("mediatype", -1);
        values.put("mediatitle", "");
        database.update("period_calendar", values, "_id = ?", new String[]{pid + ""});
    }

    /**
     * 勾选上后就不在提醒
     */
    public void markIdExcluded(long eventId) {
        // Works only while hasPendingAlarm is true. It rebuilds the pipe-separated list of checked
        // anniversaries and puts "!" in front of each entry equal to eventId, drops empty segments
        // and ends every kept entry with "|". For id 30, "12|!7|30" becomes "12|!7|!30|".
        if (hasPendingAlarm()) {
            String old = AppPreferences.getInstance(context).getAnniversaryCheckedList();
            String newStr = "";
            String[] tmp = old.split("\\|");
            if (tmp != null && tmp.length > 0) {
                for (int i = 0; i < tmp.length; i++) {
                    if (!TextUtils.isEmpty(tmp[i])) {
                        if (((eventId + "").equals(tmp[i])) && !tmp[i].startsWith("!")) {
                            newStr += "!";
                        }
                        newStr += tmp[i] + "|";
                    }
                }
            }
            AppPreferences.getInstance(context).setAnniversaryCheckedList(newStr);
        }
    }

    public boolean addWorkdayAlarm(SCEvent event) {
        long ret = -1;

        // Only events of type 0 with a show flag of 1 are accepted; any other event returns false
        // and writes nothing.
        if (event.getType() != 0 || 1 != event.getShowFlag()) {
            LogUtil.logInfo("SmartCalendarDB","setWorkdayAlarm protocol error");
            return false;
        }

        String workdays = "";
        // Joins repeatWeekdays with commas, so [1, 3, 5] becomes "1,3,5," and the substring cuts
        // the trailing comma. An empty array makes substring(0, -1) throw before the transaction
        // begins.
        for (int i = 0; i < event.repeatWeekdays.length; ++i) {
            workdays += event.repeatWeekdays[i] + ",";
        }
        String rrule = "FREQ=WEEKDAY;BYDAY=" + workdays.substring(0, workdays.length() - 1);
        long curTime = System.currentTimeMillis();
        long startTime;

        // A begin time that is not in the future moves forward exactly one day; a begin time two
        // hours in the past becomes 22 hours from now, but one more than a day old stays in the
        // past.
        if (event.getBeginTime() > curTime) {
            startTime = event.getBeginTime();
        } else {
            startTime = event.getBeginTime() + DateUtils.DAY_IN_MILLIS;
        }

        database.beginTransaction();
        ContentValues values = new ContentValues();

        values.put("type", event.getType());
        values.put("title", event.getTitle());
        values.put("content", event.getContent());

        values.put("remindertime", 0);
        values.put("noticed", 0);

        values.put("workalarm", 1);

        // Lock flag 1 stores the weekday list rule, lock flag 3 stores a daily rule whose end is
        // one millisecond after the start, and any other value stores a fixed Monday-to-Friday
        // rule. getWorkAlarm maps these rules back to lock flags.
        if (1 == event.getLockFlag()) {
            values.put("stime", startTime);
            values.put("etime", event.getEndTime());
            values.put("rule", rrule);
        } else if (3 == event.getLockFlag()) {
            values.put("rule", "FREQ=DAILY;WKST=SU");
            values.put("stime", startTime);
            values.put("etime", startTime + 1);
        } else {
            values.put("stime", startTime);
            values.put("etime", event.getEndTime());
            values.put("rule", "FREQ=WEEKDAYS;BYDAY=MO,TU,WE,TH,FR");
        }
        values.put("eventstatus", 0);
        values.put("originalid", -1);

        values.put("mediapath", event.getMediaPath());
        values.put("mediatype", event.getMediaType());
        values.put("mediatitle", event.getMediaName());

        try {
            ret = database.insert("period_calendar", null, values);
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
            ret = -1;
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        notifyObservers(false, 101);

        // insert returns the new row id, or -1 on failure, so a positive id means the alarm was
        // stored.
        return ret > 0 ? true : false;
    }

    /**
     * Counts birthday rows by fetching them all; returns 0 when the cursor is null or the query
     * fails.
     */
    public int getBirthdayCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * " + "from birthday", null);
            if (cursor == null) {
                LogUtil.logError("SmartCalendarDB", "getBirthdayCount Cursor is null");
                return count;
            }
            count = cursor.getCount();
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getBirthdayCount error:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public SCEvent getWorkAlarm(long eventPid) {
        // Always returns a non-null event; if no row matches or the query fails, the caller gets a
        // default SCEvent or one that is only partly filled.
        SCEvent event = new SCEvent();
        String sql = "select * from period_calendar where _id = "
                + eventPid;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();

                String title = cursor.getString(cursor.getColumnIndex("title"));
                String content = cursor.getString(cursor.getColumnIndex("content"));
                long beginTime = cursor.getLong(cursor.getColumnIndex("stime"));
                long endTime = cursor.getLong(cursor.getColumnIndex("etime"));
                int completed = cursor.getInt(cursor.getColumnIndex("noticed"));
                String rrule = cursor.getString(cursor.getColumnIndex("rule"));
                String mediaPath = cursor.getString(cursor.getColumnIndex("mediapath"));
                int mediaType = cursor.getInt(cursor.getColumnIndex("mediatype"));
                String mediaTitle = cursor.getString(cursor.getColumnIndex("mediatitle"));

                event.setPid(eventPid);
                event.setTitle(title);
                event.setContent(content);
                event.setBeginTime(beginTime);
                event.setEndTime(endTime);
                event.setRepeatType(completed);
                event.setMediaPath(mediaPath);
                event.setMediaType(mediaType);
                event.setMediaName(mediaTitle);

                // parseRepeatRule type 8 maps to lock flag 0, type 1 maps to lock flag 3, and
                // every other type maps to lock flag 1 with its weekdays read from the rule text.
                ExtraInfo repeatRule = parseRepeatRule(rrule);
                if (8 == repeatRule.type) {
                    event.setLockFlag(0);
                } else if (1 == repeatRule.type) {
                    event.setLockFlag(3);
                } else {
                    event.setLockFlag(1);
                    // Takes the text after "BYDAY=": "FREQ=WEEKDAY;BYDAY=1,3,5" fills
                    // repeatWeekdays slots 0 to 2 with 1, 3 and 5 and leaves the later slots
                    // unchanged. A non-numeric token throws, and the exception is caught and
                    // logged.
                    String weekdays = rrule.substring(rrule.indexOf("BYDAY=") + "BYDAY=".length());
                    String[] tmps = weekdays.split(",");

                    for (int i = 0; i < tmps.length; ++i) {
                        event.repeatWeekdays[i] = Integer.parseInt(tmps[i]);
                    }
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getWorkAlarmByPid fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return event;
    }
}
