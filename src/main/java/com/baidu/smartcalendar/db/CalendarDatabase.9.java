/*
 * Reads and writes the app's own calendar tables (normal and repeating events, holidays,
 * backgrounds, channels, user interests) and also reads the system calendar provider. Each table
 * change runs inside a transaction. Failures of a single statement are logged and swallowed, so
 * the transaction still commits whatever succeeded. Observers are notified afterwards with a code
 * naming what changed: 101 for events, 103 for holidays, 105 for backgrounds. Repeating events
 * live in period_calendar as one original row plus exception rows that point back to it through
 * originalid.
 */
package com.baidu.smartcalendar.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CalendarDatabase extends ChangeObservable {
    /**
     * Schema upgrade statements that each add one column. SQLite rejects adding a column that
     * already exists, so each must run at most once per database.
     */
    public static String sqlAddNormalReminderTime = "ALTER TABLE normal_calendar ADD remindertime LONG";
    public static String ADD_ALARM_TYPE_SQL = "ALTER TABLE normal_calendar ADD alarmtype INTEGER";
    public static String ADD_CHECKED_SQL = "ALTER TABLE normal_calendar ADD checked INTEGER DEFAULT 0";
    public static String ADD_CAN_SUB_SQL = "ALTER TABLE channel ADD cansub INTEGER";
    public static String ADD_TAB_UP_TITLE_SQL = "ALTER TABLE channel ADD tabuptitle TEXT";
    public static String ADD_TAB_DOWN_TITLE_SQL = "ALTER TABLE channel ADD tabdowntitle TEXT";
    public static String ADD_UP_BUTTON_TEXT_SQL = "ALTER TABLE channel ADD upbuttontext TEXT";
    public static String ADD_DOWN_BUTTON_URL_SQL = "ALTER TABLE channel ADD downbuttonurl TEXT";
    public static String ADD_TAB_DOWN_URL_SQL = "ALTER TABLE channel ADD tabdownurl TEXT";
    public static String sqlAddChannelNoUpdateUrl = "ALTER TABLE channel ADD noupdateurl TEXT";
    public static String ADD_TAB_NAME_SQL = "ALTER TABLE channel ADD tabname TEXT";
    public static String sqlAddChannelTabUpIcon = "ALTER TABLE channel ADD tabupicon TEXT";
    public static String sqlAddPeriodReminderTime = "ALTER TABLE period_calendar ADD remindertime LONG";
    public static String sqlAddConstellationLcolor = "ALTER TABLE constellation ADD lcolor TEXT";

    /**
     * Used only to reach the system ContentResolver for the calendar provider queries below.
     */
    Context context;

    /**
     * Shared handle for every local table method; none of them checks it for null, so it must be
     * open before any call.
     */
    private SQLiteDatabase database;

    /**
     * Replaces the holiday rows for one id, taken from the first element; rows with other ids are
     * left alone. An empty or null list returns before any transaction starts and notifies nobody.
     */
    public void replaceHolidays(ArrayList holidays) {
        if (null == holidays || 0 == holidays.size()) {
            LogUtil.logInfo("SmartCalendarDB", "updateHolidayCalendar illegal parameter , return");
            return;
        }
        int hId = ((Holiday) holidays.get(0)).id;
        database.beginTransaction();
        // Delete old data, then insert new data
        try {
            // The id is concatenated into the clause rather than bound; this works because
            // Holiday.id is used as a number here.
            database.delete("holiday", "id = " + hId, null);
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
        }

        // Insert new data
        for (int i = 0; i < holidays.size(); ++i) {
            Holiday holiday = (Holiday) holidays.get(i);
            ContentValues values = new ContentValues();
            values.put("id", holiday.id);
            values.put("type", holiday.type);
            values.put("time", holiday.time);
            try {
                // A failed insert is only logged, so the loop goes on and the transaction still
                // commits the rows that did go in.
                database.insert("holiday", null, values);
            } catch (Exception e) {
                LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 103);
    }

    // flag: 0 deletes this occurrence, 1 deletes the whole series, 2 deletes this and all following occurrences
    public boolean deleteLocalRepeatEvent(SCEvent event, int flag) {
        LogUtil.logInfo("SmartCalendarDB", "deleteLocalRepeatSCEvent id = " + event.getId() + " which = " + flag);

        boolean success = true;
        switch (flag) {
            case 0:
                // Insert an exception row that hides this occurrence
                {
                    long result = -1;
                    database.beginTransaction();

                    ContentValues values = new ContentValues();
                    values.put("stime", event.getStartTime());
                    // Status 2 with originalid set marks a row that hides one occurrence of the
                    // original series at stime. Nothing else of the event is copied.
                    values.put("eventstatus", 2);
                    values.put("originalid", event.getId()); // 生成的例外事件
                    try {
                        result = database.insert("period_calendar", null, values);
                    } catch (Exception e) {
                        LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
                    }

                    database.setTransactionSuccessful();
                    database.endTransaction();
                    notifyObservers(false, 101);
                    // SQLiteDatabase.insert returns the new row id, or -1 on failure, so a
                    // positive value means the exception row exists.
                    if (result > 0)
                        success = true;
                    else
                        success = false;
                }
                break;
            case 1:
                // Delete the original event and all of its exception rows

                database.beginTransaction();
                int n = 0;
                try {
                    n = database.delete("period_calendar", "_id = " + event.getId(), null);
                    // The exception rows are removed in the same transaction, so no orphans
                    // pointing at a deleted original are left behind. Their count is ignored:
                    // success depends only on n, the original row.
                    database.delete("period_calendar", "originalid = " + event.getId(), null);
                } catch (Exception e) {
                    LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
                notifyObservers(false, 101);
                if (n > 0)
                    success = true;
                else
                    success = false;
                break;
            case 2:
                LogUtil.logInfo("SmartCalendarDB", "DELETE_ALL_FOLLOWING");
                // When the chosen occurrence is the first one of the series, nothing earlier
                // survives, so this reuses the whole-series branch. It nests its own transaction
                // and notification.
                if (event.getStartTime() == getPeriodStime(event.getId())) {
                    success = deleteLocalRepeatEvent(event, 1);
                } else {
                    // 所有跟随删除时，假如删到了原始事件的开始时间，则删除整个事件，否则就直接将事件的结束时间改成新的时间
                    int result = 0;
                    database.beginTransaction();
                    ContentValues values = new ContentValues();
                    // The series end is set to this occurrence's start, so it and everything after
                    // it stop being generated. For example, a daily series from the 1st cut at the
                    // 10th keeps the 1st through the 9th.
                    values.put("etime", event.getStartTime());
                    result = database.update("period_calendar", values, " _id = ?",
                            new String[] {
                                String.valueOf(event.getId())
                            });
                    database.setTransactionSuccessful();
                    database.endTransaction();
                    notifyObservers(false, 101);
                    if (result > 0)
                        success = true;
                    else
                        success = false;
                }
                break;
            default:
                success = false;
                break;
        }

        return success;
    }

    /**
     * True only for a focused interest (isfocus = 1) whose status is not 2. A query failure is
     * logged and reported as false.
     */
    public boolean isUserInterestExist(String id) {
        final String selection = "select * from user_interest where id = ? and isfocus = 1 and status != 2";
        Cursor c = null;
        boolean isExist = false;
        try {
            c = database.rawQuery(selection, new String[] {
                id
            });
            if (null != c && c.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "isUserInterestExist fail", e);
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return isExist;
    }

    /**
     * Rewrites a whole repeating series from an edited occurrence and returns the number of
     * updated rows, 0 when newSCEvent is null.
     */
    public int modifyRepeatUserEvent(SCEvent newSCEvent, SCEvent oldSCEvent) {
        int result = 0;
        LogUtil.logInfo("SmartCalendarDB", "modifyRepeatUserSCEvent");
        if (null == newSCEvent) {
            LogUtil.logInfo("SmartCalendarDB", "modifyRepeatUserSCEvent illegal parameter , return");
            return result;
        }
        // The edit is applied as a shift rather than an absolute time. Moving an occurrence from
        // 10:00 to 11:30 gives a duration of 90 minutes, which is added to the series' stored
        // start, so every occurrence moves by the same amount.
        long duration = newSCEvent.getStartTime() - oldSCEvent.getStartTime();
        database.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("type", newSCEvent.getType());
        values.put("title", newSCEvent.getTitle());
        values.put("content", newSCEvent.getContent());
        values.put("stime", duration + getPeriodStime(newSCEvent.getId()));
        // etime 0, status 0 and originalid -1 reset the row to a plain original series, which also
        // undoes any earlier follow-delete cut.
        values.put("etime", 0);
        values.put("remindertime", newSCEvent.getReminderTime());
        // A reminder time of -1 is stored as already noticed, so no alert is scheduled for it.
        if (-1 == newSCEvent.getReminderTime()) {
            values.put("noticed", 1);
        } else {
            values.put("noticed", 0);
        }
        // The rule is rebuilt from the new occurrence's start and repeat type, not from the
        // shifted series start.
        values.put("rule", buildRecurrenceRule(newSCEvent.getStartTime(), newSCEvent.getRepeatType(),
                1, false));
        values.put("eventstatus", 0);
        values.put("originalid", -1);
        try {
            result = database.update("period_calendar", values, "_id = ?", new String[] {
                String.valueOf(newSCEvent.getId())
            });
            // 同时删除旧的例外事件
            database.delete("period_calendar", "originalid = " + newSCEvent.getId(), null);
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "modifyRepeatUserSCEvent exception: " + e);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 101);
        return result;
    }

    /**
     * Returns the name of a system calendar account, or an empty string when the row is missing or
     * the query fails.
     */
    public String getCalendarDisplayName(int calendarId) {
        Cursor cursor = null;
        String diaplsyName = "";
        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(Uri.parse("content://com.android.calendar/calendars"), null, "_id = "
                    + calendarId, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Before API level 14 the provider exposed the name under displayName; later
                    // levels use calendar_displayName.
                    if (Build.VERSION.SDK_INT < 14) {
                        diaplsyName = cursor.getString(cursor.getColumnIndex("displayName"));
                    } else {
                        diaplsyName = cursor.getString(cursor.getColumnIndex("calendar_displayName"));
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SmartCalendarDB", "getCalendarDisplayName fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d("SmartCalendarDB", "getSyncId calendarId = " + calendarId + " name = " + diaplsyName);
        return diaplsyName;
    }

    /**
     * The ids are added in a fixed order, which loadChannelDetails receives unchanged, so
     * reordering these lines changes the order of the returned list.
     */
    public ArrayList getDefaultChannels() {
        ArrayList channels = new ArrayList();

        channels.add(new Channel(9));
        channels.add(new Channel(8));
        channels.add(new Channel(6));
        channels.add(new Channel(5));
        channels.add(new Channel(7));

        channels.add(new Channel(2));
        channels.add(new Channel(3));
        channels.add(new Channel(4));

        return loadChannelDetails(channels);
    }

    /**
     * Returns only the events that share the earliest alert time after triggerTime. The list is
     * empty when nothing is pending.
     */
    public ArrayList getLatestEvents(long triggerTime) {
        LogUtil.logInfo("SmartCalendarDB", "getLatestSCEvent time = " + CalendarUtils.formatDateTime(triggerTime));
        final String selection = "select " + "_id" + "," + "type" + "," + "id" + "," + "subid" + "," + "name" + "," + "title" + "," + "content"
                + "," + "message" + "," + "urlicon" + "," + "urlweb" + "," + "stime" + "," + "etime" + "," + "alerttime"
                + "," + "alarmtype" + "," + "remindertime" + "," + "bktype" + " from " + "normal_calendar" + " where (" + "alerttime" + " > "
                + triggerTime + " or " + "alerttime" + " is null ) and " + "noticed" + " = 0 and " + "deleted" + " = 0";

        Cursor c = null;
        ArrayList list = new ArrayList();
        ArrayList newList = new ArrayList();
        try {
            c = database.rawQuery(selection, null);
            if (c != null && c.getCount() > 0 && c.getColumnCount() > 0) {
                boolean hasNext;
                for (hasNext = c.moveToNext(); hasNext; hasNext = c.moveToNext()) {
                    int mIndex = c.getInt(c.getColumnIndex("_id"));
                    int mType = c.getInt(c.getColumnIndex("type"));
                    String mId = c.getString(c.getColumnIndex("id"));
                    String mSubId = c.getString(c.getColumnIndex("subid"));
                    String mName = c.getString(c.getColumnIndex("name"));
                    String mTitle = c.getString(c.getColumnIndex("title"));
                    String mContent = c.getString(c.getColumnIndex("content"));
                    String mMessage = c.getString(c.getColumnIndex("message"));
                    String mUrlIcon = c.getString(c.getColumnIndex("urlicon"));
                    String mUrlWeb = c.getString(c.getColumnIndex("urlweb"));
                    long mStime = c.getLong(c.getColumnIndex("stime"));
                    long mEtime = c.getLong(c.getColumnIndex("etime"));
                    long mAlertTime = c.getLong(c.getColumnIndex("alerttime"));
                    int mAlarmType = c.getInt(c.getColumnIndex("alarmtype"));
                    long mRemindertime = c.getInt(c.getColumnIndex("remindertime"));
                    int displayMode = c.getInt(c.getColumnIndex("bktype"));

                    // A stored alert time of 0 (a null column reads as 0) falls back to the start
                    // time, so such events alert when they begin.
                    if (0L == mAlertTime) {
                        mAlertTime = mStime;
                    }

                    SCEvent info = new SCEvent(mIndex, mType, mId, mSubId, mName, mTitle, mContent, mMessage, mStime, mAlertTime,
                            mUrlIcon, mUrlWeb, 0, 0L, mEtime, 0, 0, mAlarmType, mRemindertime);

                    info.setDisplayMode(displayMode);

                    list.add(info);
                }
                LogUtil.logInfo("SmartCalendarDB", "normal size = " + list.size());
            } else {
                LogUtil.logInfo("SmartCalendarDB", "normal table is empty");
            }
        } catch (Exception e) {
            LogUtil.logError("SmartCalendarDB", "getLatestSCEvent fail" + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Add the events of the next 31 days
        expandRecurringEvents(triggerTime, triggerTime + 2678400000L, list, true, true);

        Collections.sort(list);
        // Find the earliest alert
        if (0 != list.size()) {
            // The list is sorted, so the first element holds the earliest alert
            long minTime = ((SCEvent) list.get(0)).getAlertTime();
            // Get all elements that match minTime
            newList.add(list.get(0));
            // The loop stops at the first different alert time. Sorted alerts 100, 100, 200 give a
            // result of the first two events.
            for (int i = 1; i < list.size() && ((SCEvent) list.get(i)).getAlertTime() == minTime; i++) {
                newList.add(list.get(i));
            }
        }

        return newList;
    }

    /*
     * 删除一条指定的数据
     */
    public void deleteEvent(int type, String id) {
        LogUtil.logInfo("SmartCalendarDB", "deleteSCEvent type = " + type + " id" + id);
        database.beginTransaction();
        // Types 4, 5 and 6 also carry match rows and related events found through
        // queryMatchIdsById and getRelateEventIds. Type 9 finds its related events through
        // getRelateIdList instead.
        if (5 == type || 6 == type || 4 == type) {
            deleteMatchesByIds(queryMatchIdsById(id));
            deleteRelateEvents(getRelateEventIds(id));
        } else if (9 == type) {
            deleteRelateEvents(getRelateIdList(id));
        }
        try {
            // The type is a number and is concatenated into the clause, while the id string is
            // bound as an argument.
            database.delete("normal_calendar", "type = " + type + " and id = ?", new String[] {
                id
            });
            // 批量导入的事件删除ID末尾添加_burst_event
            database.delete("normal_calendar", "type = " + type + " and id = ?", new String[] {
                id + "_burst_event"
            });
        } catch (Exception e) {
            LogUtil.logInfo("SmartCalendarDB", "deleteSCEvent exception: " + e);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 101);
    }

    /**
     * Marks an alert as handled. A repeating occurrence is recorded in period_calendar through one
     * of two helpers chosen by its period source; a one-off event gets noticed = 1 in
     * normal_calendar by its _id.
     */
    public void dismissEvent(SCEvent event) {
        long eventId = event.getId();
        boolean isRepeat = event.isRepeat();
        database.beginTransaction();
        if (isRepeat) {// 如果是重复事件，根据原始事件类型区分操作
            if (1 == event.getPeriodSource()) {
                insertOrMarkPeriodEvent(event);
            } else {
                insertPeriodNoticed(event);
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("noticed", 1);
            database.update("normal_calendar", values, "_id = ?", new String[] {
                String.valueOf(eventId)
            });
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 101);
    }

    /**
     * Sets the noticed flag of a repeating row and, where it is being re-armed, moves its stored
     * start forward so the next alert lies in the future.
     */
    public void updatePeriodNoticed(SCEvent event, int noticed) {
        database.beginTransaction();
        // With no reminder offset, re-arming (noticed 0) keeps the start's clock time but puts it
        // on today's date. Start 08:00 and now 09:30 give tomorrow 08:00; now 07:00 gives today
        // 08:00.
        if (0L == event.getRemindOffset()) {
            ContentValues values3 = new ContentValues();
            if (noticed == 0) {
                Calendar mCalendar = Calendar.getInstance();
                int mTargetYear = mCalendar.get(Calendar.YEAR);
                int mTargetMonth = mCalendar.get(Calendar.MONTH);
                int mTargetDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                long stimes = event.getStartTime();
                Calendar formatCal = Calendar.getInstance();
                formatCal.setTimeInMillis(stimes);
                formatCal.set(Calendar.YEAR, mTargetYear);
                formatCal.set(Calendar.MONTH, mTargetMonth);
                formatCal.set(Calendar.DAY_OF_MONTH, mTargetDay);
                long stime = formatCal.getTime().getTime();
                // 86400000 ms is one day.
                values3.put("stime", stime <= System.currentTimeMillis() ? stime + 86400000L : stime);
            }
            values3.put("noticed", noticed);
            database.update("period_calendar", values3, "_id = ?", new String[] {
                event.getId() + ""
            });
        } else {
            long tNow = System.currentTimeMillis();
            // With an offset and a start already past, re-arming moves both times forward one day.
            // etime is one millisecond after stime, keeping the end strictly later.
            if (event.getStartTime() < tNow) {
                if (1 == noticed) {
                    ContentValues values2 = new ContentValues();
                    values2.put("noticed", noticed);
                    database.update("period_calendar", values2, "_id = ?", new String[] {
                        event.getId() + ""
                    });
                } else {
                    ContentValues values1 = new ContentValues();
                    values1.put("noticed", noticed);
                    values1.put("stime", event.getStartTime() + 86400000L);
                    values1.put("etime", event.getStartTime() + 86400000L + 1);
                    database.update("period_calendar", values1, "_id = ?", new String[] {
                        event.getId() + ""
                    });
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("noticed", noticed);
                database.update("period_calendar", values, "_id = ?", new String[] {
                    event.getId() + ""
                });
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 101);
    }

    /**
     * Replaces every background row with the given list. An empty or null list returns early and
     * leaves the existing rows untouched.
     */
    public void replaceBackgrounds(ArrayList backgrounds) {
        if (null == backgrounds || 0 == backgrounds.size()) {
            LogUtil.logInfo("SmartCalendarDB", "updateBackGround illegal parameter , return");
            return;
        }

        database.beginTransaction();
        // Delete old data, then insert new data
		try {
			// The whole table is cleared, unlike holidays, which are cleared by id.
			database.execSQL("delete from background");
		} catch (Exception e) {
			LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
		}
        // Insert new data
        for (int i = 0; i < backgrounds.size(); ++i) {
            BackgroundDescription bg = (BackgroundDescription) backgrounds.get(i);

            ContentValues values = new ContentValues();
            values.put("id", bg.getId());
            values.put("name", bg.getName());
            values.put("url", bg.getUrl());
            values.put("path", bg.getPath());
            values.put("starttime", bg.getStartTime());
            values.put("endtime", bg.getEndTime());

            // The thumbnail URL, thumbnail path and description are stored in the columns named
            // city, title and subtitle; readers must use the same mapping.
            values.put("city", bg.getThumbnailUrl());
            values.put("title", bg.getThumbnailPath());
            values.put("subtitle", bg.getDescription());

            try {
                database.insert("background", null, values);
            } catch (Exception e) {
                LogUtil.logInfo("SmartCalendarDB", "database op exception: " + e);
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();
        notifyObservers(false, 105);
    }

    /**
     * An event counts here only with alarmtype 3 and a matching subid. A query failure reads as
     * false.
     */
    public boolean isBurstEventExist(String subId) {
        final String selection = "select * from normal_calendar where alarmtype = 3 and subid = ?";
        Cursor c = null;
        boolean isExist = false;
        try {
            c = database.rawQuery(selection, new String[] {
                subId
            });
            if (null != c && c.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            LogUtil.logErrorFormat("SmartCalendarDB", "isBurstSCEventExist fail", e);
        } finally {
            if (null != c) {
                c.close();
            }
        }
        return isExist;
    }

    /**
     * Repeat type 0 means a one-off event. Any other value takes the repeating path, and the
     * callee's row count is returned unchanged.
     */
    public int editSyncEvent(SCEvent newSCEvent, SCEvent oldSCEvent) {
        int result = 0;
        LogUtil.logInfo("SmartCalendarDB", "editSyncEvent");
        if (newSCEvent.getRepeatType() == 0) {
            LogUtil.logInfo("SmartCalendarDB", "editNormalSyncEvent");
            result = editNormalSyncEvent(newSCEvent, oldSCEvent);
        } else {
            LogUtil.logInfo("SmartCalendarDB", "editRepeatSyncEvent");
            result = editRepeatSyncEvent(newSCEvent, oldSCEvent);
        }
        return result;
    }

    /**
     * Builds an SCEvent from one system calendar event, with a fixed Asia/Shanghai time zone.
     * Returns null when no row matches or the query fails.
     */
    public SCEvent getExchangeEventById(int eventId) {
        Cursor cursor = null;
        SCEvent event = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(Uri.parse("content://com.android.calendar/events"), null, "_id = "
                    + eventId, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String eventLocation = cursor.getString(cursor.getColumnIndex("eventLocation"));
                String description = cursor.getString(cursor.getColumnIndex("description"));
                long dtStart = cursor.getLong(cursor.getColumnIndex("dtstart"));
                long dtEnd = cursor.getLong(cursor.getColumnIndex("dtend"));
                int calendarId = cursor.getInt(cursor.getColumnIndex("calendar_id"));
                int allDay = cursor.getInt(cursor.getColumnIndex("allDay"));
                String rrule = cursor.getString(cursor.getColumnIndex("rrule"));
                String organizer = cursor.getString(cursor.getColumnIndex("organizer"));

                // eventId is passed through, so the result keeps its link to the provider row.
                event = new SCEvent(-2, title, eventLocation, description, dtStart, dtEnd, calendarId, allDay,
                        eventId, rrule, "", "Asia/Shanghai", 0L, organizer);
            }
        } catch (Exception e) {
            Log.e("SmartCalendarDB", "getExchangeEventById fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return event;
    }

    /**
     * Returns the provider's _sync_id for an event, an empty string when the row is absent or the
     * query fails, and possibly null when the column itself is null.
     */
    public String getSyncId(long eventId) {
        Cursor cursor = null;
        String syncId = "";
        ContentResolver contentResolver = context.getContentResolver();
        try {
            cursor = contentResolver.query(Uri.parse("content://com.android.calendar/events"), null, "_id = "
                    + eventId, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    syncId = cursor.getString(cursor.getColumnIndex("_sync_id"));
                }
            }
        } catch (Exception e) {
            Log.e("SmartCalendarDB", "getSyncId fail" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.d("SmartCalendarDB", "getSyncId eventId = " + eventId + " syncId = " + syncId);
        return syncId;
    }

}
