/*
 * Holds the app's SQLite migration statements and the helpers that apply them, plus query and
 * expansion helpers over the calendar, user-interest, match, weather and constellation tables.
 * Upgrade helpers run ALTER, CREATE and DELETE statements in a fixed order on the SQLiteDatabase
 * they are passed. Some of them reset a user-interest version and then start SmartCalendarService
 * with action_force_update so those channels fetch their data again. Query helpers read through
 * the instance field database and close their cursor in finally, and on an exception they log it
 * and return a default. The expand methods turn one repeating SCEvent into concrete instances
 * inside a start/end window and append them to a list the caller supplies.
 */
package com.baidu.smartcalendar.db;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarDatabase extends ChangeObservable {

    /**
     * May be null, so the upgrade helpers check it before starting the service; without it the
     * schema changes still run but no channel refresh is requested.
     */
    Context context;
    /**
     * Used by the query and update helpers, while the upgrade helpers work on the db they are
     * given; it must be open before any of those query helpers runs.
     */
    private SQLiteDatabase database;

    //normal_calendar 表 remindertime 为提醒时间
    public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD remindertime LONG";
    /**
     * In SQLite, ALTER TABLE ... ADD fails when the column already exists, so each of these
     * statements can succeed only once per database, and the helper that runs it must not run
     * twice.
     */
    public static  String ADD_ALARM_TYPE_SQL = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";
    /**
     * With DEFAULT 0, rows that already exist read 0 in the new column rather than NULL; the same
     * holds for the other DEFAULT columns below, such as status reading 1.
     */
    public static  String ADD_CHECKED_SQL = "ALTER TABLE normal_calendar ADD checked INTEGER DEFAULT 0";
    public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD cansub INTEGER";
    public static String ADD_TAB_UP_TITLE_SQL = "ALTER TABLE channel ADD tabuptitle TEXT";
    public static String ADD_TAB_DOWN_TITLE_SQL = "ALTER TABLE channel ADD tabdowntitle TEXT";
    public static String ADD_UP_BUTTON_TEXT_SQL = "ALTER TABLE channel ADD upbuttontext TEXT";
    public static String ADD_TAB_NAME_SQL = "ALTER TABLE channel ADD tabname TEXT";

    public static String SQL_CHANNEL_ADD_TAB_DOWN_ICON = "ALTER TABLE channel ADD tabdownicon TEXT";

    //period_calendar 表 remindertime 为提醒时间
    public static String sqlAddPeriodReminderTime = "ALTER TABLE period_calendar ADD remindertime LONG";
    public static String SQL_PERIOD_ADD_RULE = "ALTER TABLE period_calendar ADD rule TEXT";
    public static String SQL_PERIOD_ADD_ORIGINAL_ID = "ALTER TABLE period_calendar ADD originalid INTEGER";
    public static String SQL_PERIOD_ADD_EVENT_STATUS = "ALTER TABLE period_calendar ADD eventstatus INTEGER";
    public static String SQL_PERIOD_ADD_DURATION = "ALTER TABLE period_calendar ADD duration TEXT";
    public static String SQL_PERIOD_ADD_WORK_ALARM = "ALTER TABLE period_calendar ADD workalarm INTEGER";
    public static String SQL_PERIOD_ADD_MEDIA_PATH = "ALTER TABLE period_calendar ADD mediapath TEXT";
    public static String SQL_PERIOD_ADD_MEDIA_TYPE = "ALTER TABLE period_calendar ADD mediatype INTEGER";
    public static String SQL_PERIOD_ADD_MEDIA_TITLE = "ALTER TABLE period_calendar ADD mediatitle TEXT";

    public static String SQL_PERIOD_ADD_BK_TYPE = "ALTER TABLE period_calendar ADD bktype INTEGER DEFAULT 0";
    public static String SQL_NORMAL_ADD_BK_TYPE = "ALTER TABLE normal_calendar ADD bktype INTEGER DEFAULT 0";

    public static String SQL_USER_INTEREST_ADD_IS_END = "ALTER TABLE user_interest ADD isend INTEGER DEFAULT 0";

    public static String SQL_NORMAL_ADD_MATCH_ID = "ALTER TABLE normal_calendar ADD matchid INTEGER DEFAULT 0";

    public static String SQL_CHANNEL_ADD_SUBTITLE = "ALTER TABLE channel ADD subtitle TEXT";
    public static String SQL_CHANNEL_ADD_UPDATE_TIME = "ALTER TABLE channel ADD updatetime LONG DEFAULT 0";
    public static String SQL_CHANNEL_ADD_IS_CHECK = "ALTER TABLE channel ADD ischeck INTEGER DEFAULT 0";

    public static String SQL_BACKGROUND_ADD_CITY = "ALTER TABLE background ADD city TEXT";
    public static String SQL_BACKGROUND_ADD_TITLE = "ALTER TABLE background ADD title TEXT";
    public static String SQL_BACKGROUND_ADD_SUBTITLE = "ALTER TABLE background ADD subtitle TEXT";

    public static String SQL_NORMAL_ADD_ORIGINAL_ID = "ALTER TABLE normal_calendar ADD originalid INTEGER DEFAULT 0";
    public static String SQL_NORMAL_ADD_RELATE_LIST = "ALTER TABLE normal_calendar ADD relatelist TEXT";
    //添加下一期id
    public static String SQL_USER_INTEREST_ADD_NEXT_ID = "ALTER TABLE user_interest ADD nextid TEXT";
    public static String SQL_USER_INTEREST_ADD_STATUS = "ALTER TABLE user_interest ADD status INTEGER DEFAULT 1";
    /**
     * DROP TABLE fails when the table is missing, which is why upgradeBirthdayAndBackground checks
     * tableExists before running it.
     */
    public static String SQL_DROP_BIRTHDAY = "DROP TABLE birthday";

    //添加比赛轮数
    public static String SQL_MATCH_ADD_ROUND_TITLE = "ALTER TABLE match ADD roundtitle TEXT";
    public static String ADD_MATCH_ROUND_NUMBER_SQL = "ALTER TABLE match ADD roundnumber INTEGER DEFAULT 0";
    public static String SQL_MATCH_ADD_ID = "ALTER TABLE match ADD id TEXT";
    public static String SQL_MATCH_ADD_START_TIME = "ALTER TABLE match ADD starttime LONG";
    public static String SQL_USER_INTEREST_ADD_MATCH_ORDER = "ALTER TABLE user_interest ADD matchorder INTEGER DEFAULT 0";

    //添加星座新字段
    public static String SQL_CONSTELLATION_ADD_LNUM = "ALTER TABLE constellation ADD lnum TEXT";

    public static String sqlAddConstellationLcolor = "ALTER TABLE constellation ADD lcolor TEXT";

    public static String SQL_CONSTELLATION_ADD_HEALTH = "ALTER TABLE constellation ADD health TEXT";

    public static String SQL_CONSTELLATION_ADD_CONSTEL = "ALTER TABLE constellation ADD constel TEXT";

    public static String SQL_CONSTELLATION_ADD_LNUM_TEXT = "ALTER TABLE constellation ADD lnumtext TEXT";

    public static String SQL_ADD_CONSTELLATION_LCOLOR_TEXT = "ALTER TABLE constellation ADD lcolortext TEXT";

    public static String SQL_ADD_CONSTELLATION_HEALTH_TEXT = "ALTER TABLE constellation ADD healthtext TEXT";

    public static String SQL_CONSTELLATION_ADD_CONSTEL_TEXT = "ALTER TABLE constellation ADD consteltext TEXT";

    public static String SQL_CONSTELLATION_ADD_DETAIL = "ALTER TABLE constellation ADD detail TEXT";


    /**
     * Removes every normal_calendar row of this type; upgradeMatchTables runs it after resetting
     * the matching user-interest version.
     */
    public static String SQL_DELETE_NORMAL_TYPE_6 = "delete from normal_calendar where type = 6";

    public static String SQL_DELETE_NORMAL_TYPE_2 = "delete from normal_calendar where type = 2";


    int DB_VERSION = 7;

    /**
     * The birthday table is dropped and rebuilt from this schema by upgradeBirthdayAndBackground,
     * so any birthday rows that existed before are discarded.
     */
    String CREATE_BIRTHDAY_TABLE_SQL = "create table birthday(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "advance LONG,name TEXT,nexttime LONG,time LONG,type INTEGER,month INTEGER,day INTEGER," +
            "tid TEXT,isbir INTEGER,year INTEGER)";

    /**
     * Base schema of the match table; roundtitle, roundnumber, id and starttime are added later by
     * upgradeMatchTables, so that helper needs this table to exist first.
     */
    private String SQL_CREATE_MATCH = "create table match" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT,round  TEXT,homeid INTEGER,homename TEXT," +
            "homescore INTEGER,awayid INTEGER,awayname TEXT,awayscore INTEGER)";

    String SQL_CREATE_TEAM_ICON = "create table teamicon" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT,teamname TEXT,url TEXT)";

    String SQL_CREATE_SHOW_DETAIL = "create table showdetail" +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,score TEXT,showtype TEXT," +
            "director TEXT,actor TEXT,jumpurl TEXT)";



    /**
     * Each ALTER runs in turn, and an exception on one stops the rest from running. Besides
     * period_calendar, it also adds bktype to normal_calendar and isend to user_interest.
     */
    private void upgradePeriodCalendar(SQLiteDatabase db) {
        db.execSQL(sqlAddPeriodReminderTime);
        db.execSQL(SQL_PERIOD_ADD_RULE);
        db.execSQL(SQL_PERIOD_ADD_ORIGINAL_ID);
        db.execSQL(SQL_PERIOD_ADD_EVENT_STATUS);
        db.execSQL(SQL_PERIOD_ADD_DURATION);
        db.execSQL(SQL_PERIOD_ADD_WORK_ALARM);
        db.execSQL(SQL_PERIOD_ADD_MEDIA_PATH);
        db.execSQL(SQL_PERIOD_ADD_MEDIA_TYPE);
        db.execSQL(SQL_PERIOD_ADD_MEDIA_TITLE);
        db.execSQL(SQL_PERIOD_ADD_BK_TYPE);
        db.execSQL(SQL_NORMAL_ADD_BK_TYPE);
        db.execSQL(SQL_USER_INTEREST_ADD_IS_END);

    }

    /**
     * Sets matchid on every normal_calendar row whose subid equals the argument; if no row
     * matches, nothing is updated.
     */
    private void updateNormalCalendarMatchId(String subid, int matchId) {
        ContentValues values = new ContentValues();
        values.put("matchid", matchId);
        String whereClause = "subid = ?";
        String[] whereArgs = new String[] {subid};
        database.update("normal_calendar", values, whereClause, whereArgs);
    }

    /**
     * Adds one RuleParts of type 1 to headParts for each type-9 user-interest id that does not
     * start any group in results. Each inner list must be non-empty, because get(0) is read.
     * Example: ids a, b and c, with groups starting with a and c, add a single part for b, titled
     * with its name and carrying its data.
     */
    private void addUserInterestItems(ArrayList<RuleParts> headParts, ArrayList<ArrayList<SCEvent>> results) {
        ArrayList<String> headIds = getUserInterestIds(9);

        for(int k = 0; k < results.size(); k++) {
            ArrayList<SCEvent> s = results.get(k);
            // Drops the id of the group's first event, so that interest is not added a second
            // time.
            headIds.remove(s.get(0).getEventId());
        }

        for(int i = 0; i < headIds.size(); i++) {
            String id = headIds.get(i);
            String name = queryNameById(id);
            RuleParts headPart = new RuleParts();
            headPart.type = 1;
            headPart.title = name;
            headPart.data = getUserInterestById(id);
            headParts.add(headPart);
        }
    }

    /*
        判断天气相关信息是否存在
     */
    private boolean hasWeatherRecord(long beginTime, int city) {
        // time and city are numbers placed straight into the SQL text; any row with exactly that
        // time and city counts as existing, and on an exception the result stays false.
        Cursor c = null;
        boolean isExist = false;
        String sql = "select * from weather where time = " + beginTime + " and city = " + city;
        try {
            c = database.rawQuery(sql, null);
            if(c != null && c.getCount() >0 ) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "queryMaxIdByChannel fail",e);
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return isExist;
    }

    /*
        判断星座相关信息是否存在
     */
    private boolean hasConstellationRecord(long beginTime, String constellType) {
        Cursor c = null;
        boolean isExist = false;
        // The time is placed in the text while the constellation type is bound as a selection
        // argument.
        String sql = "select * from constellation where time = " + beginTime + " and type = ?";
        try {
            c = database.rawQuery(sql, new String[] {constellType});
            if(c != null && c.getCount() >0 ) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryMaxIdByChannel fail"+e);
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return isExist;
    }

    /**
     * Compares the event's subEventId with every entry and skips null entries; the scan does not
     * stop at the first hit.
     */
    private boolean containsEventName(SCEvent toTestEvent, ArrayList<String> allAddEvents) {
        boolean contains = false;
        for(int i = 0; i <allAddEvents.size(); i++) {
            String addEventIds = allAddEvents.get(i);
            if(addEventIds != null && addEventIds.equals(toTestEvent.getSubEventId())) {
                contains = true;
            }
        }
        return contains;
    }

    /**
     * 判断allEvents是否包含了与sce相同的日程
     * @param allEvents
     * @param sce
     * @return  true:包含   false:不包含
     */
    private boolean containsSameEvent2(ArrayList<SCEvent> allEvents, SCEvent sce) {
        // A match needs the same syncStatus and beginTime, and the listed event must also have
        // syncFlag 1; an otherwise equal event with any other flag does not count.
        boolean contains = false;
        SCEvent addNormalEvent;
        for(int i = 0; i < allEvents.size(); i++) {
            addNormalEvent = allEvents.get(i);
            if(sce.getSyncStatus() == addNormalEvent.getSyncStatus()
                    && addNormalEvent.getBeginTime() == sce.getBeginTime()) {
                if(1 == addNormalEvent.getSyncFlag()) {
                    contains = true;
                }
            }
        }
        return contains;
    }

    /**
     * Builds the Android calendar provider's instances URI with begin and end in millis as path
     * segments, for example begin 1000 and end 2000 give .../instances/when/1000/2000.
     */
    private Uri buildInstancesUri(long begin, long end) {
        Uri.Builder builder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        return builder.build();
    }


    /**
     * The window is narrowed to the event's own begin and end, and an end time of 0 means it has
     * no end. Time then steps in whole days from the event's begin until it reaches the window
     * start, and each day below end becomes one instance. Example: an event at 09:00 on day 0 with
     * a window from day 3 to day 5 yields instances at 09:00 on days 3 and 4.
     */
    private void expandDailyEvents(long start, long end, SCEvent scEvent, ExtraInfo extraInfo,
            ArrayList<SCEvent> results) {
        if (scEvent.getBeginTime() > start) {
            start = scEvent.getBeginTime();
        }
        if (scEvent.getEndTime() < end && scEvent.getEndTime() != 0L) {
            end = scEvent.getEndTime();
        }
        // showFlag 1 chooses the all-day instance factory; any other value yields a timed repeat
        // instance.
        boolean isAllDay = (1 == scEvent.getShowFlag()) ? true : false;
        long time = scEvent.getBeginTime();
        // Advances one day per pass, so an event that started long ago costs one loop pass per
        // elapsed day.
        while (time < start) {
            time += 86400000L;
        }
        if (time < end) {
            while (time < end) {
                if (isAllDay) {
                    results.add(SCEvent.createAllDayRepeatInstance(scEvent, time, 1));
                } else {
                    results.add(SCEvent.createRepeatInstance(scEvent, time, 1));
                }
                time += 86400000L;
            }
        }
    }

    /**
     * Creates the teamicon and match tables, adds the normal_calendar and channel columns,
     * rebuilds birthday, adds the background columns and resets the version of user-interest type
     * 5. Since match is created here, this must run before upgradeMatchTables adds columns to it.
     */
    private void upgradeBirthdayAndBackground(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TEAM_ICON);
        db.execSQL(SQL_CREATE_MATCH);
        db.execSQL(SQL_NORMAL_ADD_MATCH_ID);
        db.execSQL(SQL_CHANNEL_ADD_SUBTITLE);
        db.execSQL(SQL_CHANNEL_ADD_UPDATE_TIME);
        db.execSQL(SQL_CHANNEL_ADD_IS_CHECK);
        //重建birthday表
        if (tableExists("birthday", db)) {
            db.execSQL(SQL_DROP_BIRTHDAY);
        }
        db.execSQL(CREATE_BIRTHDAY_TABLE_SQL);

        db.execSQL(SQL_BACKGROUND_ADD_CITY);
        db.execSQL(SQL_BACKGROUND_ADD_TITLE);
        db.execSQL(SQL_BACKGROUND_ADD_SUBTITLE);
        resetUserInterestVersion(db, 5);
    }

    /**
     * Returns 0 only when content is non-null and differs from the subtitle of the channel type;
     * null content or content equal to the subtitle gives -1.
     */
    private int matchChannelName(int type, String content) {
        String title = getChannelSubTitle(type);
        if(content != null &&!content.equals(title)) {
            return 0;
        }
        return -1;
    }

    /**
     * Works like the daily expansion, but checks each day's start against the holiday list with
     * CalendarUtils.isRemindEnabledFor and skips days where that returns false. Every instance is
     * a timed repeat instance tagged 2, with no all-day variant.
     */
    private void expandWorkdayEvents(long start, long end, SCEvent scEvent, ExtraInfo extraInfo,
            ArrayList<SCEvent> results) {
        if (scEvent.getBeginTime() > start) {
            start = scEvent.getBeginTime();
        }
        if (scEvent.getEndTime() < end && scEvent.getEndTime() != 0L) {
            end = scEvent.getEndTime();
        }
        long time = scEvent.getBeginTime();
        while (time < start) {
            time += 86400000L;
        }
        if (time < end) {
            // The holidays are queried once per call, outside the loop, and only when at least one
            // day falls inside the window.
            ArrayList holidays = queryHolidays();
            while (time < end) {
                boolean ret = CalendarUtils.isRemindEnabledFor(holidays,
                        CalendarUtils.getDayStartMillis(time));
                if(!ret) {
                    time += 86400000L;
                    continue;
                }
                SCEvent sce = SCEvent.createRepeatInstance(scEvent, time, 2);
                results.add(sce);
                time += 86400000L;
            }
        }
    }

    /**
     * Creates the showdetail table and adds originalid and relatelist to normal_calendar.
     */
    private void upgradeShowDetailTables(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_SHOW_DETAIL);
        db.execSQL(SQL_NORMAL_ADD_ORIGINAL_ID);
        db.execSQL(SQL_NORMAL_ADD_RELATE_LIST);
    }

    /**
     * Steps 604800000 ms, which is 7 × 86400000, so each instance keeps the weekday and time of
     * the first one. It returns at once when the narrowed window is empty.
     */
    private void expandWeeklyEvents(long start, long end, SCEvent scEvent, ExtraInfo extraInfo,
            ArrayList<SCEvent> results) {
        if (scEvent.getBeginTime() > start) {
            start = scEvent.getBeginTime();
        }
        if (scEvent.getEndTime() < end && scEvent.getEndTime() != 0L) {
            end = scEvent.getEndTime();
        }
        if(start >= end) {
            return;
        }

        long time = scEvent.getBeginTime();
        while (time < start) {
            time += 604800000L;
        }
        if (time < end) {
            while (time < end) {
                SCEvent sce = SCEvent.createRepeatInstance(scEvent, time, 3);
                results.add(sce);
                time += 604800000L;
            }
        }
    }

    /**
     * Adds two user_interest columns and resets the versions of types 2 and 7. It then sends two
     * separate force-update intents, one per channel id, so both channels are fetched again.
     */
    private void upgradeUserInterestAndForceUpdate(SQLiteDatabase db) {
        db.execSQL(SQL_USER_INTEREST_ADD_NEXT_ID);
        db.execSQL(SQL_USER_INTEREST_ADD_STATUS);
        resetUserInterestVersion(db, 2);
        resetUserInterestVersion(db, 7);
        if(context != null) {
            Intent service = new Intent(context, SmartCalendarService.class);
            service.setAction("action_force_update");
            service.putExtra("channel_id", 2);
            context.startService(service);
            Intent service2 = new Intent(context, SmartCalendarService.class);
            service2.setAction("action_force_update");
            service2.putExtra("channel_id", 7);
            context.startService(service2);
        }
    }

    /**
     * Each step goes through nextMonthSameDayTime using a fresh Calendar in the default time zone,
     * so instances follow calendar months rather than a fixed number of millis.
     */
    private void expandMonthlyEvents(long start, long end, SCEvent scEvent, ExtraInfo extraInfo,
            ArrayList<SCEvent> results) {
        if (scEvent.getBeginTime() > start) {
            start = scEvent.getBeginTime();
        }
        if (scEvent.getEndTime() < end && scEvent.getEndTime() != 0L) {
            end = scEvent.getEndTime();
        }
        if (start < end) {
            long time = scEvent.getBeginTime();
            while (time < start) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time);
                time = nextMonthSameDayTime(c);
            }
            if (time < end) {
                while (time < end) {
                    SCEvent sce = SCEvent.createRepeatInstance(scEvent, time, 5);
                    results.add(sce);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(time);
                    time = nextMonthSameDayTime(c);
                }
            }
        }

    }

    /**
     * Adds the match columns, the user_interest matchorder column and the constellation columns.
     * It then resets version 6 and deletes the type-6 and type-5 rows, then resets version 2,
     * deletes the type-2 rows and rewrites the ids of type-2 interests. Finally it asks the
     * service to force-update channel 6 when a context is present.
     */
    private void upgradeMatchTables(SQLiteDatabase db) {
        db.execSQL(SQL_MATCH_ADD_ROUND_TITLE);
        db.execSQL(ADD_MATCH_ROUND_NUMBER_SQL);
        db.execSQL(SQL_MATCH_ADD_ID);
        db.execSQL(SQL_MATCH_ADD_START_TIME);
        db.execSQL(SQL_USER_INTEREST_ADD_MATCH_ORDER);
        db.execSQL(SQL_CONSTELLATION_ADD_LNUM);
        db.execSQL(sqlAddConstellationLcolor);
        db.execSQL(SQL_CONSTELLATION_ADD_HEALTH);
        db.execSQL(SQL_CONSTELLATION_ADD_CONSTEL);
        db.execSQL(SQL_CONSTELLATION_ADD_LNUM_TEXT);
        db.execSQL(SQL_ADD_CONSTELLATION_LCOLOR_TEXT);
        db.execSQL(SQL_ADD_CONSTELLATION_HEALTH_TEXT);
        db.execSQL(SQL_CONSTELLATION_ADD_CONSTEL_TEXT);
        db.execSQL(SQL_CONSTELLATION_ADD_DETAIL);

        resetUserInterestVersion(db, 6);
        db.execSQL(SQL_DELETE_NORMAL_TYPE_6);
        db.execSQL(SQL_DELETE_NORMAL_TYPE_5);
        db.execSQL(SQL_DELETE_USER_INTEREST_TYPE_5);

        resetUserInterestVersion(db, 2);
        db.execSQL(SQL_DELETE_NORMAL_TYPE_2);
        resetUserInterestType(db);

        if(context != null) {
            Intent service = new Intent(context, SmartCalendarService.class);
            service.setAction("action_force_update");
            service.putExtra("channel_id", 6);
            context.startService(service);
        }
    }

    /**
     * The begin month and day are read in the default time zone. A begin on February 29 steps four
     * years per repeat through Calendar.add, so it lands on the February 29 four years on; any
     * other date steps one year. Instances are tagged 6.
     */
    private void expandYearlyEvents(long start, long end, SCEvent scEvent, ExtraInfo extraInfo,
            ArrayList<SCEvent> results) {
        if (scEvent.getBeginTime() > start) {
            start = scEvent.getBeginTime();
        }
        if (scEvent.getEndTime() < end && scEvent.getEndTime() != 0L) {
            end = scEvent.getEndTime();
        }
        if (start < end) {
            long time = scEvent.getBeginTime();
            boolean isLeapYear = false;
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(scEvent.getBeginTime());
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            //FEB 29
            if (Calendar.FEBRUARY == month &&
                    29 == day) {
                isLeapYear = true;
            }
            while (time < start) {
                if (isLeapYear) {
                    Calendar startBegin = Calendar.getInstance();
                    startBegin.setTimeInMillis(time);
                    startBegin.add(Calendar.YEAR, 4);
                    time = startBegin.getTime().getTime();
                } else {
                    Calendar startBegin = Calendar.getInstance();
                    startBegin.setTimeInMillis(time);
                    startBegin.add(Calendar.YEAR, 1);
                    time = startBegin.getTime().getTime();
                }
            }
            if (time < end) {
                while (time < end) {
                    SCEvent sce = SCEvent.createRepeatInstance(scEvent, time, 6);
                    results.add(sce);
                    if (isLeapYear) {
                        Calendar startBegin = Calendar.getInstance();
                        startBegin.setTimeInMillis(time);
                        startBegin.add(Calendar.YEAR, 4);
                        time = startBegin.getTime().getTime();
                    } else {
                        Calendar startBegin = Calendar.getInstance();
                        startBegin.setTimeInMillis(time);
                        startBegin.add(Calendar.YEAR, 1);
                        time = startBegin.getTime().getTime();
                    }
                }
            }
        }
    }

    /**
     * Inside a transaction, sets the same fixed id on every user_interest row with type 2, so
     * after this all such rows share one id.
     */
    private void resetUserInterestType(SQLiteDatabase db){
        String whereClause = "type = ?";
        String where[] = new String[]{"2"};
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("id", "t2_s1_r0");
        db.update("user_interest", values, whereClause, where);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * The loop keeps overwriting name, so when several rows share the id, the name of the last row
     * read wins; with no row or on an exception it returns the empty string.
     */
    private String queryNameById(String id) {
        String name = "";
        Cursor c = null;
        String sql = "select id,name from user_interest where id = ?";
        try {
            c = database.rawQuery(sql, new String[] {id});
            if(c != null && c.getCount() > 0) {
                while(c.moveToNext()) {
                    name = c.getString(c.getColumnIndex("name"));
                }
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getNameByIdFromUI fail"+e);
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return name;
    }

    /**
     * Works like queryNameById but reads urlweb, returning the last row's value or the empty
     * string.
     */
    private String queryUrlById(String id) {
        String url = "";
        Cursor c = null;
        String sql = "select id,urlweb from user_interest where id = ?";
        try {
            c = database.rawQuery(sql, new String[] {id});
            if(c != null && c.getCount() > 0) {
                while(c.moveToNext()) {
                    url = c.getString(c.getColumnIndex("urlweb"));
                }
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getUrlByIdFromUI fail"+e);
        } finally {
            if(c != null) {
                c.close();
            }
        }
        return url;
    }

    /**
     * 通过id获取matchid
     * @param id
     * @return
     */
    private ArrayList<Integer> queryMatchIdsById(String id) {
        Cursor c= null;
        ArrayList<Integer> matchIds = new ArrayList<Integer>();
        // Returns one entry per matching row, including zeros, because matchid defaults to 0;
        // deleteMatchesByIds later skips those zeros.
        String sql = "select matchid from normal_calendar where id = ?";
        try {
            c = database.rawQuery(sql, new String[] {id});
            if(c != null && c.getCount() > 0 && c.getColumnCount() > 0) {
                while(c.moveToNext()) {
                    matchIds.add(c.getInt(c.getColumnIndex("matchid")));
                }

            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getMatchidById fail"+e);
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return matchIds;
    }

    /**
     * 0 is skipped because it is the default matchid; every other id deletes the match row with
     * that _id, and the int is placed straight into the where text.
     */
    private void deleteMatchesByIds(ArrayList<Integer> matchIds) {
        for(int i = 0; i < matchIds.size(); i++) {
            int id = matchIds.get(i);
            if(id != 0) {
                database.delete("match", "_id = " + id, null);
            }
        }
    }

    // Adds one copy per following day for events that span several days.
    private void expandMultiDayEvents(ArrayList<SCEvent> results) {
        // The size is read once, so copies appended during the loop are not expanded again.
        int s = results.size();
        for(int k = 0; k < s; k++) {
            // Only events of type -2 that are not all-day are split across days.
            if(-2 == results.get(k).getType() &&
                    1 != results.get(k).getAllDay()) {
                long begin = CalendarUtils.getDayIndex(results.get(k).getBeginTime());
                long end = CalendarUtils.getDayIndex(results.get(k).getEndTime());
                // The difference in day index sets the number of copies. Example: begin on day 10
                // and end on day 12 give duration 2, so one copy at the start of day 11 and one at
                // the start of day 12, each with begin equal to end. Both branches below compute
                // the same time, because when j + 1 equals duration the offsets match.
                long duration = end - begin;

                for(int j = 0; j < duration; j++) {

                    if(j + 1 == duration) {
                        SCEvent sce = new SCEvent(results.get(k));
                        sce.setBeginTime(CalendarUtils.getDayStartMillis(results.get(k).getBeginTime()) + 86400000L * duration);
                        sce.setEndTime(CalendarUtils.getDayStartMillis(results.get(k).getBeginTime()) + 86400000L * duration);
                        results.add(sce);
                    } else {
                        SCEvent sce = new SCEvent(results.get(k));
                        sce.setBeginTime(CalendarUtils.getDayStartMillis(results.get(k).getBeginTime()) + (j + 1) * 86400000L);
                        sce.setEndTime(CalendarUtils.getDayStartMillis(results.get(k).getBeginTime()) + (j + 1) * 86400000L);
                        results.add(sce);
                    }

                }
            }
        }
    }

    /**
     * Any row with this id counts as existing; on an exception it logs the error and returns
     * false.
     */
    private boolean isUserInterestExist2(String id) {
        Cursor c = null;
        boolean isExist = false;
        String sql = "select * from user_interest where id = ?";
        try {
            c = database.rawQuery(sql, new String[] {id});
            if(c != null && c.getCount() >0 ) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "isUserInterestExist fail",e);
        } finally {
            if(c != null) {
                c.close();
            }
        }

        return isExist;
    }
}
