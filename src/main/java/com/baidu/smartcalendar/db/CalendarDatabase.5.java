/*
 * Reads and updates the app's own SQLite tables (normal_calendar, period_calendar and channel) and
 * the system calendar's reminders provider. Each query method builds a raw SQL string, runs it on
 * the shared database field, maps the cursor into SCEvent objects or display strings, and closes
 * the cursor in a finally block. Failures are logged and turned into a default result (an empty
 * list, "", 0, -1 or a fallback resource string) rather than thrown. The public ALTER TABLE
 * strings add single columns to existing tables. Every method reads the database or context field,
 * so both must be non-null before any call.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;

public class CalendarDatabase extends ChangeObservable {

    /**
     * Each of these ALTER statements adds one column, and SQLite rejects ADD for a column that
     * already exists, so each must run only once per schema. A column type of LONG gets NUMERIC
     * affinity in SQLite, not INTEGER, because the name contains none of the INT, TEXT, REAL or
     * BLOB markers.
     */
    public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD remindertime LONG";

    // 给channel表添加cansub一列
    public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD cansub INTEGER";

    public static String sqlAddChannelNoUpdateUrl = "ALTER TABLE channel ADD noupdateurl TEXT";
    public static String ADD_ICON_PRESS_SQL = "ALTER TABLE channel ADD iconpress TEXT";
    public static String sqlAddChannelTabUpIcon = "ALTER TABLE channel ADD tabupicon TEXT";
    public static String SQL_CHANNEL_ADD_TAB_DOWN_ICON = "ALTER TABLE channel ADD tabdownicon TEXT";

    public static String ADD_WEATHER_DETAIL_URL_SQL = "ALTER TABLE weather ADD detailurl TEXT";

    // 增加一列relateid在普通表normal_calendar里
    public static String ADD_RELATE_ID_SQL = "ALTER TABLE normal_calendar ADD relateid INTEGER DEFAULT 0";

    public static String ADD_RULE_SQL = "ALTER TABLE normal_calendar ADD rule TEXT";

    public static String ADD_ALLDAY_SQL = "ALTER TABLE normal_calendar ADD allday INTEGER DEFAULT 0";

    public static String ADD_INTEREST_TITLE_SQL = "ALTER TABLE user_interest ADD title TEXT";

    public static String sqlAddPeriodReminderTime = "ALTER TABLE period_calendar ADD remindertime LONG";

    /**
     * Projection passed to the system reminders provider in getIdFromReminder; only "_id" is read
     * from the result.
     */
    public static String[] reminderColumns = {
            "_id",
            "event_id",
            "minutes"
    };

    public static String sqlAddConstellationLcolor = "ALTER TABLE constellation ADD lcolor TEXT";
    public static String SQL_CONSTELLATION_ADD_CONSTEL = "ALTER TABLE constellation ADD constel TEXT";

    /**
     * Removes every normal_calendar row whose type is 5, whatever its other columns hold.
     */
    public static String SQL_DELETE_NORMAL_TYPE_5 = "delete from normal_calendar where type = 5";

    Context context;
    private SQLiteDatabase database;


    /**
     * Returns one SCEvent per normal_calendar row whose etime is strictly greater than the
     * argument; for example 1000 produces "where etime > 1000", so a row ending exactly at 1000 is
     * skipped. Some columns land in differently named setters: urlicon goes to setSource, urlweb
     * to setOwnerName and relatelist to setExtraInfo. An exception partway through the loop is
     * logged, and the events read so far are still returned.
     */
    private ArrayList queryEventsAfter(long lastHourMillis) {
        final String OP_TAG = "getCountRawList";
        ArrayList list = new ArrayList();
        StringBuffer sql = new StringBuffer();
        sql.append("select ").append("_id")
                .append(",").append("type")
                .append(",").append("id")
                .append(",").append("subid")
                .append(",").append("name")
                .append(",").append("title")
                .append(",").append("content")
                .append(",").append("message")
                .append(",").append("urlicon")
                .append(",").append("urlweb")
                .append(",").append("stime")
                .append(",").append("etime")
                .append(",").append("relatelist")
                .append(" from ")
                .append("normal_calendar")
                .append(" where ")
                .append("etime").append(" > ").append(lastHourMillis);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql.toString(), null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    int pid = cursor.getInt(cursor.getColumnIndex("_id"));
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String subId = cursor.getString(cursor.getColumnIndex("subid"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String message = cursor.getString(cursor.getColumnIndex("message"));
                    String iconUrl = cursor.getString(cursor.getColumnIndex("urlicon"));
                    String webUrl = cursor.getString(cursor.getColumnIndex("urlweb"));
                    long beginTime = cursor.getLong(cursor.getColumnIndex("stime"));
                    long endTime = cursor.getLong(cursor.getColumnIndex("etime"));
                    String relateList = cursor.getString(cursor.getColumnIndex("relatelist"));
                    final SCEvent event = new SCEvent();
                    // The _id column is read as an int and widened to long, so values outside int
                    // range come back truncated.
                    event.setPid((long) pid);
                    event.setEventId(id);
                    event.setSubEventId(subId);
                    event.setName(name);
                    event.setTitle(title);
                    event.setContent(content);
                    event.setMessage(message);
                    event.setSource(iconUrl);
                    event.setOwnerName(webUrl);
                    event.setBeginTime(beginTime);
                    event.setEndTime(endTime);
                    event.setExtraInfo(relateList);
                    list.add(event);
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", OP_TAG + " fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Looks up the first row of the system calendar's reminders provider whose event_id equals the
     * argument and returns its _id. It returns -1 when there is no row, when the cursor is null,
     * or when the query throws. For example, a SecurityException from missing calendar permission
     * is caught here.
     */
    private int getIdFromReminder(int eventId) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        int id = -1;

        try {
            String whereString = "event_id = " + eventId;
            cursor = resolver.query(
                    Uri.parse("content://com.android.calendar/reminders"),
                    reminderColumns,
                    whereString,
                    null,
                    null);
            if (null != cursor) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndex("_id"));
                }
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getIdFromReminder fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        Log.d("SmartCalendarDB", "getIdFromReminder eventId = " + eventId + " id = " + id);
        return id;

    }

    // ISO 8601 duration: "P1D" for all-day events, otherwise the length in seconds
    private String buildDurationString(SCEvent event) {
        // With begin 0 and end 5400500 this returns "P5400S": integer division drops the leftover
        // 500 ms. An all-day event always gets "P1D", however many days it spans, and an end
        // before its begin yields "".
        long beginTime = event.getBeginTime();
        long endTime = event.getEndTime();
        boolean isAllDay = 1 == event.getAllDay();
        if (endTime < beginTime) {
            return "";
        }
        if (isAllDay) {
            return "P1D";
        } else {
            long duration = endTime - beginTime;
            return "P" + duration / 1000L + "S";
        }
    }

    /**
     * Rewrites the relatelist of the row returned by getOriginalIdByPKId so that it no longer
     * contains pid. For example, "12,15,20" with pid 15 becomes "12,20". If pid isn't in the list,
     * the same values are written back unchanged. An emptied list is stored as "".
     */
    private void removeRelatedEvent(long pid) {
        int originId = getOriginalIdByPKId(pid);
        String relateList = getRelateList(originId);

        ArrayList list = CalendarUtils.parseIntList(relateList);
        // Boxing with Integer.valueOf selects ArrayList.remove(Object), so the value is removed
        // rather than the element at index pid. It matches only if parseIntList fills the list
        // with Integer elements. The long-to-int conversion truncates pids beyond int range.
        list.remove(Integer.valueOf(Long.valueOf(pid).intValue()));

        String updatePids = "";
        // Rebuilds the comma-separated form by adding a comma after every element; the trailing
        // comma is stripped below.
        for (int i = 0; i < list.size(); i++) {
            updatePids = updatePids + list.get(i) + ",";
        }

        if (updatePids.length() > 0) {
            updatePids = updatePids.substring(0, updatePids.length() - 1);
        }

        ContentValues values = new ContentValues();
        values.put("relatelist", updatePids);
        database.update("normal_calendar",
                values, "_id = ?", new String[]{String.valueOf(originId)});
    }

    // 根据渠道获取最新的更新时间
    private long getChannelUpdateTime(int channel) {
        final String OP_TAG = "getChannelUpdateTime";
        // Stays 0 when no channel row has this id or the query fails, so callers can't tell "never
        // updated" from "not found".
        long updateTime = 0;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select * from ")
                .append("channel")
                .append(" where ").append("id")
                .append(" = ").append(channel);
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sqlBuffer.toString(), null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                updateTime = cursor.getLong(cursor.getColumnIndex("updatetime"));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", OP_TAG + " fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return updateTime;
    }

    /**
     * When the event has no end time (0), this inserts a new period_calendar row whose originalid
     * points back to event.getPid(), with eventstatus 1 and the begin time as stime. Otherwise it
     * marks the row with _id equal to event.getPid() as noticed.
     */
    private void insertOrMarkPeriodEvent(SCEvent event) {
        //插入一条repeat消息但不带结束时间, 那么就要新写一条消息去保存具体的时间
        if (0 == event.getEndTime()) {
            ContentValues values = new ContentValues();
            values.put("stime", event.getBeginTime());
            values.put("eventstatus", 1);
            values.put("originalid", event.getPid());

            try {
                database.insert("period_calendar", null, values);
            } catch (Exception e) {
                LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
            }
        } else {
            //将noticed标志置为已点开
            ContentValues values = new ContentValues();
            values.put("noticed", 1);
            // This update isn't wrapped in try/catch like the insert above, so any exception it
            // throws reaches the caller.
            database.update("period_calendar",
                    values, "_id = ?", new String[]{String.valueOf(event.getPid())});
        }
    }

    // 获得Channel的sub title，即对应副标题
    private String getChannelSubTitle(int idInt) {
        // "" is returned when the channel row is missing, when its subtitle column is NULL, or
        // when the query fails.
        String title = "";
        StringBuffer sql = new StringBuffer();
        sql.append("select * from ")
                .append("channel")
                .append(" where ").append("id")
                .append(" = ").append(idInt);
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql.toString(), null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                title = cursor
                        .getString(cursor
                                .getColumnIndex("subtitle"));
                if (null == title) {
                    title = "";
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getChannelSubTitle fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return title;
    }

    // 获得最新CountAll的完成状态
    private boolean getIsCountAllCheck() {
        // Starts as true, so an empty table and a failed query both report "all checked". Only an
        // existing type 9 row with checked = 0 makes the result false.
        boolean isCheck = true;
        String sql = "select type,checked from normal_calendar where type = 9 and checked = 0";
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sql, null);
            if (null != cursor && cursor.getCount() > 0) {
                isCheck = false;
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getIsCountAllCheck fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return isCheck;
    }

    private boolean channelExists(int id) {
        // True as soon as one or more channel rows have this id; duplicate rows don't change the
        // result. Query failures are logged and yield false.
        boolean exists = false;
        Cursor cursor = null;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select * from ")
                .append("channel")
                .append(" where ").append("id").append(" = ").append(id);
        try {
            cursor = database.rawQuery(sqlBuffer.toString(), null);
            if (null != cursor && cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "queryMaxIdByChannel fail", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return exists;
    }

    private int getBkType(int pid) {
        // Returns the bktype column of the normal_calendar row whose _id is pid. It returns -1
        // when there is no such row or the query fails.
        int id = -1;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select * from ")
                .append("normal_calendar")
                .append(" where ").append("_id").append(" = ").append(pid);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlBuffer.toString(), null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                id = cursor.getInt(cursor.getColumnIndex("bktype"));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryMaxIdByChannel fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return id;
    }

    /**
     * Reads every period_calendar row by fixed column position rather than by name, so the indexes
     * depend on the table's physical column order. Columns appended by ALTER TABLE ADD (such as
     * remindertime) go at the end and leave these positions intact. A table created with a
     * different column order would feed the wrong values into the setters without any error.
     */
    private ArrayList getRawRepeatSCEvent() {
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from period_calendar", null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    final SCEvent event = new SCEvent();

                    long pid = cursor.getInt(0);
                    String title = cursor.getString(5);
                    String content = cursor.getString(6);
                    long beginTime = cursor.getLong(10);
                    long endTime = cursor.getLong(11);
                    long triggerTime = cursor.getLong(16);
                    String birthdayName = cursor.getString(17);
                    int syncStatus = cursor.getInt(18);
                    int syncFlag = cursor.getInt(19);
                    int repeatType = cursor.getInt(13);
                    int display = cursor.getInt(21);

                    event.setPid(pid);
                    event.setTitle(title);
                    event.setContent(content);
                    event.setBeginTime(beginTime);
                    event.setEndTime(endTime);
                    event.setTriggerTime(triggerTime);
                    event.setBirthdayName(birthdayName);
                    event.setSyncStatus(syncStatus);
                    event.setSyncFlag(syncFlag);
                    event.setRepeatType(repeatType);
                    event.setShowFlag(display);
                    list.add(event);

                    // Logged once per row inside the loop, so it shows the running count rather
                    // than only the final size.
                    LogUtil.logInfo("SmartCalendarDB", "getRawRepeatSCEvent result size is" + list.size());
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryMaxIdByChannel fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    private String getHotSummary() {
        String eventTitle;
        // Fetches all type 2 events across the whole time range, from 0 to Long.MAX_VALUE.
        ArrayList arrayList = getSCEventByType(0L, Long.MAX_VALUE, 2);

        // Collections.sort is stable, so the second sort decides the final order. Elements that
        // the second comparator ranks equal keep the order the first sort gave them.
        Collections.sort(arrayList, new EventCountComparator(this));
        Collections.sort(arrayList, new EventIdDescComparator(this));

        if (0 != arrayList.size()) {
            final SCEvent event0 = (SCEvent) arrayList.get(0);
            // If the top event's alertAdvance is 1, it alone is announced as going on presale.
            // Otherwise the top one or two titles are announced as now showing: titles A and B
            // give "《A》《B》正在热映!", and a single title A gives "《A》正在热映!".
            if (1 == event0.getAlertAdvance()) {
                eventTitle = "《" + event0.getTitle() + "》开始预售啦!";
            } else {
                eventTitle = "《" + event0.getTitle() + "》";
                if (arrayList.size() >= 2) {
                    final SCEvent event1 = (SCEvent) arrayList.get(1);
                    eventTitle = eventTitle + "《" + event1.getTitle() + "》正在热映!";
                } else {
                    eventTitle = eventTitle + "正在热映!";
                }
            }

        } else {
            // With no type 2 events, the text comes from the movie_no_content string resource.
            eventTitle = context.getResources().getString(R.string.movie_no_content);
        }
        return eventTitle;
    }

    // 获取SCEvent的ExtraInfo
    private String getRelateList(int pid) {
        // Returns "" when no row has this _id or the query fails. A row whose relatelist is NULL
        // returns null, because Cursor.getString yields null for NULL values.
        Cursor cursor = null;
        String sqlStr = "select relatelist from normal_calendar where _id = " + pid;
        String relatelist = "";

        try {
            cursor = database.rawQuery(sqlStr, null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0
                    && cursor.moveToFirst()) {
                relatelist = cursor.getString((cursor.getColumnIndex("relatelist")));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getLotoDisplayList fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return relatelist;
    }

    // TV
    private String getTvDespString() {
        // Finds the single type 3 row that started most recently before now (ORDER BY stime DESC
        // limit 1). It formats the result as "《name》title", for example name X and title Y give
        // "《X》Y". No match gives "".
        long nowLong = System.currentTimeMillis();
        String sqlNext = "select _id,type,title,name,stime,alarmtype from normal_calendar"
                + " where stime < " + nowLong + " and type = 3 ORDER BY stime DESC limit 1";
        Cursor mCursor = null;
        String despStr = "";
        try {
            mCursor = database.rawQuery(sqlNext, null);
            if (null != mCursor && mCursor.getCount() > 0 && mCursor.getColumnCount() > 0) {
                mCursor.moveToFirst();
                String title = mCursor.getString(mCursor.getColumnIndex("title"));
                String channel = mCursor.getString(mCursor.getColumnIndex("name"));
                despStr = "《" + channel + "》" + title;
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getTvDespString fail" + e);
        } finally {
            if (null != mCursor) {
                mCursor.close();
            }
        }
        return despStr;
    }

    // variety show
    private String getVarietyDespString() {
        // Prefers the message of the soonest upcoming type 4 row with alarmtype 2. Only when that
        // gives "" does it fall back to the latest past type 4 row with alarmtype 3, formatted as
        // "《name》title".
        long nowLong = System.currentTimeMillis();
        String sqlNext = "select _id,type,title,name,message,stime from normal_calendar"
                + " where stime > " + nowLong + " and type = 4 and alarmtype = 2 ORDER BY stime limit 1";
        String sqlBefore = "select _id,type,title,name,message,stime from normal_calendar"
                + " where stime < " + System.currentTimeMillis() + " and type = 4 and alarmtype = 3 ORDER BY stime DESC limit 1";
        Cursor cursor = null;
        Cursor mCursor = null;
        String despStr = "";
        try {
            cursor = database.rawQuery(sqlNext, null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                despStr = cursor.getString(cursor.getColumnIndex("message"));
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getVarietyDespString fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // The fallback also runs when an upcoming row exists but its message is an empty string,
        // not only when no row matched.
        if (despStr.equals("")) {
            try {
                mCursor = database.rawQuery(sqlBefore, null);
                if (null != mCursor && mCursor.getCount() > 0 && mCursor.getColumnCount() > 0) {
                    mCursor.moveToFirst();
                    String title = mCursor.getString(mCursor.getColumnIndex("title"));
                    String channel = mCursor.getString(mCursor.getColumnIndex("name"));
                    despStr = "《" + channel + "》" + title;
                } else {
                    LogUtil.logInfo("SmartCalendarDB", "result is empty");
                }
            } catch (Exception e) {
                LogUtil.logError("SmartCalendarDB", "getVarietyDespString fail" + e);
            } finally {
                if (null != mCursor) {
                    mCursor.close();
                }
            }
        }

        return despStr;
    }

    // football
    private String getFootballDespString() {
        // Uses only the soonest upcoming type 6 row with alarmtype 5 and joins name, day and
        // message with full-width commas, for example "X，今天，Y".
        long nowLong = System.currentTimeMillis();
        String sqlNext = "select _id,type,name,message,stime from normal_calendar"
                + " where stime > " + nowLong + " and type = 6 and alarmtype = 5 ORDER BY stime limit 1";
        Cursor cursor = null;
        String despStr = "";
        try {
            cursor = database.rawQuery(sqlNext, null);
            if (null != cursor && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                cursor.moveToFirst();
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                long starttime = cursor.getLong(cursor.getColumnIndex("stime"));
                long starttoday = CalendarUtils.getDayStartMillis(System.currentTimeMillis());
                String time;
                // 86400000 ms is 24 × 60 × 60 × 1000, one day. With the day starting at T, a match
                // at T + 3600000 falls in [T, T + 86400000) and shows "今天". A match at T +
                // 90000000 is past that range and gets a Chinese month-day string instead.
                if ((starttime >= starttoday) && (starttime < (starttoday + 86400000L))) {
                    time = "今天";
                } else {
                    time = CalendarUtils.formatChineseMonthDay(starttime);
                }
                despStr = name + "，" + time + "，" + message;
            } else {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getFootballDespString fail" + e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        if (despStr.equals("")) {
            // An empty result, whether from no match or a failed query, is replaced by the
            // match_no_content string resource.
            despStr = context.getResources().getString(R.string.match_no_content);
        }
        return despStr;
    }

}
