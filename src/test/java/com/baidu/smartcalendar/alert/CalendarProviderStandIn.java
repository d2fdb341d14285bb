package com.baidu.smartcalendar.alert;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stands in for the system calendar provider (content://com.android.calendar) in tests: calendars,
 * events, reminders and alerts in an in-memory database; calendar_alerts reads the alerts joined
 * with their events, as the provider's view does, and writes the alerts.
 */
public class CalendarProviderStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table calendars(_id integer primary key, calendar_displayName text,"
                + " ownerAccount text, calendar_access_level integer, visible integer)");
        db.execSQL("create table events(_id integer primary key, calendar_id integer, title text,"
                + " eventLocation text, description text, dtstart integer, dtend integer, allDay integer,"
                + " rrule text, organizer text, _sync_id text, eventTimezone text, original_sync_id text,"
                + " hasAlarm integer)");
        db.execSQL("create table reminders(_id integer primary key, event_id integer, minutes integer,"
                + " method integer)");
        db.execSQL("create table alerts(_id integer primary key, event_id integer, begin integer,"
                + " end integer, alarmTime integer, state integer, minutes integer)");
        db.execSQL("create view calendar_alerts as select alerts._id as _id, event_id, begin, end, alarmTime,"
                + " state, minutes, calendar_id, title, eventLocation, description, allDay, rrule, organizer,"
                + " original_sync_id, eventTimezone, dtstart, hasAlarm from alerts join events"
                + " on events._id = alerts.event_id");
        return true;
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

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query(table(uri, false), projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri, true), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int rows = db.update(table(uri, true), values, where(uri, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int rows = db.delete(table(uri, true), where(uri, selection), args);
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
