/*
 * Stores and queries calendar data in a local SQLite database and in the Android calendar
 * provider, and notifies observers after each local write. Write methods wrap their updates in a
 * transaction on the shared database handle and then call notifyObservers with a code for each
 * data area, so listeners reload only after the commit. Query methods build SQL, turn the cursor
 * rows into model objects and always close the cursor, returning an empty list or null when
 * nothing matches or a query throws. Deleting a repeating event goes through the ContentResolver
 * of the stored context rather than the local database. Birthday queries compare month and day
 * only and place each row in the year of the requested range.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.text.format.Time;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CalendarDatabase extends ChangeObservable {
    private static CalendarDatabase instance = null;
    /**
     * Each statement adds one column to an existing table; SQLite rejects ADD for a column that
     * already exists, so each must run at most once per table.
     */
    public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD remindertime LONG";
    public static String ADD_ALARM_TYPE_SQL = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";
    public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD cansub INTEGER";
    public static String ADD_DOWN_BUTTON_TEXT_SQL = "ALTER TABLE channel ADD downbuttontext TEXT";
    public static String ADD_TAB_DOWN_TYPE_SQL = "ALTER TABLE channel ADD tabdowntype TEXT";
    public static String ADD_NO_UPDATE_TEXT_SQL = "ALTER TABLE channel ADD noupdatetext TEXT";
    public static String ADD_WEATHER_DETAIL_URL_SQL = "ALTER TABLE weather ADD detailurl TEXT";
    public static String sqlAddPeriodReminderTime = "ALTER TABLE period_calendar ADD remindertime LONG";
    public static String SQL_PERIOD_ADD_EVENT_STATUS = "ALTER TABLE period_calendar ADD eventstatus INTEGER";
    public static String sqlAddConstellationLcolor = "ALTER TABLE constellation ADD lcolor TEXT";
    /**
     * Supplies the ContentResolver that deleteRepeatingEvent uses to reach the Android calendar
     * provider.
     */
    Context context;
    /**
     * Shared handle for every local read, write and transaction in this class.
     */
    private SQLiteDatabase database;

    /**
     * Replaces or merges one batch of server events, then notifies code 101; serverTime marks
     * where the old rows for this event are cut off.
     */
    public void insertSCEvents(ArrayList<SCEvent> eventList, long serverTime) {
        if (eventList == null || eventList.size() == 0) {
            LogUtil.logInfo("SmartCalendarDB", "insertSCEvent illegal parameter , return");
            return;
        }
        LogUtil.logInfo("SmartCalendarDB", "insertSCEvent size = " + eventList.size());
        // The first event sets the type, event id and reminder flag that every other event in the
        // batch must match.
        int type = eventList.get(0).getType();
        String id = eventList.get(0).getEventId();
        boolean isNoNotice = eventList.get(0).isReminderActive();
        ArrayList<EventBrief> appts = new ArrayList<>();
        for (int i = 1; i < eventList.size(); i++) {
            // If any event differs in type, id or reminder flag, the whole batch is dropped with
            // nothing written and no notification sent.
            if (type != eventList.get(i).getType() || !id.equals(eventList.get(i).getEventId()) || isNoNotice != eventList.get(i).isReminderActive()) {
                LogUtil.logInfo("SmartCalendarDB", "protocol error");
                return;
            }
            type = eventList.get(i).getType();
            id = eventList.get(i).getEventId();
            isNoNotice = eventList.get(i).isReminderActive();
        }
        // All deletes and inserts below commit together, so observers never see a half-replaced
        // event.
        database.beginTransaction();
        // Types 5, 6, 7 and 9 merge into existing rows and then recompute times for related events
        // at serverTime, instead of deleting and reinserting.
        if (type == 5 || type == 6 || type == 7 || type == 9) {
            insertOrUpdateSCEvents(eventList);
            updateChangedEventTimes(getEventsWithRelate(serverTime));
        } else {
            ArrayList<String> ids = new ArrayList<>();
            // For types other than 2 this stays the empty list, and markChecked is never reached
            // with it.
            ArrayList<String> idsOnServer = ids;
            if (2 == type) {
                // For type 2 the ids are collected before the delete below, so rows that the
                // delete removes still count when markChecked runs after the insert.
                idsOnServer = getMovieNeedCheckSubIds();
            }
            // Old rows from serverTime onward are removed first, so reinserting the same events
            // does not duplicate them.
            deleteCalendarAfterServerTime(type, id, serverTime, isNoNotice);
            insertEvents(eventList, serverTime, isNoNotice, appts);
            if (2 == type) {
                markChecked(idsOnServer);
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 101);
    }

    /**
     * Writes one channel row keyed by id, updating it if present and inserting it otherwise; both
     * paths notify code 104 and the method always returns true.
     */
    public boolean updateOrInsertChannel(int id, int canSub, String upUrl, String downUrl, String tabDownType, String noUpUrl, String text) {
        if (channelExists(id)) {
            // Compared before the transaction starts; a result of 0 resets ischeck below, while
            // any other result leaves the stored ischeck unchanged.
            int isup = matchChannelName(id, text);
            database.beginTransaction();
            ContentValues dataChecked = new ContentValues();
            dataChecked.put("cansub", Integer.valueOf(canSub));
            dataChecked.put("upbuttonurl", upUrl);
            dataChecked.put("downbuttonurl", downUrl);
            // The tabDownType argument is stored in the tabdownurl column.
            dataChecked.put("tabdownurl", tabDownType);
            dataChecked.put("noupdateurl", noUpUrl);
            dataChecked.put("subtitle", text);
            if (isup == 0) {
                dataChecked.put("ischeck", Integer.valueOf(0));
            }
            database.update("channel", dataChecked, " id = ?", new String[]{String.valueOf(id)});
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 104);
        } else {
            database.beginTransaction();
            ContentValues data = new ContentValues();
            data.put("id", Integer.valueOf(id));
            data.put("cansub", Integer.valueOf(canSub));
            data.put("upbuttonurl", upUrl);
            data.put("downbuttonurl", downUrl);
            data.put("tabdownurl", tabDownType);
            data.put("noupdateurl", noUpUrl);
            data.put("subtitle", text);
            // A new row leaves ischeck unset, since that column is written only on the update
            // path.
            database.insert("channel", null, data);
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 104);
        }
        return true;
    }

    /**
     * Deletes a repeating event from the Android calendar provider in one of three ways chosen by
     * delItem, and returns true only when the provider reports a change. The value from
     * getSnoozeTime is the provider id of the original event, and getBirthdayName holds its
     * recurrence rule.
     */
    public boolean deleteRepeatingEvent(SCEvent par, int delItem) {
        LogUtil.logInfo("SmartCalendarDB", "deleteRepeatingEvent id = " + par.getSnoozeTime() + " which = " + delItem);
        String rule = par.getBirthdayName();
        int allday = par.getAllDay();
        long originId = par.getSnoozeTime();
        ContentResolver cr = context.getContentResolver();
        Uri eventsUri = Uri.parse("content://com.android.calendar/events");
        switch (delItem) {
            case 0:
                // Only this instance: insert a canceled exception for it
                if (Build.VERSION.SDK_INT < 14) {
                }
                // The inserted row is an exception that points at the original series and its
                // instance start, so the provider hides only that occurrence.
                ContentValues dataChecked = new ContentValues();
                dataChecked.put("title", par.getTitle());
                String location = par.getLocation();
                // The calendar id is read from getEventStatus, and the time zone from getLocation
                // below.
                long calendarId = par.getEventStatus();
                dataChecked.put("eventTimezone", location);
                dataChecked.put("allDay", Integer.valueOf(allday));
                dataChecked.put("originalAllDay", Integer.valueOf(allday));
                dataChecked.put("calendar_id", Long.valueOf(calendarId));
                dataChecked.put("dtstart", Long.valueOf(par.getBeginTime()));
                dataChecked.put("dtend", Long.valueOf(par.getEndTime()));
                // Before API 14 the exception refers to the series by sync id under originalEvent;
                // later APIs take both the sync id and the local id.
                if (Build.VERSION.SDK_INT < 14) {
                    dataChecked.put("originalEvent", getSyncId(par.getSnoozeTime()));
                } else {
                    dataChecked.put("original_sync_id", getSyncId(par.getSnoozeTime()));
                    dataChecked.put("original_id", Long.valueOf(originId));
                }
                dataChecked.put("originalInstanceTime", Long.valueOf(par.getBeginTime()));
                // Status 2 is the provider's canceled status, which turns the exception row into a
                // deletion of that single instance.
                dataChecked.put("eventStatus", Integer.valueOf(2));
                if (cr.insert(eventsUri, dataChecked) != null) {
                    return true;
                }
                break;
            case 1:
                // All instances: delete the whole event
                int i = cr.delete(ContentUris.withAppendedId(eventsUri, par.getSnoozeTime()), null, null);
                LogUtil.logInfo("SmartCalendarDB", "DELETE_ALL row = " + i);
                if (i > 0) {
                    return true;
                }
                break;
            case 2:
                // This and following instances: end the recurrence just before this instance
                if (par.getBeginTime() == par.getModifyTime()) {
                    int j = cr.delete(ContentUris.withAppendedId(eventsUri, par.getSnoozeTime()), null, null);
                    LogUtil.logInfo("SmartCalendarDB", "DELETE_ALL_FOLLOWING row = " + j);
                }
                // The series is cut by setting UNTIL in the stored rule to one second before the
                // chosen instance and saving the rule back.
                RecurrenceRule rfc2445 = new RecurrenceRule();
                rfc2445.parse(rule);
                Time endTime = new Time();
                // All-day times are UTC midnights, so the Time object is set to UTC before reading
                // the value, which keeps the date from shifting with the local zone.
                if (1 == allday) {
                    endTime.timezone = Time.TIMEZONE_UTC;
                }
                endTime.set(par.getBeginTime());
                // Subtracting one second and normalizing makes UNTIL exclusive of this instance: a
                // start of 09:00:00 gives 08:59:59, and an all-day 00:00:00 UTC gives 23:59:59 of
                // the previous day.
                endTime.second--;
                endTime.normalize(false);
                // format2445 on a UTC time writes the trailing Z form that an UNTIL value needs.
                endTime.switchTimezone(Time.TIMEZONE_UTC);
                String s = endTime.format2445();
                rfc2445.until = s;
                ContentValues dataChecked2 = new ContentValues();
                dataChecked2.put("dtstart", Long.valueOf(par.getModifyTime()));
                dataChecked2.put("rrule", rfc2445.toString());
                // Returns true if at least one provider row was updated.
                if (cr.update(ContentUris.withAppendedId(eventsUri, originId), dataChecked2, null, null) > 0) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Updates an existing user-interest row and notifies code 102; when no row has this id,
     * nothing is written, no one is notified and it returns false.
     */
    public boolean updateUserInterest(String id, String title, String name, String urlicon, String urlweb, String version, long uTime, int isEnd, String nextId) {
        if (isUserInterestExist2(id)) {
            database.beginTransaction();
            ContentValues data = new ContentValues();
            data.put("title", title);
            data.put("name", name);
            data.put("urlicon", urlicon);
            data.put("urlweb", urlweb);
            data.put("updatetime", Long.valueOf(uTime));
            data.put("version", version);
            data.put("isend", Integer.valueOf(isEnd));
            data.put("nextid", nextId);
            database.update("user_interest", data, "id = ?", new String[]{id});
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 102);
            return true;
        }
        return false;
    }

    /**
     * Rewrites a user-created event (type 0) found by its pid and returns the number of rows
     * changed, or 0 when par is null. desPar is never read here.
     */
    public int modifyNormalUserSCEvent(SCEvent par, SCEvent desPar) {
        int affectRow = 0;
        LogUtil.logInfo("SmartCalendarDB", "modifyNormalUserSCEvent");
        if (par == null) {
            LogUtil.logInfo("SmartCalendarDB", "modifyNormalUserSCEvent illegal parameter , return");
        } else {
            database.beginTransaction();
            ContentValues dataChecked = new ContentValues();
            dataChecked.put("title", par.getTitle());
            dataChecked.put("content", par.getContent());
            dataChecked.put("stime", Long.valueOf(par.getHappenTime()));
            // The alert time is the event time minus the reminder offset in minutes: an event at
            // 10:00 with a trigger time of 15 gives an alert at 09:45.
            dataChecked.put("alerttime", Long.valueOf(par.getHappenTime() - (par.getTriggerTime() * 60000L)));
            dataChecked.put("remindertime", Long.valueOf(par.getTriggerTime()));
            // getRepeatType is stored in noticed, getDisplayOrder in relateid and getDisplayMode
            // in bktype, the same columns queryUserSCEvent reads back.
            dataChecked.put("noticed", Integer.valueOf(par.getRepeatType()));
            dataChecked.put("relateid", Integer.valueOf(par.getDisplayOrder()));
            dataChecked.put("bktype", Integer.valueOf(par.getDisplayMode()));
            affectRow = database.update("normal_calendar", dataChecked, "type = ? and _id = ?", new String[]{String.valueOf(0), String.valueOf(par.getPid())});
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 101);
        }
        return affectRow;
    }

    /**
     * Inserts a user-created event and returns the new row id, or -1 when par is null, its type is
     * not 0 or the insert fails.
     */
    public long insertUserSCEvent(SCEvent par) {
        LogUtil.logInfo("SmartCalendarDB", "insertUserSCEvent " + par);
        long id = -1;
        if (par == null) {
            LogUtil.logInfo("SmartCalendarDB", "insertUserSCEvent illegal parameter , return");
        } else if (par.getType() != 0) {
            LogUtil.logInfo("SmartCalendarDB", "protocol error ");
        } else {
            database.beginTransaction();
            ContentValues data = new ContentValues();
            data.put("type", Integer.valueOf(par.getType()));
            data.put("title", par.getTitle());
            data.put("content", par.getContent());
            data.put("stime", Long.valueOf(par.getHappenTime()));
            data.put("alerttime", Long.valueOf(par.getHappenTime() - (par.getTriggerTime() * 60000L)));
            data.put("remindertime", Long.valueOf(par.getTriggerTime()));
            data.put("noticed", Integer.valueOf(par.getRepeatType()));
            // getPriority goes into the deleted column and getSyncStatus into originalid.
            data.put("deleted", Integer.valueOf(par.getPriority()));
            data.put("bktype", Integer.valueOf(par.getDisplayMode()));
            data.put("originalid", Integer.valueOf(par.getSyncStatus()));
            // An insert exception is only logged; the transaction is still marked successful and
            // observers are still notified, with id left at -1.
            try {
                id = database.insert("normal_calendar", null, data);
            } catch (Exception e) {
                LogUtil.logInfo("SmartCalendarDB", "insertNormalUserSCEvent exception: " + e);
            }
            database.setTransactionSuccessful();
            database.endTransaction();
            notifyObservers(false, 101);
        }
        return id;
    }

    /**
     * Loads one user-created event (type 0) by row id, or returns null when no such row exists or
     * the query fails.
     */
    public SCEvent queryUserSCEvent(long id) {
        SCEvent userRow = null;
        Cursor cursor = null;
        try {
            LogUtil.logInfo("SmartCalendarDB", "queryUserSCEvent id = " + id);
            // Both values in the SQL are numbers, so they are joined into the statement directly
            // and no bind arguments are needed.
            String SQL = "select _id,title,content,stime,remindertime,relateid,bktype from normal_calendar where _id = " + id + " and type = " + 0;
            try {
                cursor = database.rawQuery(SQL, null);
                if (cursor == null || cursor.getCount() <= 0 || cursor.getColumnCount() <= 0) {
                    LogUtil.logInfo("SmartCalendarDB", "record do not exist");
                } else {
                    // Only the first row is read, since _id is unique.
                    cursor.moveToFirst();
                    userRow = new SCEvent();
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    long stime = cursor.getLong(cursor.getColumnIndex("stime"));
                    long remindertime = cursor.getLong(cursor.getColumnIndex("remindertime"));
                    int relateid = cursor.getInt(cursor.getColumnIndex("relateid"));
                    int displayMode = cursor.getInt(cursor.getColumnIndex("bktype"));
                    userRow.setPid(id);
                    userRow.setTitle(title);
                    userRow.setContent(content);
                    userRow.setHappenTime(stime);
                    // remindertime holds the reminder offset in minutes, as written by
                    // insertUserSCEvent, so it maps back to the trigger time.
                    userRow.setTriggerTime(remindertime);
                    userRow.setDisplayOrder(relateid);
                    userRow.setDisplayMode(displayMode);
                    LogUtil.logInfo("SmartCalendarDB", "query result: " + userRow);
                }
            } catch (Exception e) {
                LogUtil.logErrorFormat("SmartCalendarDB", "queryUserSCEvent fail", e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return userRow;
        } catch (Throwable t) {
            // Anything thrown that the inner catch does not handle goes to rethrowUnchecked and is
            // thrown again.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Reads every holiday row into a list, and returns an empty list when the table is empty or
     * the query fails.
     */
    public ArrayList<Holiday> queryHolidays() {
        Cursor cursor = null;
        ArrayList<Holiday> holidays = new ArrayList<>();
        try {
            cursor = database.rawQuery("select * from holiday", null);
            if (cursor == null || cursor.getCount() <= 0 || cursor.getColumnCount() <= 0) {
                LogUtil.logInfo("SmartCalendarDB", "result is empty");
            } else {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    int holiType = cursor.getInt(cursor.getColumnIndex("type"));
                    long time = cursor.getLong(cursor.getColumnIndex("time"));
                    holidays.add(new Holiday(id, holiType, time));
                }
                LogUtil.logInfo("SmartCalendarDB", "result size is" + holidays.size());
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "queryHolidayCalendar fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return holidays;
    }

    /**
     * Returns every user interest whose status column equals status, or an empty list on no match
     * or failure.
     */
    public ArrayList<UserInterest> queryUserInterestsByStatus(int status) {
        Cursor cursor = null;
        ArrayList<UserInterest> list = new ArrayList<>();

        String SQL = "select * from user_interest where status = "
                + status;
        try {
            cursor = database.rawQuery(SQL, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String id = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    long updateTime = cursor.getLong(cursor.getColumnIndex("updatetime"));
                    String urlicon = cursor.getString(cursor.getColumnIndex("urlicon"));
                    String urlweb = cursor.getString(cursor.getColumnIndex("urlweb"));
                    String version = cursor.getString(cursor.getColumnIndex("version"));
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    int isEnd = cursor.getInt(cursor.getColumnIndex("isend"));
                    String nextId = cursor.getString(cursor.getColumnIndex("nextid"));

                    UserInterest userInterest = new UserInterest(type, id, name, updateTime, urlicon, urlweb, title);
                    // The stored version, isend and nextid columns are carried in the description,
                    // count and summary fields of the result.
                    userInterest.setDescription(version);
                    userInterest.setCount(isEnd);
                    userInterest.setSummary(nextId);
                    list.add(userInterest);
                }
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "getNeedAddUIList fail", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Finds birthdays whose month and day fall between the calendar dates of beginTime and endTime
     * and returns them as type-8 briefs dated in the range's year. Only month and day are
     * compared, because the birthday table stores no year that the query uses.
     */
    public ArrayList<EventBrief> queryBirthdaysInRange(long beginTime, long endTime) {
        ArrayList<EventBrief> birthdays = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(beginTime);
        int beginYear = c.get(Calendar.YEAR);
        int beginMonth = c.get(Calendar.MONTH) + 1;
        int beginDay = c.get(Calendar.DAY_OF_MONTH);
        c.setTimeInMillis(endTime);
        int endYear = c.get(Calendar.YEAR);
        int endMonth = c.get(Calendar.MONTH) + 1;
        int endDay = c.get(Calendar.DAY_OF_MONTH);
        String SQL;
        // Without a year-end wrap, the range is the tail of the first month, the head of the last
        // month and every full month between them.
        if (beginMonth <= endMonth) {
            SQL = "select * from birthday where (month = " + beginMonth
                    + " and day >= " + beginDay + ") or (month = " + endMonth
                    + " and day <= " + endDay + ") or (month > " + beginMonth
                    + " and month < " + endMonth + ")";
        } else {
            // A range that wraps past December is split at the year end: from December 20 to
            // January 10, beginMonth 12 is greater than endMonth 1, so the match is December with
            // day at least 20 or January with day at most 10.
            SQL = "select * from birthday where (month = " + beginMonth
                    + " and day >= " + beginDay + ") or (month > " + beginMonth
                    + " and month <= 12) or (month = " + endMonth
                    + " and day <= " + endDay + ") or (month >= 1 and month < "
                    + endMonth + ")";
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(SQL, null);
            if (cursor != null && cursor.getCount() > 0) {
                // c still holds endTime, so clearing the time fields leaves each result at local
                // midnight of its birthday.
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                while (cursor.moveToNext()) {
                    // zero-based month, as Calendar expects
                    int m = cursor.getInt(cursor.getColumnIndex("month")) - 1;
                    // The range's end year overrides its start year for months up to the end
                    // month; in the December to January example, December birthdays get the first
                    // year and January birthdays the next.
                    if (m >= beginMonth - 1) {
                        c.set(Calendar.YEAR, beginYear);
                    }
                    if (m <= endMonth - 1) {
                        c.set(Calendar.YEAR, endYear);
                    }
                    c.set(Calendar.MONTH, m);
                    c.set(Calendar.DAY_OF_MONTH, cursor.getInt(cursor.getColumnIndex("day")));
                    // Birthday briefs carry an empty id.
                    EventBrief event = new EventBrief(this, 8, "", c.getTimeInMillis());
                    birthdays.add(event);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("getBirthdaysAll2", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return birthdays;
    }

    /**
     * Returns briefs for one event type whose time lies within startTime and endTime, both ends
     * included; type 8 is answered from the birthday table.
     */
    public ArrayList<EventBrief> querySCEventBriefsByType(long startTime, long endTime, int type) {
        Cursor cursor = null;
        ArrayList<EventBrief> list;
        if (type == 8) {
            list = queryBirthdaysInRange(startTime, endTime);
        } else {
            // Rows marked deleted are left out; the selection covers type, id and stime only,
            // since a brief needs nothing more.
            String SQL = "select type,id,stime from normal_calendar where stime >= " + startTime + " and stime <= " + endTime + " and deleted = 0 " + " and type = " + type;
            list = new ArrayList<>();
            try {
                cursor = database.rawQuery(SQL, null);
                if (cursor != null && cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex("id"));
                        long stime = cursor.getLong(cursor.getColumnIndex("stime"));
                        list.add(new EventBrief(this, type, id, stime));
                    }
                    LogUtil.logInfo("SmartCalendarDB", "normal size = " + list.size());
                } else {
                    LogUtil.logInfo("SmartCalendarDB", "normal table is empty");
                }
            } catch (Exception e) {
                LogUtil.logErrorFormat("SmartCalendarDB", "getSCEventBriefByType fail", e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            // For user events (type 0), when AppPreferences.enabled is set, synced events and the
            // expanded instances of repeating events in the range are merged into the same list.
            if (type == 0 && AppPreferences.enabled) {
                addBriefSyncEvents(startTime, endTime, list);
                ArrayList<SCEvent> recurringEvents = new ArrayList<>();
                this.expandRecurringEvents(startTime, endTime, recurringEvents, false, true);
                this.addUnscheduledBriefs(recurringEvents, list);
            }
            // Sorting happens after the merge, so local and provider briefs come out interleaved
            // in EventBrief order; the birthday branch returns without this sort.
            Collections.sort(list);
            LogUtil.logInfo("SmartCalendarDB", "total size = " + (list.size()));
        }
        return list;
    }

    /**
     * Turns each row of the queryBirthday cursor into an SCEvent through cursorToEvent and always
     * closes the cursor, even if reading it throws.
     */
    public ArrayList<SCEvent> queryBirthdayLatest(long currentTime, boolean recoutMission) {
        ArrayList<SCEvent> birthDays = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryBirthday(currentTime, recoutMission);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SCEvent sc = cursorToEvent(cursor);
                    birthDays.add(sc);
                }
            }
        } catch (Exception e) {
            LogUtil.logError("getBirthdayLatest2", e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return birthDays;
    }

    /**
     * Withdraws interest in an item, notifies code 102, and afterwards resets the channel update
     * time for the type when no focused interest of that type remains.
     */
    public void cancelUserInterest(int type, String id) {
        database.beginTransaction();
        LogUtil.logInfo("SmartCalendarDB", "cancelUserInterest type = " + type + " id = " + id);
        if (isUserInterestExist2(id)) {
            // Types 2 and 5 keep the row and only clear its focus and status; other types delete
            // it, but only while its status is 2.
            if (2 == type || 5 == type) {
                ContentValues data = new ContentValues();
                data.put("isfocus", Integer.valueOf(0));
                data.put("status", Integer.valueOf(0));
                database.update("user_interest", data, "id = ?", new String[]{id});
            } else {
                database.delete("user_interest", "status = 2 and id = ?", new String[]{id});
            }
        } else {
            LogUtil.logInfo("SmartCalendarDB", "error : do not exist");
        }
        // The transaction is committed and observers are notified even when the id was not found.
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 102);
        // This check runs after the commit, so the count already reflects the change above; saving
        // 0 as the update time affects only that type.
        if (0 == countFocusedInterests(type)) {
            saveChannelUpdateTime(type, 0L);
        }
    }

}
