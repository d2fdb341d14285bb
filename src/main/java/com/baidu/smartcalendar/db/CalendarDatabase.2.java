/*
 * Stores calendar data in a SQLite database and merges it with event instances read from the
 * platform calendar provider, for date windows given in epoch milliseconds. Window queries read
 * stored normal_calendar rows, read provider instances using a visibility filter, and expand
 * repeating events into per-day copies that keep the event's time of day. Those copies are
 * filtered by a weekday mask or a holiday list, and copies that match stored rows are then
 * dropped. Schema upgrades run a fixed list of ALTER and CREATE statements. Most helpers share the
 * `database` and `context` fields, so both must be set before those helpers run.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.format.Time;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarDatabase extends ChangeObservable {
    private static CalendarDatabase instance = null;
    
    /**
     * These statements are public, static and not final, so any caller can reassign them;
     * applyAlterStatements reads whatever they hold at the time it is called.
     */
    public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD remindertime LONG";
    public static String ADD_ALARM_TYPE_SQL = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";

    public static String ADD_CHECKED_SQL = "ALTER TABLE normal_calendar ADD checked INTEGER DEFAULT 0";
    
    public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD cansub INTEGER";
    
    public static String ADD_TAB_UP_TITLE_SQL = "ALTER TABLE channel ADD tabuptitle TEXT";
    
    public static String ADD_TAB_DOWN_TITLE_SQL = "ALTER TABLE channel ADD tabdowntitle TEXT";
    
    public static String ADD_UP_BUTTON_TEXT_SQL = "ALTER TABLE channel ADD upbuttontext TEXT";
    
    public static String ADD_UP_BUTTON_URL_SQL = "ALTER TABLE channel ADD upbuttonurl TEXT";
    
    public static String ADD_DOWN_BUTTON_TEXT_SQL = "ALTER TABLE channel ADD downbuttontext TEXT";
    
    public static String ADD_DOWN_BUTTON_URL_SQL = "ALTER TABLE channel ADD downbuttonurl TEXT";
    
    public static String ADD_TAB_DOWN_TYPE_SQL = "ALTER TABLE channel ADD tabdowntype TEXT";
    
    public static String ADD_TAB_DOWN_URL_SQL = "ALTER TABLE channel ADD tabdownurl TEXT";
    
    public static String ADD_NO_UPDATE_TEXT_SQL = "ALTER TABLE channel ADD noupdatetext TEXT";
    
    public static String sqlAddChannelNoUpdateUrl = "ALTER TABLE channel ADD noupdateurl TEXT";
    
    public static String ADD_TAB_NAME_SQL = "ALTER TABLE channel ADD tabname TEXT";
    
    public static String ADD_SEARCH_NAME_SQL = "ALTER TABLE channel ADD searchname TEXT";
    
    public static String ADD_ICON_NORMAL_SQL = "ALTER TABLE channel ADD iconnormal TEXT";
    
    public static String ADD_ICON_PRESS_SQL = "ALTER TABLE channel ADD iconpress TEXT";
    
    public static String ADD_WEATHER_DETAIL_URL_SQL = "ALTER TABLE weather ADD detailurl TEXT";
    
    public static String ADD_RELATE_ID_SQL = "ALTER TABLE normal_calendar ADD relateid INTEGER DEFAULT 0";
    
    public static String ADD_RULE_SQL = "ALTER TABLE normal_calendar ADD rule TEXT";
    
    public static String ADD_ALLDAY_SQL = "ALTER TABLE normal_calendar ADD allday INTEGER DEFAULT 0";
    
    public static String ADD_INTEREST_TITLE_SQL = "ALTER TABLE user_interest ADD title TEXT";
    
    /**
     * The provider queries pass this as the projection, and the rows are read by fixed index.
     * Whoever sets it must list the columns in this order: title, location, description, calendar
     * id, start, end, all-day flag, event id, rule, original event, time zone, begin time, owner
     * account (indexes 0 to 12). If it stays null, every column is returned and those indexes no
     * longer line up.
     */
    public static String[] calendarEventColumns = null;

    public static String ADD_MATCH_ROUND_NUMBER_SQL = "ALTER TABLE match ADD roundnumber INTEGER DEFAULT 0";

	public static String sqlAddConstellationLcolor = "ALTER TABLE constellation ADD lcolor TEXT";
    
    int DB_VERSION = 7;
    
    Context context;
    /**
     * Used by every helper here except applyAlterStatements, resetUserInterestVersion and
     * isTableExist, which take the database as a parameter instead.
     */
    private SQLiteDatabase  database;

	/**
	 * Plain CREATE TABLE without IF NOT EXISTS, so executing it throws when a birthday table is
	 * already present.
	 */
	String CREATE_BIRTHDAY_TABLE_SQL = "create table birthday(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "advance LONG,name TEXT,nexttime LONG,time LONG,type INTEGER,month INTEGER,day INTEGER,"
		+ "tid TEXT,isbir INTEGER,year INTEGER)";
	
    /**
     * Runs the statements one after another. SQLite rejects an ALTER that adds a column that
     * already exists, and a CREATE for a table that already exists, and execSQL then throws. The
     * first such failure skips every later statement, so the schema must lack all of these columns
     * and tables before this is called.
     */
    private void applyAlterStatements(final SQLiteDatabase db) {
        db.execSQL(sqlAddNormalReminderTime);
        db.execSQL(ADD_ALARM_TYPE_SQL);
        db.execSQL(ADD_CHECKED_SQL);
        // Two tables are created partway through the column additions, so a failure on either one
        // leaves the later channel, weather and normal_calendar columns unadded.
        db.execSQL(SQL_CREATE_CONSTELLATION);
        db.execSQL(CREATE_BIRTHDAY_TABLE_SQL);
        db.execSQL(ADD_CAN_SUB_SQL);
        db.execSQL(ADD_TAB_UP_TITLE_SQL);
        db.execSQL(ADD_TAB_DOWN_TITLE_SQL);
        db.execSQL(ADD_UP_BUTTON_TEXT_SQL);
        db.execSQL(ADD_UP_BUTTON_URL_SQL);
        db.execSQL(ADD_DOWN_BUTTON_TEXT_SQL);
        db.execSQL(ADD_DOWN_BUTTON_URL_SQL);
        db.execSQL(ADD_TAB_DOWN_TYPE_SQL);
        db.execSQL(ADD_TAB_DOWN_URL_SQL);
        db.execSQL(ADD_NO_UPDATE_TEXT_SQL);
        db.execSQL(sqlAddChannelNoUpdateUrl);
        db.execSQL(ADD_TAB_NAME_SQL);
        db.execSQL(ADD_SEARCH_NAME_SQL);
        db.execSQL(ADD_ICON_NORMAL_SQL);
        db.execSQL(ADD_ICON_PRESS_SQL);
        db.execSQL(ADD_WEATHER_DETAIL_URL_SQL);
        db.execSQL(ADD_RELATE_ID_SQL);
        db.execSQL(ADD_RULE_SQL);
        db.execSQL(ADD_ALLDAY_SQL);
        db.execSQL(ADD_INTEREST_TITLE_SQL);
    }

    /**
     * Blanks version and sets updatetime to 0 for user_interest rows whose type column equals ver,
     * so those rows read as never updated. For example, ver 3 matches the rows where type = '3'.
     * The update is committed because setTransactionSuccessful runs before endTransaction.
     */
    private void resetUserInterestVersion(final SQLiteDatabase db, final int ver) {
        db.beginTransaction();
        ContentValues bksValue = new ContentValues();
        String whereClause = "type = ?";
        String[] whereArgs = new String[]{String.valueOf(ver)};
        bksValue.put("version", "");
        bksValue.put("updatetime", 0);
        db.update("user_interest", bksValue, whereClause, whereArgs);
        db.setTransactionSuccessful();
        db.endTransaction();
    }
    
    /**
     * Removes undeleted normal_calendar rows for one type and id. Exceptions are logged and
     * swallowed, so the caller gets no signal that the delete failed.
     */
    private void deleteCalendarAfterServerTime(int type, String bkId, long serverTime, boolean includeNoneRepeat) {
		try {
		    // Type 2 rows are removed for the id regardless of their stime.
		    if (2 == type) {
		        String whereClause = "type = " + type 
		               + " and id = ?"
		               + " and deleted = 0";
		        database.delete("normal_calendar", whereClause, new String[]{String.valueOf(bkId)});		    
		    } else {
		        // Other types keep rows that start before serverTime. For example, type 1 with
		        // serverTime 5000 deletes only the rows with stime >= 5000, type = 1, the given id
		        // and deleted = 0.
		        String whereClause = "stime >= " + serverTime + " and "
                        + "type = " + type 
                        + " and id = ?"
                        + " and deleted = 0";
                database.delete("normal_calendar", whereClause, new String[]{String.valueOf(bkId)});
		    }
		} catch (Exception e) {
			LogUtil.logInfo("SmartCalendarDB", "deleteCalendarAfterServerTime exception: " + e);
		}
	}
    
    /**
     * Clips the search window to the event's own span, where an end time of 0 means the event
     * never ends. It then walks forward from the event's begin time one day at a time and adds a
     * copy for every day whose weekday is switched on in extraInfo.counts.
     */
    private void expandEventByWeekdays(long searchStart, long searchStop, SCEvent event,
            ExtraInfo extraInfo, ArrayList<SCEvent> virtualList) {
        if (event.getBeginTime() > searchStart) {
            searchStart = event.getBeginTime();
        }

        if (event.getEndTime() < searchStop && 0 != event.getEndTime()) {
            searchStop = event.getEndTime();
        } 
        
        long i;
        // Steps from the original begin time rather than from searchStart, so every copy keeps the
        // event's time of day. For example, a Monday 09:00 event searched from Wednesday 00:00
        // starts at Wednesday 09:00. Each step is a fixed 86,400,000 ms, not a calendar day.
        for (i = event.getBeginTime(); i < searchStart; i += 86400000L) {}
        
        if (i < searchStop) {
            while (i < searchStop) {
                // The weekday is taken from the start of the day that contains i. A day that is
                // switched off is skipped without adding a copy.
                if (isWeekdayExcluded(extraInfo.counts, CalendarUtils.getDayStartMillis(i))) {
                    i += 86400000L;
                    continue;
                }
                // Each copy is placed at i. The same factory and argument 7 are used by
                // expandByHolidays.
                SCEvent brief = SCEvent.createBirthdayCopy(event, i, 7);
                virtualList.add(brief);
                i += 86400000L;
            }
        }
    }

    /**
     * Appends provider instances that overlap the window to eventList. Each instance becomes an
     * SCEvent, except all-day instances that begin before searchStart. Any exception is logged and
     * the list keeps whatever was appended before it; the cursor is closed in every case.
     */
    private void addSystemCalendarEvents(long searchStart, long searchStop, ArrayList<SCEvent> eventList) {
        ContentResolver resolver = context.getContentResolver();
        Cursor instances = null;

        try {
            // The visibility filter column differs by platform level: "selected" below API 14 and
            // "visible" from API 14 on.
            if (Build.VERSION.SDK_INT < 14) {
                // searchStop - 1 keeps an instance that begins exactly at searchStop out of the
                // result. addBriefSyncEvents passes searchStop unchanged.
                instances = resolver.query(buildInstancesUri(searchStart, searchStop - 1),
                        calendarEventColumns, "selected = 1", null, null);            
            } else {
                instances = resolver.query(buildInstancesUri(searchStart, searchStop - 1),
                        calendarEventColumns, "visible = 1", null, null);            
            }

            if (instances != null && instances.getCount() > 0
                    && instances.getColumnCount() > 0 && instances.moveToFirst()) {                
                // The do/while relies on moveToFirst having succeeded in the condition above, so
                // the first row is not skipped.
                do {
                    // 日历标题
                    String title = instances.getString(0); 
                    // 地址
                    String location = instances.getString(1);
                    // 描述
                    String desc     = instances.getString(2);                    
                    // 日历id
                    int calendarId = instances.getInt(3);
                    // 开始时间
                    long start = instances.getLong(4);
                    // 结束时间
                    long end = instances.getLong(5);
                    // 全天事件
                    int allDay = instances.getInt(6);     
                    String ownerAccount = instances.getString(12);
                    // 系统日历事件_id
                    long eventId = instances.getLong(7);
                    // 重复规则
                    String rRule = instances.getString(8);
                    // 原始事件
                    String originalEvent = instances.getString(9);
                    // 时区
                    String timeZone = instances.getString(10);
                    // Column 11 is kept as the event's begin time, separately from the instance
                    // start in column 4.
                    long beginTime = instances.getLong(11);
                    
                    // -2 is the same marker value that addBriefSyncEvents gives to its provider
                    // briefs.
                    SCEvent event = new SCEvent(
                            -2, title, 
                            location, desc, start, end, calendarId, 
                            allDay, eventId, rRule, originalEvent, 
                            timeZone, beginTime, ownerAccount);

                    // Happen time and alert time both come from the instance start, and the title
                    // is reused as the message.
                    event.setHappenTime(start);
                    event.setNormalAlertTime(start);
                    event.setMessage(title);
                    
                    // Only all-day instances that start before the window are dropped. Timed
                    // instances that started earlier but overlap the window are kept.
                    if (event.getAllDay() == 1 && event.getBeginTime() < searchStart) {
                        LogUtil.logDebug("", "all day event not start from today");
                    } else {
                        eventList.add(event);
                    }
                    
                    LogUtil.logInfo("SmartCalendarDB", "title = " + title + " loaction = "
                            + location + " description = " + desc + " calendar_id = "
                            + calendarId + " start = " + CalendarUtils.formatDateTime(start)
                            + " end = " + CalendarUtils.formatDateTime(end) + " allday = "
                            + allDay + " eventid = " + eventId + " rrule = " + rRule
                            + " originalEvent = " + originalEvent + " timeZone = "
                            + timeZone + " beginTime = " + CalendarUtils.formatDateTime(beginTime));                    
                    
                } while (instances.moveToNext());

                LogUtil.logInfo("SmartCalendarDB", "addSyncEvent size = " + eventList.size());
            }            
        } catch (Exception e) {
            LogUtil.logError("CalendarSelectActivity", "addSyncEvent fail" + e);
        } finally {
            if (null != instances) {
                instances.close();
            }
        }
    }    

    /**
     * Loads the stored repeating events and keeps those that overlap the window, where an end time
     * of 0 means no end, and whose sync status is -1. Each one is expanded through the rule parsed
     * from its birthday-name field. Copies that duplicate stored events are then removed from
     * virtualList.
     */
    private void expandRecurringEvents(long searchStart, long searchStop, ArrayList<SCEvent> virtualList,
            boolean filterUnshown, boolean filterWeekday) {
        ArrayList<SCEvent> eventList = getRawRepeatSCEvent();
        int size = eventList.size();
        
        for (int i = 0; i < size; i++) {
            SCEvent event = eventList.get(i);            
            // Repeat type 1 is excluded when filterUnshown is set. Repeat type 1 with show flag 1
            // is always excluded. Any show flag 1 is excluded unless filterWeekday is set.
            if ((0 == event.getEndTime() || event.getEndTime() > searchStart)
                    && event.getBeginTime() < searchStop
                    && -1 == event.getSyncStatus()
                    && (!filterUnshown || 1 != event.getRepeatType())                    
                    && !(1 == event.getRepeatType() && 1 == event.getShowFlag())
                    && (filterWeekday || 1 != event.getShowFlag())) {                
                ExtraInfo extraInfo = parseRepeatRule(event.getBirthdayName());
                // Rule types 4 and any other value fall to default, so they produce no copies.
                switch (extraInfo.type) {
                case 1:
                    expandDailyEvents(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 2:
                    expandWorkdayEvents(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 3:
                    expandWeeklyEvents(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 5:
                    expandMonthlyEvents(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 6:
                    expandYearlyEvents(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 7:
                    expandEventByWeekdays(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                case 8:
                    expandByHolidays(searchStart, searchStop, event, extraInfo, virtualList);
                    break;
                default:
                    break;
                }
            }
        }        
        // This scans the whole of virtualList, including entries the caller added before this
        // call.
        removeDuplicateEvents(eventList, virtualList, filterUnshown);
    }
    
    /**
     * Upsert keyed on teamname: the row or rows with that name get the new url, and a row is
     * inserted only when the update changed nothing. Both steps share one transaction, so they
     * commit together.
     */
    private void saveTeamIcon(String teamName, String url) {
        database.beginTransaction();

        ContentValues cv = new ContentValues();
        cv.put("teamname", teamName);
        cv.put("url", url);
        String whereClause = "teamname = ?";
        String whereArgs[] = new String[] { teamName };
        int updates = database.update("teamicon", cv, whereClause, whereArgs);
        
        if (updates == 0) {
            cv = new ContentValues();
            cv.put("teamname", teamName);
            cv.put("url", url);
            database.insert("teamicon", null, cv);
        }
        
        database.setTransactionSuccessful();
        database.endTransaction();
        
    }
    
    /**
     * Appends the undeleted type-0 rows whose stime lies in [searchStart, searchStop], with both
     * ends inclusive. The bounds are concatenated into the SQL as numbers, and the select order
     * fixes the cursor indexes read below.
     */
    private void queryNormalEventsInRange(ArrayList<SCEvent> virtualList, long searchStart, long searchStop) {
        StringBuffer command = new StringBuffer();
        command.append("select _id,")
        .append("type,").append("id,")
        .append("subid,")
        .append("name,")
        .append("title,").append("content,")
        .append("message,")
        .append("urlicon,").append("urlweb,")
        .append("stime,")
        .append("etime,").append("alerttime,")
        .append("alarmtype,")
        .append("remindertime,")
        .append("relateid,")
        .append("bktype")
        .append(" from ").append("normal_calendar")
        .append(" where ").append("stime")
        .append(" >= ").append(searchStart)
        .append(" and ").append("stime")
        .append(" <= ").append(searchStop)
        .append(" and ").append("deleted")
        .append(" = 0 and type = 0");

        Cursor cursor = null;
        
        try {
            cursor = database.rawQuery(command.toString(), null);
            
            // An empty result only logs; virtualList is left as it was.
            if ((cursor != null) && (cursor.getCount() > 0) && (cursor.getColumnCount() > 0)) {
                SCEvent message;
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);    
                    int type = cursor.getInt(1);
                    String eventId = cursor.getString(2);
                    String subEventId = cursor.getString(3);
                    String name = cursor.getString(4);
                    String title = cursor.getString(5);    
                    String content = cursor.getString(6);
                    String birthdayName = cursor.getString(7);
                    String source = cursor.getString(8);
                    String ownerName = cursor.getString(9);
                    long beginTime = cursor.getLong(10);
                    long endTime = cursor.getLong(11);
                    long normalAlertTime = cursor.getLong(12);
                    // remindertime is at index 14 and alarmtype at 13, because the select lists
                    // alerttime, alarmtype, remindertime in that order.
                    long reminderTime = cursor.getLong(14);        
                    // An alerttime of 0 means none was stored, so the start time is used. For
                    // example, stime 1000 with alerttime 0 gives an alert at 1000.
                    if (0 == normalAlertTime) {
                        normalAlertTime = beginTime;
                    }
                    int typeAlarm = cursor.getInt(13);
                    int relateId = cursor.getInt(15);
                    int bkType = cursor.getInt(16);
                    
                    message = new SCEvent(id, type, eventId, subEventId, name, title,
                            content, birthdayName, beginTime,
                            normalAlertTime, source, ownerName,
                            0, 0L,
                            endTime, 0, 0, typeAlarm, reminderTime);
                    // bktype becomes the display mode and relateid the display order.
                    message.setDisplayMode(bkType);
                    message.setDisplayOrder(relateId);
                    virtualList.add(message);
                }
                // The logged size counts every entry in virtualList, not only the rows read here.
                LogUtil.logInfo("SmartCalendarDB", "normal size = " + virtualList.size());
            } else {
                LogUtil.logInfo("SmartCalendarDB", "normal table is empty");
            }
            
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getMainRawList fail" + e);
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }
    
    // Inserts the events that are not yet among the undeleted ones
    private void insertEvents(ArrayList<SCEvent> eventList, long start, boolean isClear,
            ArrayList<SCEvent> unDeletedEvents) {
        // A null or empty list logs and returns without touching the database.
        if (eventList == null || eventList.size() == 0) {            
            LogUtil.logInfo("SmartCalendarDB", "insertSCEventToAccurateTable illegal parameter , return");
            return;
        }

        for (int i = 0; i < eventList.size(); i++) {
            SCEvent event = eventList.get(i);
            // The alert advance value doubles as the alarm type, which decides both noticed and
            // alerttime below.
            int alarmType = event.getAlertAdvance();
   
            // Events that containsEventName reports as present in unDeletedEvents are not inserted
            // again.
            if (!containsEventName(event, unDeletedEvents)) {
                ContentValues cv = new ContentValues();
                cv.put("type", event.getType());
                cv.put("id", event.getEventId());
                cv.put("subid", event.getSubEventId());
                cv.put("name", event.getName());
                cv.put("title", event.getTitle());
                cv.put("content", event.getContent());
                cv.put("message", event.getMessage());
                cv.put("urlicon", event.getSource());
                cv.put("urlweb", event.getOwnerName());
                cv.put("stime", event.getHappenTime());
                // Columns are filled from getters whose names differ: etime comes from
                // getCreateTime and deleted from getPriority.
                cv.put("etime", event.getCreateTime());
                cv.put("deleted", event.getPriority());
                // Alarm type 2 always stores noticed as 1; every other type stores the repeat
                // type.
                if (2 == alarmType) {
                    cv.put("noticed", 1);
                } else {
                    cv.put("noticed", event.getRepeatType());
                }

                // Types 1 and 10 add 32,400,000 ms, so a happen time of 0 gives an alerttime of
                // 32,400,000. The product fits in an int before it is added to the long.
                if (1 == alarmType || 10 == alarmType) {
                    // alert nine hours after the happen time
                    cv.put("alerttime", event.getHappenTime() + 9 * 3600 * 1000);
                } else {
                    cv.put("alerttime", event.getHappenTime());
                }

                cv.put("alarmtype", event.getAlertAdvance());

                try {
                    // An exception from one insert is logged and the loop moves on to the next
                    // event.
                    database.insert("normal_calendar", null, cv);
                } catch (Exception e) {
                    LogUtil.logInfo("SmartCalendarDB", "insertSCEventToAccurateTable exception: " + e);
                }
            }
        }
    }
    
    /**
     * Adds one brief, marked 0, at the begin time of each type-0 event whose show flag is not 1.
     */
    private void addUnscheduledBriefs(ArrayList<SCEvent> eventList, ArrayList<EventBrief> eventBriefList) {
        for (int i = 0; i < eventList.size(); i++) {
            SCEvent event = eventList.get(i);
            if (0 == event.getType()
                    && !(1 == event.getShowFlag())) {
            	eventBriefList.add(new EventBrief(this, 0, "", event.getBeginTime()));
            }            
        }
    }
    
    /**
     * Removes from virtualList each copy that containsSameEvent finds among the stored events.
     * When filterShown is set, it also removes each copy that containsMatchingEvent finds.
     */
    private void removeDuplicateEvents(ArrayList<SCEvent> eventList, ArrayList<SCEvent> virtualList,
            boolean filterShown) {
        int size = virtualList.size();
        for (int i = 0; i < size; i++) {
            SCEvent virtual = virtualList.get(i);
            if (containsSameEvent(eventList, virtual)) {
                // remove(Object) drops the first entry that equals the copy. Decrementing i and
                // refreshing size makes the element that shifts into slot i get checked next.
                virtualList.remove(virtual);
                size = virtualList.size();
                --i;
            } else if (filterShown && containsMatchingEvent(eventList, virtual)) {
                virtualList.remove(virtual);
                size = virtualList.size();
                --i;
            }
        }
    }
    
    /**
     * Counts sqlite_master entries of type 'table' with the trimmed name. A null name, or an
     * exception during the query, gives false.
     */
    private boolean isTableExist(String tabbleName, SQLiteDatabase db) {
        boolean result = false;
        LogUtil.logInfo("DatabaseHelper", "checking tabbleIsExist " + tabbleName);
        try {
            if (tabbleName == null) {
                return false;
            }
            String sql = "select count(*) as c from sqlite_master where type =" 
                + "'table' and name = ? ";
            Cursor cursor = db.rawQuery(sql, new String[]{tabbleName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            LogUtil.logError("DatabaseHelper", "error in tabbleIsExist:" + e.toString());
        }
        LogUtil.logInfo("DatabaseHelper", "checking tabbleIsExist " + tabbleName + " " + result);
        return result;
    }
    
    /**
     * Linear scan that skips items whose event is null. eventId must not be null, because equals
     * is called on it.
     */
    private boolean containsItemWithId(final String eventId, final ArrayList<EventItem> itemList) {
        boolean result = false;
        for (int i = 0; i < itemList.size(); i++) {
            if (itemList.get(i).event != null && eventId.equals(itemList.get(i).event.getEventId())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * True when any stored event has the same sync status and begin time as the copy and a sync
     * flag of 2. The whole list is scanned even after a match is found.
     */
    private boolean containsSameEvent(ArrayList<SCEvent> eventList, final SCEvent event) {
        boolean result = false;
        
        for (int i = 0; i < eventList.size(); i++) {
            SCEvent temp = eventList.get(i);
            if ((event.getSyncStatus() == temp.getSyncStatus()) &&
                    (temp.getBeginTime() == event.getBeginTime()) 
                    && (2 == temp.getSyncFlag())) {
                result = true;                
            }
        }
        
        return result;
    }

    // Returns true when the weekday of searchtime is switched off in the set (Monday first)
    private boolean isWeekdayExcluded(final int[] set, long searchtime) {
        // set needs at least seven entries, with Monday at index 0 and Sunday at 6; any nonzero
        // value counts as switched on. The weekday is computed in the default time zone.
        boolean result = false;
        
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(searchtime);
        
        switch (now.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                if (0 == set[0]) {
                    result = true;
                }
                break;
            case Calendar.TUESDAY:
                if (0 == set[1]) {
                    result = true;
                }
                break;
            case Calendar.WEDNESDAY:
                if (0 == set[2]) {
                    result = true;
                }
                break;
            case Calendar.THURSDAY:
                if (0 == set[3]) {
                    result = true;
                }
                break;
            case Calendar.FRIDAY:
                if (0 == set[4]) {
                    result = true;
                }
                break;
            case Calendar.SATURDAY:
                if (0 == set[5]) {
                    result = true;
                }
                break;
            case Calendar.SUNDAY:
                if (0 == set[6]) {
                    result = true;
                }
                break;
            default:
                break;
        }
        
        return result;
    }
    
    private int getMaxDayOfMonth(final int year, final int month) {
        Time time = new Time();
        time.set(1, year, month);
        return time.getActualMaximum(Time.MONTH_DAY);
    }
    
    /**
     * Returns the undeleted rows whose id equals teamName that have a match id above 0 and for
     * which getMatchInfo returns a value. When start and end are both 0, no time filter applies;
     * otherwise stime must lie in [startTime, endTime], so start 0 with a nonzero end still
     * filters.
     */
    private ArrayList<SCEvent> queryMatchEvents(String teamName, long startTime, long endTime) {        
        ArrayList<SCEvent> matchList = new ArrayList<SCEvent>();
        String command;
        if(startTime == 0 && endTime == 0) {
            command = "select _id,type,id,name,title,urlweb,stime,alarmtype,relateid,matchid,subid,message"
                    + " from normal_calendar"
                    + " where deleted = 0  and id = ?";
        }
        
        else {
            command = "select _id,type,id,name,title,urlweb,stime,alarmtype,relateid,matchid,subid,message"
                    + " from normal_calendar"
                    + " where deleted = 0  and id = ?"
                    + " and stime >= " + startTime
                    + " and stime <= " + endTime;
        }

        Cursor cursor = null;
        
        try {
            // String.valueOf turns a null teamName into the text "null", which is then bound as
            // the id.
            cursor = database.rawQuery(command, new String[] { String.valueOf(teamName) });
            
            if ((cursor != null) && (cursor.getCount() > 0) && (cursor.getColumnCount() > 0)) {
                SCEvent message;
                while (cursor.moveToNext()) {
                    MatchInfo mInfo = null;
                    // j follows the select order, so adding or reordering selected columns
                    // requires changing these reads.
                    int j = 0;
                    int id = cursor.getInt(j++);    
                    int type = cursor.getInt(j++);
                    // the id column is not read
                    j++;
                    String name = cursor.getString(j++);
                    String title = cursor.getString(j++);    
                    String ownerName = cursor.getString(j++);
                    long beginTime = cursor.getLong(j++);
                    int typeAlarm = cursor.getInt(j++);
                    int relateId = cursor.getInt(j++);
                    int matchId = cursor.getInt(j++);
                    String subEventId = cursor.getString(j++);
                    String mesage = cursor.getString(j++);
                    
                    // Each row with a match id triggers a separate getMatchInfo lookup. Rows
                    // without match info are built but never added to the result.
                    if(matchId > 0) {
                        mInfo = getMatchInfo(matchId);
                    }
                    
                    message = new SCEvent();
                    message.setPid(id);
                    message.setType(type);
                    message.setName(name);
                    message.setTitle(title);
                    message.setOwnerName(ownerName);
                    message.setHappenTime(beginTime);
                    message.setDisplayOrder(relateId);
                    message.setAlertAdvance(typeAlarm);
                    message.setSubEventId(subEventId);
                    message.setMessage(mesage);           
                    
                    if(mInfo != null){
                        message.setMatchInfo(mInfo);
                        matchList.add(message);
                    }                
                }
            } else {
                LogUtil.logInfo("SmartCalendarDB", "normal table is empty");
            }
            
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "getMatchRawList fail", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return matchList;
    }

    /**
     * Uses the same clipping and day stepping as expandEventByWeekdays, but keeps only the days
     * that CalendarUtils.isRemindEnabledFor accepts for the given holidays at that day's start.
     */
    private void expandByHolidays(long searchStart, long searchStop, SCEvent event,
            ExtraInfo extraInfo, ArrayList<SCEvent> virtualList) {
        if (event.getBeginTime() > searchStart) {
            searchStart = event.getBeginTime();
        }

        if (event.getEndTime() < searchStop && 0 != event.getEndTime()) {
            searchStop = event.getEndTime();
        }          

        ArrayList<EventBrief> holidays = null;

        long i;
        for (i = event.getBeginTime(); i < searchStart; i += 86400000L) {}
        
        if (i < searchStop) {
            // Holidays are queried once, and only when at least one day falls inside the clipped
            // window.
            holidays = queryHolidays();
            while (i < searchStop) {
                if (!CalendarUtils.isRemindEnabledFor(holidays,
                        CalendarUtils.getDayStartMillis(i))) {
                    i += 86400000L;
                    continue;
                }

                SCEvent brief = SCEvent.createBirthdayCopy(event, i, 7);

                virtualList.add(brief);

                i += 86400000L;
            }
        }
    }
      
    /**
     * Appends one brief marked -2 for each day that a provider instance covers in the window.
     * All-day instances and instances that start and end on the same day give one brief each. For
     * longer instances, one brief is added at the start and one at each later whole-day offset.
     * Exceptions are logged, and the cursor is always closed.
     */
    private void addBriefSyncEvents(long searchStart, long searchStop, ArrayList<EventBrief> eventList) {
        LogUtil.logInfo("SmartCalendarDB", "querySCEventBrief startTime = "
                + CalendarUtils.formatDateTime(searchStart) + " endTime = "
                + CalendarUtils.formatDateTime(searchStop));
        ContentResolver resolver = context.getContentResolver();
        Cursor instances = null;

        try {
            if (Build.VERSION.SDK_INT < 14) {
                instances = resolver.query(buildInstancesUri(searchStart, searchStop),
                        calendarEventColumns, "selected = 1", null, null);            
            } else {
                instances = resolver.query(buildInstancesUri(searchStart, searchStop),
                        calendarEventColumns, "visible = 1", null, null);            
            }
            
            if ((instances != null) && (instances.getCount() > 0)
                    && (instances.getColumnCount() > 0) && instances.moveToFirst()) {
                do {
                    long start = instances.getLong(4);
                    long end = instances.getLong(5);
                    int allday = instances.getInt(6);

                    long startDay = CalendarUtils.millisToDays(start);
                    long endDay = CalendarUtils.millisToDays(end);
                    
                    // Day numbers come from CalendarUtils.millisToDays. An all-day instance gets a
                    // single brief even when its end falls on a later day.
                    if (1 == allday) {
                        eventList.add(new EventBrief(this, -2, "", start));
                    } else if (startDay == endDay) {
                        eventList.add(new EventBrief(this, -2, "", start));
                    } else if (endDay > startDay) {
                        eventList.add(new EventBrief(this, -2, "", start));
                        for (int i = 0; i < endDay - startDay; i++) {
                            eventList.add(new EventBrief(this, -2,
                                    "", start + 86400000L * (i + 1)));
                        }
                    }
                } while (instances.moveToNext());
                LogUtil.logInfo("SmartCalendarDB", "addSyncEventBrief size = " + eventList.size());
            }
            
        } catch (Exception e) {
            LogUtil.logError("CalendarSelectActivity", "addSyncEventBrief fail" + e);
        } finally {
            if (null != instances) {
                instances.close();
            }
        }
    }
}
