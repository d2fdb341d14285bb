package com.baidu.smartcalendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * Stands in for the device's calendar provider (content://com.android.calendar) in tests: calendars, events,
 * reminders and alerts in an in-memory database; instances shows each event once, visible as its calendar is;
 * calendar_alerts reads the alerts joined with their events, as the provider's view does, and writes the alerts.
 */
public class CalendarProviderStandIn extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider for the running test and returns it. */
    public static CalendarProviderStandIn install() {
        return Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table calendars(_id integer primary key, calendar_displayName text, calendar_color integer,"
                + " ownerAccount text, calendar_access_level integer default 700, visible integer default 1)");
        db.execSQL("create table events(_id integer primary key, calendar_id integer, title text,"
                + " eventLocation text, description text, dtstart integer, dtend integer, allDay integer default 0,"
                + " rrule text, organizer text, _sync_id text, eventTimezone text, original_sync_id text,"
                + " hasAlarm integer, duration text)");
        db.execSQL("create table reminders(_id integer primary key, event_id integer, minutes integer,"
                + " method integer)");
        db.execSQL("create table alerts(_id integer primary key, event_id integer, begin integer,"
                + " end integer, alarmTime integer, state integer, minutes integer)");
        db.execSQL("create view instances as select e._id as event_id, e.title, e.eventLocation, e.description,"
                + " e.calendar_id, e.dtstart as begin, e.dtend as end, e.allDay, e.rrule, e.original_sync_id,"
                + " e.eventTimezone, e.dtstart, e.organizer, c.visible, c.calendar_displayName"
                + " from events e join calendars c on e.calendar_id = c._id");
        db.execSQL("create view calendar_alerts as select alerts._id as _id, event_id, begin, end, alarmTime,"
                + " state, minutes, calendar_id, title, eventLocation, description, allDay, rrule, organizer,"
                + " original_sync_id, eventTimezone, dtstart, hasAlarm from alerts join events"
                + " on events._id = alerts.event_id");
        return true;
    }

    public long addCalendar(String name) {
        ContentValues values = new ContentValues();
        values.put("calendar_displayName", name);
        values.put("calendar_color", 0xff3366cc);
        return db.insert("calendars", null, values);
    }

    public long addEvent(long calendarId, String title, long start, long end) {
        ContentValues values = new ContentValues();
        values.put("calendar_id", calendarId);
        values.put("title", title);
        values.put("dtstart", start);
        values.put("dtend", end);
        return db.insert("events", null, values);
    }

    /** The table of the uri's first path segment; an id segment narrows the selection to that row. */
    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2)
            return selection;
        String id = "_id = " + ContentUris.parseId(uri);
        return selection == null ? id : "(" + selection + ") and " + id;
    }

    private static String table(Uri uri, boolean write) {
        String table = uri.getPathSegments().get(0);
        return write && table.equals("calendar_alerts") ? "alerts" : table;
    }

    /**
     * The device's provider notifies content://com.android.calendar, which reaches the observers of every path below
     * it; Robolectric only reaches those at or above the path notified, so the paths the app observes are named too.
     */
    private void notifyChange() {
        for (String path : new String[] {"", "/events", "/calendar_alerts"}) {
            getContext().getContentResolver().notifyChange(Uri.parse("content://com.android.calendar" + path), null);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("instances")) {
            String where = "begin <= " + Long.parseLong(path.get(3)) + " and end >= " + Long.parseLong(path.get(2));
            return db.query("instances", projection, selection == null ? where : where + " and (" + selection + ")",
                    args, null, null, sort);
        }
        return db.query(table(uri, false), projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri, true), null, values);
        notifyChange();
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int rows = db.update(table(uri, true), values, where(uri, selection), args);
        notifyChange();
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int rows = db.delete(table(uri, true), where(uri, selection), args);
        notifyChange();
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
