package com.baidu.smartcalendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's calendar provider for tests (authority com.android.calendar): calendars, events and
 * their instances (one per event, visible as its calendar is), in an in-memory database.
 */
public class FakeCalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider for the running test and returns it. */
    public static FakeCalendarProvider install() {
        return Robolectric.setupContentProvider(FakeCalendarProvider.class, "com.android.calendar");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT,"
                + " calendar_color INTEGER, visible INTEGER DEFAULT 1, calendar_access_level INTEGER DEFAULT 700)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT,"
                + " eventLocation TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER DEFAULT 0,"
                + " rrule TEXT, original_sync_id TEXT, eventTimezone TEXT, organizer TEXT)");
        db.execSQL("CREATE VIEW instances AS SELECT e._id AS event_id, e.title, e.eventLocation, e.description,"
                + " e.calendar_id, e.dtstart AS begin, e.dtend AS end, e.allDay, e.rrule, e.original_sync_id,"
                + " e.eventTimezone, e.dtstart, e.organizer, c.visible, c.calendar_displayName"
                + " FROM events e JOIN calendars c ON e.calendar_id = c._id");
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

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.get(0).equals("instances")) {
            String where = "begin <= " + Long.parseLong(path.get(3)) + " AND end >= " + Long.parseLong(path.get(2));
            return db.query("instances", projection, selection == null ? where : where + " AND (" + selection + ")",
                    selectionArgs, null, null, sortOrder);
        }
        if (path.size() > 1) {
            selection = "_id = " + Long.parseLong(path.get(1)) + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query(path.get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() > 1) {
            selection = "_id = " + Long.parseLong(path.get(1)) + (selection == null ? "" : " AND (" + selection + ")");
        }
        int count = db.update(path.get(0), values, selection, selectionArgs);
        // The device's provider notifies content://com.android.calendar, which reaches the observers of every path
        // below it; Robolectric only reaches those at or above the path notified, so the events path is named too.
        getContext().getContentResolver().notifyChange(Uri.parse("content://com.android.calendar"), null);
        getContext().getContentResolver().notifyChange(Uri.parse("content://com.android.calendar/events"), null);
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
