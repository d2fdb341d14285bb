/*
 * Runs as a long-lived started service that keeps app-event, anniversary and system
 * calendar_alerts reminders scheduled, keeps the stay-on weather notification current, and
 * refreshes server-backed caches on a timer. When the educated preference is set, onCreate starts
 * a worker HandlerThread, registers the preference, database and calendar_alerts observers, arms
 * the midnight alarm and runs the first sync checks. onStartCommand turns each intent action into
 * a numbered message for ServiceHandler on that thread. Each alarm kind is a one-shot AlarmManager
 * broadcast with a fixed action and request code 0, so a new schedule replaces the pending one and
 * a cancel removes it. needsSync compares timestamps kept in AppPreferences and queues Volley
 * requests through MainApplication.
 */
package com.baidu.smartcalendar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.smartcalendar.MainApplication;
import com.baidu.smartcalendar.alert.AlarmAlertFullScreen;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.NetProtocol;
import com.baidu.smartcalendar.utils.NotificationUtil;
import com.baidu.smartcalendar.utils.ParamMap;
import com.baidu.smartcalendar.utils.UrlConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SmartCalendarService extends Service {

    private static final String TAG = "SmartCalendarService";
    /**
     * Projection for the calendar_alerts query. getNeedAlertList reads the cursor by position, so
     * both variants set in onCreate must keep the same order. The field is static and stays null
     * until onCreate fills it.
     */
    private static String[] calendarAlertColumns = null;
    /**
     * Set to the service itself in onCreate. The alarm, preference and notification helpers use
     * it.
     */
    Context appContext;
    CalendarDatabase calendarDbManager;
    /**
     * Posts message codes to ServiceHandler on the CalendarHandlerThread looper. It is null before
     * startWorkerThread and after stopWorkerThread. It also stays null for a service that stopped
     * itself in onCreate.
     */
    private Handler workerHandler;

    /**
     * Registered with AppPreferences in onCreate and removed in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener = new PreferenceListener(
            SmartCalendarService.this);

    /**
     * Field initializers run while the service is constructed on the main thread, so the
     * no-argument Handler binds to the main looper. The observer is added to CalendarDatabase in
     * onCreate and removed in onDestroy.
     */
    HandlerObserver calendarDataObserver =
            new SettingsObserver(
                    SmartCalendarService.this, new Handler());

    /**
     * Registered in onCreate for the calendar_alerts URI with notifyForDescendants set to true,
     * and also backed by a main-thread Handler.
     */
    private ContentObserver alertObserver = new CalendarObserver(
            SmartCalendarService.this,
            new Handler());

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logInfo(TAG, "onCreate ");

        appContext = this;
        // Without the educated flag the service stops before any thread, observer or alarm exists.
        // In that case workerHandler and calendarDbManager stay null.
        if (!AppPreferences.getInstance(appContext).isEducated()) {
            // not educated yet
            stopSelf();
            return;
        }

        // The two projections differ only at index 13: originalEvent before API 14 and
        // original_sync_id from API 14 on. Indexes 0 to 17 otherwise stay the same, which is what
        // the positional reads depend on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            calendarAlertColumns = new String[]{
                    "calendar_id",
                    "title",
                    "begin",
                    "end",
                    "allDay",
                    "minutes",
                    "eventLocation",
                    "description",
                    "alarmTime",
                    "state",
                    "event_id",
                    "organizer",
                    "rrule",
                    "originalEvent",
                    "eventTimezone",
                    "dtstart",
                    "_id",
                    "hasAlarm"
            };

        } else {
            calendarAlertColumns = new String[]{
                    "calendar_id",
                    "title",
                    "begin",
                    "end",
                    "allDay",
                    "minutes",
                    "eventLocation",
                    "description",
                    "alarmTime",
                    "state",
                    "event_id",
                    "organizer",
                    "rrule",
                    "original_sync_id",
                    "eventTimezone",
                    "dtstart",
                    "_id",
                    "hasAlarm"
            };
        }

        // Must come before anything posts to workerHandler, including the message 13 sent at the
        // end of onCreate.
        startWorkerThread();
        calendarDbManager = CalendarDatabase.getInstance(this);
        // Each reset cancels the pending alarm first and then runs an asynchronous task, so both
        // alarm kinds are rebuilt on every service start.
        resetSceventAlarm(appContext);
        resetAnniversaryAlarm(appContext);
        AppPreferences.getInstance(getApplicationContext()).registerPrefListener(prefChangeListener);
        calendarDbManager.addObserver(calendarDataObserver);

        if (isStayNotificationOn())
            NotificationUtil.showWeatherNotification(appContext);

        // 开启时检查更新
        needsSync();
        // 设置天数据更新时间
        cancelDaytimeAlarm(appContext);
        scheduleDaytimeAlarm(appContext);
        // The content observer sees changes to calendar_alerts and its descendants for as long as
        // the service lives.
        getContentResolver()
                .registerContentObserver(
                        Uri.parse("content://com.android.calendar/calendar_alerts"),
                        true, alertObserver);
        // The same SyncTask also runs from onCalendarAlertsTableChange, resetAllAlarms and
        // onTimeSet.
        new SyncTask(SmartCalendarService.this).execute();
        // 判断版本是否变化
        if (AppPreferences.getInstance(getApplicationContext()).checkVersionChanged())
            workerHandler.sendEmptyMessage(13);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand still runs after an onCreate that called stopSelf. Returning here keeps
        // the null workerHandler from being used, and START_NOT_STICKY stops the system from
        // restarting the service.
        if (!AppPreferences.getInstance(appContext).isEducated()) {
            // not educated yet
            stopSelf();
            return START_NOT_STICKY;
        }
        // A sticky restart delivers a null intent. The service then stays alive without queuing
        // any work.
        if (null == intent || null == intent.getAction()) {
            return START_STICKY;
        }

        String action = intent.getAction();

        LogUtil.logInfo(TAG, "onStart action:" + action);

        // each action is handed to the worker thread as a message code
        if (action.equals("action_start_up")) {
            workerHandler.sendEmptyMessage(1);
        }else if (action.equals("action_scevent_alarm")) {
            // triggered by alarm event
            Message msg = workerHandler.obtainMessage(2);
            msg.setData(intent.getExtras());
            workerHandler.sendMessage(msg);
        }else if (action.equals("action_annversary_alarm")) {
            // triggered by anniversary event
            Message msg = workerHandler.obtainMessage(
                    12);
            msg.setData(intent.getExtras());
            workerHandler.sendMessage(msg);
        } else if (action.equals("action_enter_main_activity")) {
            workerHandler.sendEmptyMessage(3);
        } else if (action.equals("action_system_time_change")) {
            workerHandler.sendEmptyMessage(4);
        } else if (action.equals("action_background_polling_alarm")) {
            workerHandler.sendEmptyMessage(5);
        } else if (action.equals("action_connection_available")) {
            workerHandler.sendEmptyMessage(6);
        } else if (action.equals("action_day_time_up")) {
            workerHandler.sendEmptyMessage(7);
        } else if (action.equals("action_location_changed")) {
            workerHandler.sendEmptyMessage(8);
        }else if(action.equals("action_exchange_event_alarm")){
            // Carries the calendar_alerts list built by resetExchangeEventAlarm on to
            // handleExchangeEventAlarm.
            Message msg = workerHandler.obtainMessage(9);
            msg.setData(intent.getExtras());
            workerHandler.sendMessage(msg);
        }else if(action.equals("action_sync_constellation")){
            workerHandler.sendEmptyMessage(10);
        }else if (action.equals("action_force_update")) {
            // triggered when update channel update
            workerHandler.obtainMessage(11,
                    intent.getIntExtra("channel_id", -1), 0)
                    .sendToTarget();
        }
        // Unrecognised actions fall through without posting anything.
        return START_STICKY;
    }

    /**
     * 事件提醒handler
     */
    void handleSceventAlarm(Message msg) {

        // Reads the list that scheduleSceventAlarm stored under scevent_list in the alarm intent.
        ArrayList<SCEvent> list = msg.getData().getParcelableArrayList(
                "scevent_list");

        ArrayList<SCEvent> alertEventList = new ArrayList<SCEvent>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < list.size(); i++) {
            SCEvent event = list.get(i);
            LogUtil.logInfo(TAG, "handleSCEventAlarm event = " + event);

            // An entry more than 300000 ms (5 minutes) past its normal alert time ends the loop,
            // so it and every later entry are skipped. For example, an alert at 10:00 handled at
            // 10:06 stops here, while one handled at 10:04 goes on.
            if (now - event.getNormalAlertTime() > 300000L) {
                LogUtil.logInfo(TAG, "event was expired !");
                break;
            }
            // Each handled event is dismissed in the database first. Type 0 events go to the
            // full-screen alert and every other type gets a notification.
            calendarDbManager.dismissEvent(event);
            if (event.getType() == 0) {
                alertEventList.add(event);
            } else {
                NotificationUtil.notifyEvent(appContext, event);
            }
        }

        // One activity launch shows all type-0 events together. FLAG_ACTIVITY_NEW_TASK is required
        // to start an activity from a service context.
        if (alertEventList != null && alertEventList.size() > 0) {
            Intent intent = new Intent(this, AlarmAlertFullScreen.class);
            intent.putExtra("event", alertEventList);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        }
        // The alarm is one-shot, so the next one is worked out again after handling this one.
        resetSceventAlarm(appContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo(TAG, "onDestroy");

        // calendarDbManager is only assigned when onCreate gets past the educated check.
        if(calendarDbManager != null)
            calendarDbManager.unregisterObserver(calendarDataObserver);
        AppPreferences.getInstance(getApplicationContext()).unregisterPrefListener(prefChangeListener);
        getContentResolver().unregisterContentObserver(alertObserver);
        // Quits the worker looper, which ends the HandlerThread.
        stopWorkerThread();

    }

    /**
     * Passed to getAnniversaryTitle in handleAnniversaryAlarm.
     */
    static final int ALERT_LENGTH = 5;

    /**
     * Calculate next alarm time.
     */
    private ArrayList<AlarmEntry> getNextAlertList(ArrayList<AlarmEntry> list) {
        ArrayList<AlarmEntry> next_list = new ArrayList<AlarmEntry>();
        // The list is sorted by alarm time; find the first entry that fires
        // after now and collect every entry sharing that fire time.
        long now = System.currentTimeMillis();

        int pos = 0;

        // pos stops at the first future entry. When no entry lies in the future, pos ends at
        // list.size() and next_list stays empty.
        for (pos = 0; pos < list.size(); pos++) {
            if (now < list.get(pos).time) {
                next_list.add(list.get(pos));
                break;
            }
        }
        if (next_list.size() > 0) {

            // Sorting puts equal times next to each other, but the loop still scans to the end.
            // For example, with now=1000 and times [500,1500,1500,2000], pos=1 and next_list gets
            // both 1500 entries while 2000 is skipped. An entry whose time equals now is never
            // chosen.
            for (int i = pos + 1; i < list.size(); i++) {
                if (next_list.get(0).time == list.get(i).time) {
                    next_list.add(list.get(i));
                }
            }
        }

        LogUtil.logInfo(TAG, "getNextNeedAlertList size = " + next_list.size());
        return next_list;
    }

    /**
     * 天数据更新闹钟，也是通知栏更新时间
     */
    final void onDayTimeUp() {
        // The midnight alarm is one-shot, so each firing cancels and re-arms it for the next
        // midnight before refreshing the notification for the new day.
        cancelDaytimeAlarm(appContext);
        scheduleDaytimeAlarm(appContext);

        if (isStayNotificationOn())
            NotificationUtil.showWeatherNotification(appContext);

        // When queryMaxIdByChannel returns true, an analytics event is logged.
        if(calendarDbManager.queryMaxIdByChannel())
            AnalyticsEvents.logEvent040106(appContext);
    }

    /**
     * Uses the same action and request code 0 as cancelDaytimeAlarm, so the PendingIntents match
     * and a new set replaces any pending midnight alarm.
     */
    private static void scheduleDaytimeAlarm(Context context) {
        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.smartcalendar.receiver.daytimeup");
        PendingIntent daytimeUpIntent =
                PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // set up next 00:00am alarm.
        long next = CalendarUtils.getTomorrowStartMillis();
        // RTC_WAKEUP follows the wall clock, which is why onTimeSet re-arms this alarm after a
        // clock change.
        mgr.set(AlarmManager.RTC_WAKEUP, next, daytimeUpIntent);
    }

    private static void cancelDaytimeAlarm(Context context) {
        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.smartcalendar.receiver.daytimeup");
        PendingIntent daytimeUpIntent =
                PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // cancel existing alarm
        mgr.cancel(daytimeUpIntent);
    }

    /**
     * Receives one fire time and every event due at it. PendingIntent matching ignores extras, so
     * FLAG_UPDATE_CURRENT swaps in the new list and set replaces any earlier alarm with this
     * action.
     */
    final void scheduleSceventAlarm(
            Context context, long triggerTime,
            ArrayList<SCEvent> eventList) {

        for (int i = 0; i < eventList.size(); i++) {
            LogUtil.logInfo(TAG, "setSCEventAlarm event = " + eventList.get(i)
                    + " time = " + CalendarUtils.formatDateTime(triggerTime));
        }

        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.smartcalendar.receiver.sceventalarm");
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("scevent_list", eventList);
        intent.putExtras(bundle);

        PendingIntent scEventAlarm =
                PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mgr.set(AlarmManager.RTC_WAKEUP, triggerTime, scEventAlarm);
    }

    /**
     * Cancels first so that no alarm stays armed while EventAlarmTask runs asynchronously to work
     * out the replacement.
     */
    void resetSceventAlarm(Context context) {
        cancelSceventAlarm(context);
        new EventAlarmTask(SmartCalendarService.this).execute();
    }

    /**
     * Extras play no part in PendingIntent matching, so this bare intent cancels the alarm that
     * scheduleSceventAlarm set with its list.
     */
    private void cancelSceventAlarm(Context context) {
        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.smartcalendar.receiver.sceventalarm");
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // cancel existing alarm
        mgr.cancel(pendingIntent);
    }

    /**
     * Builds AlarmEntry objects for calendar_alerts rows with state = 0 and hasAlarm == 1, in
     * ascending alarmTime order, which getNextAlertList depends on. An exception is logged and the
     * entries gathered so far are returned. A non-null cursor is closed in finally.
     */
    private ArrayList<AlarmEntry> getNeedAlertList() {
        ArrayList<AlarmEntry> needAlertList = new ArrayList<AlarmEntry>();
        ContentResolver cr = appContext.getContentResolver();
        Cursor c = null;
        try {
            // Scheduled alerts, ordered by alarm time.
            c = cr.query(
                    Uri.parse("content://com.android.calendar/calendar_alerts"),
                    calendarAlertColumns,
                    "state = 0",
                    null,
                    "alarmTime ASC");

            // An empty cursor, or one without columns, gives an empty list.
            if (c != null && ((c.getCount() > 0) && (c.getColumnCount() > 0))) {
                while (c.moveToNext()) {
                    // Values are read by index to match calendarAlertColumns. alarmTime (index 8)
                    // is read last and state (index 9) is not read at all.
                    final int calendarId = c.getInt(0);
                    final String title = c.getString(1);
                    final long begin =
                            c.getLong(2);
                    final long end =
                            c.getLong(3);
                    final int allDay = c.getInt(4);
                    final int triggerTime = c.getInt(5);
                    final String startDate = c.getString(6);
                    final String endDate = c.getString(7);
                    final long eventId =
                            c.getLong(10);
                    final String organizer = c.getString(11);
                    final String repeatRules = c.getString(12);
                    final String origin =
                            c.getString(13);
                    final String eventTimezone = c.getString(14);
                    final long modify =
                            c.getLong(15);
                    final int serverId = c.getInt(16);
                    final long alarmTime =
                            c.getLong(8);
                    final int has_alarm = c.getInt(17);
                    // Column values go into SCEvent fields with other names: calendar_id into
                    // eventStatus, minutes into triggerTime, eventLocation and description into
                    // the date texts, event_id into snoozeTime, organizer into url, rrule into
                    // birthdayName, index 13 into note, eventTimezone into location, dtstart into
                    // modifyTime, and _id into sortOrder. Type is set to -2.
                    AlarmEntry entry = new AlarmEntry(this);
                    entry.event.setType(-2);
                    entry.event.setEventStatus(calendarId);
                    entry.event.setTitle(title);
                    entry.event.setBeginTime(begin);
                    entry.event.setEndTime(end);
                    entry.event.setAllDay(allDay);
                    entry.event.setTriggerTime(triggerTime);
                    entry.event.setStartDateText(startDate);
                    entry.event.setEndDateText(endDate);
                    entry.event.setSnoozeTime(eventId);
                    entry.event.setUrl(organizer);
                    entry.event.setBirthdayName(repeatRules);
                    entry.event.setNote(origin);
                    entry.event.setLocation(eventTimezone);
                    entry.event.setModifyTime(modify);
                    entry.event.setSortOrder(serverId);
                    entry.time = alarmTime;
                    LogUtil.logInfo(TAG, "getNeedAlertList eventId = " + eventId + " hasAlarm = " + has_alarm);
                    // Rows with any other hasAlarm value are read but dropped.
                    if (1 == has_alarm)
                        needAlertList.add(entry);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, "queryMaxIdByChannel fail"+e);
        } finally {
            if(c != null)
                c.close();
        }

        LogUtil.logInfo(TAG, "getNeedAlertList size = " + needAlertList.size());
        return needAlertList;
    }

    /**
     * 启动时恢复掉失的提醒
     */
    private ArrayList<AlarmEntry> getMissedAlertList(ArrayList<AlarmEntry> list){
        ArrayList<AlarmEntry> missedList = new ArrayList<AlarmEntry>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < list.size(); i++) {
            AlarmEntry entry = list.get(i);
            // An entry counts as missed when its alarm time has passed but the event has not yet
            // ended. For example, with now at 10:30, an alarm at 10:00 and an end at 11:00 is
            // missed, while an end at 10:15 is left out.
            if(entry.time < now && entry.event.getEndTime() > now) {
                missedList.add(entry);
                LogUtil.logInfo(TAG, "missed alert: title = " + entry.event.getTitle());
            }
        }
        LogUtil.logInfo(TAG, "getMissedAlertList size = " + missedList.size());
        return missedList;
    }

    /************** Exchange 事件提醒 ************************/

    final void onCalendarAlertsTableChange() {
        // Each call runs a new SyncTask, as onCreate does.
        LogUtil.logInfo(TAG, "onCalendarAlertsTableChange");
        new SyncTask(SmartCalendarService.this).execute();
    }

    /**
     * Uses the scevent_list key like the app-event alarm but its own action, so the two alarm
     * kinds never match or replace each other.
     */
    private void scheduleExchangeEventAlarm(Context context, long triggerTime,
                                            ArrayList<SCEvent> eventList) {
        for (int i = 0; i < eventList.size(); i++) {
            LogUtil.logInfo(TAG, "setExchangeEventAlarm event title = " + eventList.get(i).getTitle()
                    + " time = " + CalendarUtils.formatDateTime(triggerTime));
        }

        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.smartcalendar.receiver.exchangeeventalarm");
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("scevent_list", eventList);
        intent.putExtras(bundle);

        PendingIntent scEventAlarm = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mgr.set(AlarmManager.RTC_WAKEUP, triggerTime, scEventAlarm);
    }

    void handleExchangeEventAlarm(Message msg) {

        Bundle bundle = msg.getData();
        CalendarDatabase db = CalendarDatabase
                .getInstance(appContext);
        ArrayList<SCEvent> events = bundle.getParcelableArrayList("scevent_list");
        // Shows every received event in one full-screen alert. Each alert row is then marked fired
        // by the _id that getNeedAlertList stored in sortOrder. No expiry check runs here, and no
        // next alarm is set here.
        if (events != null && events.size() > 0) {
            Intent intent = new Intent(this, AlarmAlertFullScreen.class);
            intent.putExtra("event", events);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
            LogUtil.logInfo(TAG, "handleExchangeEventAlarm size = " + events.size());
            for (int i = 0; i < events.size(); i++) {
                db.setAlertEventFired(events.get(i).getSortOrder());
            }
        }

    }

    final void resetExchangeEventAlarm(Context context) {
        // Cancels the pending alert alarm and shows alerts whose time has passed while their event
        // is still running, then marks those fired. It then schedules one alarm at the earliest
        // future alarm time, carrying every entry due at that time.
        cancelExchangeEventAlarm(context);
        CalendarDatabase db = CalendarDatabase.getInstance(context);

        ArrayList<AlarmEntry> nexList;
        ArrayList<SCEvent> alertList = new ArrayList<SCEvent>();
        ArrayList<SCEvent> expiredList = new ArrayList<SCEvent>();
        ArrayList<AlarmEntry> needAlertList = getNeedAlertList();

        // Both sublists come from one snapshot. An entry can't be in both, because missed needs
        // time < now and next needs time > now.
        ArrayList<AlarmEntry> lostList = getMissedAlertList(needAlertList);
        nexList = getNextAlertList(needAlertList);

        if (lostList.size() > 0) {
            for (int i = 0; i < lostList.size(); i++) {
                SCEvent tem = lostList.get(i).event;
                expiredList.add(tem);
            }
        }

        if (expiredList != null && expiredList.size() > 0) {
            Intent intent = new Intent(this, AlarmAlertFullScreen.class);
            intent.putExtra("event", expiredList);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        }

        // Marks each shown entry by the _id held in sortOrder, after the activity has been
        // started.
        for (int i = 0; i < expiredList.size(); i++) {
            db.setAlertEventFired(expiredList.get(i).getSortOrder());
        }

        if (nexList.size() > 0) {
            // Every entry in nexList shares this time, as getNextAlertList built it.
            long next_trigger_time = nexList.get(0).time;
            LogUtil.logInfo(TAG, "resetExchangeEventAlarm next trigger time is " + CalendarUtils.formatDateTime(next_trigger_time));
            for (int i = 0; i < nexList.size(); i++) {
                alertList.add(nexList.get(i).event);
            }
            scheduleExchangeEventAlarm(context, next_trigger_time, alertList);
        } else {
            LogUtil.logInfo(TAG, "resetExchangeEventAlarm: no event to be set");
        }
    }

    private void cancelExchangeEventAlarm(Context context) {
        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.smartcalendar.receiver.exchangeeventalarm");
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // cancel existing alarm
        mgr.cancel(pendingIntent);
    }

    /*************** background polling ******************/

    private void stopWorkerThread() {
        // Looper.quit discards messages still queued and lets the HandlerThread finish. Nulling
        // the field stops later posts from reaching a dead looper.
        if (workerHandler != null){
            workerHandler.getLooper().quit();
            workerHandler = null;
        }
    }

    /**
     * ServiceHandler gets this service and the new thread's looper, so every message code runs off
     * the main thread.
     */
    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread("CalendarHandlerThread");
        thread.start();

        workerHandler = new ServiceHandler(this, thread.getLooper());
    }

    /**
     * Uses the elapsed-realtime clock, so the one-hour poll is not shifted by wall-clock changes.
     * For example, elapsed 5,000,000 ms schedules the poll at 8,600,000. Cancel-then-set keeps
     * only one poll pending.
     */
    private void scheduleBackgroundTask() {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        long nextTimeMillis = currentTimeMillis + intervalMillis;
        AlarmManager mgr = (AlarmManager) this
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.smartcalendar.receiver.backgroundtask");
        PendingIntent backgroundTaskAlarm = PendingIntent.getBroadcast(
                this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mgr.cancel(backgroundTaskAlarm);
        // scheduled near future alarm
        mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                nextTimeMillis, backgroundTaskAlarm);
        LogUtil.logDebug(TAG, "set up alarm on boot completed");
    }

    // Timer for dispatching sync msg
    public static long intervalMillis = 60 * 60 * 1000;

    /************** 星座信息更新 ************************/
    final boolean checkConstellation() {
        LogUtil.logInfo(TAG, "checkConstellation start...");

        long configSyncTime = AppPreferences.getInstance(getApplicationContext())
                .getConstellationSyncTime();
        long now = System.currentTimeMillis();
        String constellation = AppPreferences.getInstance(getApplicationContext()).getSelectedConstellation();

        // dayStart is local midnight today, so 15:42 becomes 00:00:00.000 of the same date. It is
        // the key used to look up stored constellation info.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long dayStart = calendar.getTimeInMillis();
        // 无星座信息或者没有设置星座或者当日已有星座信息都不需要更新
        if(!TextUtils.isEmpty(constellation) && CalendarDatabase.getInstance(this).getConstellationInfo(dayStart, constellation) == null){
            LogUtil.logInfo(TAG, "checkConstellation syncConstellation");
            // Returns true only when a request was actually sent.
            NetProtocol.checkConstellation(new String[]{constellation}, now,
                    configSyncTime,
                    getApplicationContext(), null);
            return true;
        }
        return false;
    }

    /**
     * Every check runs because each if stands alone, in the order calendar, weather, config,
     * constellation, covers. The result is true when any of them started a request.
     */
    private boolean needsSync() {
        boolean needed = false;
        if (checkCalendarCache())
            needed = true;
        if (checkWeatherCache())
            needed = true;
        if (checkDailyStats())
            needed = true;
        if(checkConstellation())
            needed = true;
        if (checkStatsCache())
            needed = true;

        return needed;
    }

    private boolean checkCalendarCache() {
        boolean needed = false;
        LogUtil.logDebug(TAG, "check calendar()");
        long localSyncTime = AppPreferences.getInstance(getApplicationContext())
                .getLocalSyncTime();
        long now = System.currentTimeMillis();
        // The cache expires after intervalMillis (3,600,000 ms, one hour), so a last sync at 09:00
        // with now at 10:01 triggers a sync. The method returns true even when requestCalendarSync
        // then finds no interests and sends nothing.
        if (now - localSyncTime > intervalMillis) {
            requestCalendarSync();
            LogUtil.logDebug(TAG,
                    "calendar cache expire, sync calendar...............");
            needed = true;
        } else {
            LogUtil.logDebug(TAG, "calendar cache time diff........."
                    + (now - localSyncTime));
        }
        return needed;
    }

    /**
     * Posts the result of queryFocusedUserInterestByType(channelId, false) to the check-list URL
     * as a FormStringRequest handled by JsonParseListener. It leaves the local sync time
     * untouched, and an empty or null list sends nothing.
     */
    void requestChannelSync(int channelId) {
        List<UserInterest> list = CalendarDatabase.getInstance(getApplicationContext())
                .queryFocusedUserInterestByType(channelId, false);

        LogUtil.logDebug(TAG, "syncCalendar url" + UrlConstants.getCheckListUrl(SmartCalendarService.this));

        if (list == null || list.size() == 0) {
            LogUtil.logDebug(TAG, "not userinterest to sync");
            return;
        }

        ParamMap param = UrlConstants.buildIdVersParams(list);

        FormStringRequest request = new FormStringRequest(this,
                Request.Method.POST,
                UrlConstants.getCheckListUrl(SmartCalendarService.this),
                new JsonParseListener(this),
                new LoggingErrorListener(this),
                param);

        MainApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * The sync time is stored before the query. That way an empty interest list still waits a full
     * interval before the next attempt.
     */
    private void requestCalendarSync() {
        AppPreferences.getInstance(getApplicationContext())
                .setLocalSyncTime(System.currentTimeMillis());
        List<UserInterest> list = CalendarDatabase.getInstance(getApplicationContext())
                .queryFocusedUserInterest(false);

        String calendarUrl = UrlConstants.getCheckListUrl(SmartCalendarService.this);
        LogUtil.logDebug(TAG, "syncCalendar url" + calendarUrl);

        if (list == null || list.size() == 0) {
            LogUtil.logDebug(TAG, "not userinterest to sync");
            return;
        }

        // Params built by buildIdVersParams from the list are posted as a form, and the response
        // goes to CalendarSyncListener or CalendarSyncErrorListener.
        ParamMap param = UrlConstants.buildIdVersParams(list);

        FormJsonRequest request = new FormJsonRequest(this,
                Request.Method.POST,
                calendarUrl,
                null,
                new CalendarSyncListener(this),
                new CalendarSyncErrorListener(this),
                param);

        MainApplication.getInstance().addToRequestQueue(request);
    }

    private boolean checkWeatherCache() {
        boolean needed = false;

        long localSyncTime = AppPreferences.getInstance(getApplicationContext())
                .getWeatherSyncTime();
        long now = System.currentTimeMillis();

        long pm25Time = AppPreferences.getInstance(getApplicationContext()).getPm25Time();

        String city = AppPreferences.getInstance(getApplicationContext()).getCityName();
        String cityCode = AppPreferences.getInstance(getApplicationContext()).getCityCode();
        // With no city code, no request is made. A full refresh is due after 21600000 ms (6
        // hours); otherwise a PM2.5-only refresh is due after intervalMillis. For example, weather
        // 3 h old with PM2.5 2 h old sends a PM2.5 request, while weather 7 h old sends a full
        // one.
        if (!TextUtils.isEmpty(cityCode)) {
            // 6 hours to live for weather
            if (now - localSyncTime > 21600000L) {
                requestWeather(now, localSyncTime, city, cityCode, false, false);
                LogUtil.logDebug(TAG, "weather cache expire, sync weather............");
                needed = true;
            } else if (now - pm25Time > intervalMillis) {
                requestWeather(now, localSyncTime, city, cityCode, false, true);
                LogUtil.logDebug(TAG, "pm 25 cache expire, sync pm25............");
                needed = true;
            } else {
                LogUtil.logDebug(TAG,
                        "weather cache time diff......." + (now - localSyncTime));
            }
        } else {
            LogUtil.logDebug(TAG, "check weather, no city............");
        }
        return needed;
    }

    private void requestWeather(long now, long localSyncTime, String currentLocation,
            String cityCode,
            boolean force, boolean pm25) {
        // A full request stamps both the weather time and the PM2.5 time, and a PM2.5 request
        // stamps only the PM2.5 time. Stamping before the response arrives means checks made in
        // the meantime see a fresh time and send nothing.
        if (!pm25)
            AppPreferences.getInstance(getApplicationContext())
                    .setWeatherSyncTime(now);
        AppPreferences.getInstance(getApplicationContext()).setPm25Time(now);
        String weatherUrl = null;
        // localSyncTime, cityCode and force pass through to the listeners unchanged.
        if (pm25)
            weatherUrl = UrlConstants.getWeatherPm25Url(currentLocation, this);
        else
            weatherUrl = UrlConstants.getWeatherUrl(currentLocation, this);
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                weatherUrl,
                null,
                new WeatherListener(this, pm25,
                        cityCode, force),
                new WeatherErrorListener(this, pm25,
                        localSyncTime, force));

        MainApplication.getInstance().addToRequestQueue(request);

    }

    // check whether it's time to update covers again
    private boolean checkStatsCache() {
        boolean needed = false;
        long localSyncTime = AppPreferences.getInstance(getApplicationContext())
                .getCoverSyncTime();
        long now = System.currentTimeMillis();
        // Covers are checked hourly, and NetProtocol.checkCoverUpdate receives both the current
        // time and the last one.
        if (now - localSyncTime > intervalMillis) {
            NetProtocol.checkCoverUpdate(now, localSyncTime,
                    getApplicationContext());
            needed = true;
        }
        return needed;
    }

    // check whether it's time to update configuritions again
    private boolean checkDailyStats() {
        boolean needed = false;
        long configSyncTime = AppPreferences.getInstance(getApplicationContext())
                .getConfigSyncTime();
        long now = System.currentTimeMillis();
        // 24*60*60*1000 is 86,400,000 ms, so the config check runs at most once a day.
        if (now - configSyncTime > 24 * 60 * 60 * 1000) {
            NetProtocol.checkConfigUpdate(now, configSyncTime,
                    getApplicationContext());
            needed = true;
        }
        return needed;
    }

    final void checkSyncOnConnect() {

        // Polling is armed only when at least one check started a request.
        if (needsSync())
            scheduleBackgroundTask();
    }

    /**
     * Unlike checkSyncOnConnect, this always re-arms the poll, so once it starts the hourly
     * polling keeps going.
     */
    final void onBackgroundPoll() {
        LogUtil.logDebug(TAG, "background trigger, check sync...............");
        needsSync();
        // set up next sync at the same token
        scheduleBackgroundTask();
    }

    final void onNetworkAvailable() {
        LogUtil.logDebug(TAG, "net work available");
        if (needsSync()) {
            scheduleBackgroundTask();
        }
    }

    /**
     * Sends a full weather request with force true whatever the cache age, passing a sync time six
     * hours back.
     */
    final void onLocationChanged() {
        long now = System.currentTimeMillis();
        String city = AppPreferences.getInstance(getApplicationContext()).getCityName();
        String cityCode = AppPreferences.getInstance(getApplicationContext()).getCityCode();
        if (!TextUtils.isEmpty(cityCode)) {
            requestWeather(now, now - 21600000L,
                    city, cityCode, true, false);

            LogUtil.logDebug(TAG, "location changed, sync weather............");
        } else {
            LogUtil.logDebug(TAG, "location changed, no city............");
        }
    }

    final void resetAllAlarms() {
        // Rebuilds the app-event and anniversary alarms, refreshes the notification and reruns
        // SyncTask. The midnight alarm is left as it is.
        resetSceventAlarm(appContext);
        resetAnniversaryAlarm(appContext);
        if (isStayNotificationOn())
            NotificationUtil.showWeatherNotification(appContext);
        new SyncTask(SmartCalendarService.this).execute();

    }

    final void onTimeSet() {
        if (isStayNotificationOn())
            // show real at once
            NotificationUtil.showWeatherNotification(appContext);
        LogUtil.logDebug(TAG, "time set, sync weather...............");
        // Sends a full weather request now with force false, whatever the cache age.
        syncWeatherOnTimeSet();
        // reset sync times so the next check syncs again
        AppPreferences.getInstance(getApplicationContext()).setLocalSyncTime(0);
        AppPreferences.getInstance(getApplicationContext()).setConfigSyncTime(0);
        AppPreferences.getInstance(getApplicationContext()).setCoverSyncTime(0);
        // The midnight, event and anniversary alarms are RTC times, so they are worked out again
        // against the new clock.
        cancelDaytimeAlarm(appContext);
        scheduleDaytimeAlarm(appContext);
        resetSceventAlarm(appContext);
        resetAnniversaryAlarm(appContext);
        new SyncTask(this).execute();

    }

    private void syncWeatherOnTimeSet() {
        // Matches onLocationChanged except that force is false.
        long now = System.currentTimeMillis();
        String city = AppPreferences.getInstance(getApplicationContext()).getCityName();
        String cityCode = AppPreferences.getInstance(getApplicationContext()).getCityCode();
        if (!TextUtils.isEmpty(cityCode)) {
            requestWeather(now, now - 21600000L,
                    city,
                    cityCode, false, false);
            LogUtil.logDebug(TAG, "time set, sync weather............");
        } else {
            LogUtil.logDebug(TAG, "time set, no city............");
        }
    }

    /*************** 节点更新 ************************/

    final void restoreAlerts() {
        // Starts the hourly background poll.
        scheduleBackgroundTask();
        // Interests with status 1 get fetchItemDetail and those with status 2 get
        // requestOnlineItem. A null list is skipped.
        List<UserInterest> scanList = CalendarDatabase.getInstance(
                appContext).queryUserInterestsByStatus(
                1);
        if (scanList != null) {
            for (UserInterest interest : scanList) {
                NetProtocol.fetchItemDetail(interest, appContext);
            }
        }
        List<UserInterest> detailList = CalendarDatabase.getInstance(
                appContext).queryUserInterestsByStatus(
                2);
        if (detailList != null) {
            for (UserInterest interest : detailList) {
                NetProtocol.requestOnlineItem(interest.getType(), interest.getId(),
                        appContext);
            }
        }
    }

    // /********************* 开关button ***********************/

    final void handleStayNotificationChange() {
        AppPreferences pref = AppPreferences
                .getInstance(appContext);
        LogUtil.logInfo("SmartCalendar", "handleStayNotificationChange b = " + pref.isKeyStayNotification());
        // Shows or cancels the stay-on notification to match the current preference.
        if (pref.isKeyStayNotification()) {
            NotificationUtil.showWeatherNotification(appContext);
        } else {
            // cancel
            NotificationUtil.cancelNotification(appContext);
        }
    }

    final boolean isStayNotificationOn() {
        return AppPreferences.getInstance(appContext)
                .isKeyStayNotification();
    }

    final void clearCalendarSettings() {
        // clear weather info
        AppPreferences.getInstance(appContext).savePm25(
                -2, 0L);

        // Saves -2 with time 0 through savePm25, then notifies weather observers through
        // CalendarDatabase.
        CalendarDatabase.getInstance(appContext).notifyWeatherChanged();

    }

    // /**************** AnniversaryHandler ********************/
    void resetAnniversaryAlarm(Context context) {
        // Cancels the pending anniversary alarm, then lets AnniversaryAlarmTask work out the next
        // one asynchronously.
        cancelAnniversaryAlarm(context);
        new AnniversaryAlarmTask(SmartCalendarService.this).execute();
    }

    /**
     * Extras are ignored in matching, so this cancels the alarm that scheduleAnniversaryAlarm set
     * with its list.
     */
    private void cancelAnniversaryAlarm(Context context) {
        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.smartcalendar.receiver.anniversaryalarm");
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        // cancel existing alarm
        mgr.cancel(pendingIntent);
    }

    /**
     * Uses the anniversaryalarm action, separate from the other alarm kinds. A new call replaces
     * the pending alarm and its list.
     */
    final void scheduleAnniversaryAlarm(
            Context context, long triggerTime, ArrayList<SCEvent> alarmList) {

        for (int i = 0; i < alarmList.size(); i++) {
            LogUtil.logInfo(TAG, "setAnniversaryAlarm event = " + alarmList.get(i)
                    + " time = " + CalendarUtils.formatDateTime(triggerTime));
        }

        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.baidu.smartcalendar.receiver.anniversaryalarm");
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("scevent_list", alarmList);
        intent.putExtras(bundle);

        PendingIntent alarm =
                PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mgr.set(AlarmManager.RTC_WAKEUP, triggerTime, alarm);
    }

    void handleAnniversaryAlarm(Message msg) {
        ArrayList<SCEvent> list = msg.getData().getParcelableArrayList(
                "scevent_list");

        ArrayList<SCEvent> alertEventList = new ArrayList<SCEvent>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < list.size(); i++) {
            SCEvent event = list.get(i);
            LogUtil.logInfo(TAG, "handleAnniversaryAlarm event = " + event);
            // Applies the same five-minute cut-off as handleSceventAlarm, measured from
            // happenTime, and an expired entry likewise ends the loop.
            long eventAlertTime = event.getHappenTime();
            // alarm timeout
            if (now - eventAlertTime > 300000L) {
                LogUtil.logInfo(TAG, "handleAnniversaryAlarm event was expired !");
                break;
            }
            // The title is rebuilt for the current time with ALERT_LENGTH before display. Nothing
            // is dismissed in the database, and every entry that has not expired goes to the
            // full-screen alert.
            event.setTitle(CalendarUtils.getAnniversaryTitle(this, event,
                    System.currentTimeMillis(), true, true, ALERT_LENGTH));
            alertEventList.add(event);
        }

        if (alertEventList != null && alertEventList.size() > 0) {
            Intent intent = new Intent(this, AlarmAlertFullScreen.class);
            intent.putExtra("event", alertEventList);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            startActivity(intent);
        }
        // Re-arms the one-shot anniversary alarm after handling.
        resetAnniversaryAlarm(appContext);
    }

}
