/*
 * Tests CalendarDatabase against its on-disk SQLite file. One test opens the file read-only after
 * getInstance and checks the schema version and table names. Another inserts a weekly event and
 * checks that getSCEventsGroupedByDay returns one list per day, with the event on each Monday. The
 * last test writes a version-1 file by hand, lets getInstance upgrade it, and checks that rows
 * survive and new columns and tables exist. Dates start from next Monday in local time.
 */
package com.baidu.smartcalendar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.smartcalendar.TestHelp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database: its schema, a weekly alert in day windows, and an upgrade. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDatabaseTest {
    /**
     * Milliseconds in one day; windows and expected times below are built from it.
     */
    private static final long DAY = 86400000L;

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    /** Next Monday 00:00 in the local time zone. */
    private static Calendar nextMonday() {
        // Time fields are cleared, then the loop advances at least one day. So when today is a
        // Monday the result is the Monday seven days later, never today.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        return day;
    }

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> names = new HashSet<String>();
        // sqlite_master lists every schema object; the type filter keeps tables only.
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null);
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        return names;
    }

    @Test
    public void freshInstallCreatesEveryTable() {
        // getInstance creates or opens the file. A separate read-only handle then inspects what it
        // built.
        CalendarDatabase.getInstance(context);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("smartcalendar.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(7, db.getVersion());
        Set<String> names = tables(db);
        db.close();
        for (String table : new String[] {"user_interest", "normal_calendar", "period_calendar", "holiday", "channel",
                "background", "weather", "weather_reflect", "deleted_news", "user_recommand", "constellation",
                "birthday", "match", "teamicon", "showdetail"}) {
            assertTrue(table, names.contains(table));
        }
    }

    @Test
    public void weeklyAlertFallsOnEachMondayOfTheWindow() {
        CalendarDatabase database = CalendarDatabase.getInstance(context);
        Calendar monday = nextMonday();
        // 8 hours after Monday midnight gives 08:00 on that Monday.
        long start = monday.getTimeInMillis() + 8 * 3600000L;
        SCEvent alert = new SCEvent("晨跑", "晨跑", start);
        alert.setBeginTime(start);
        alert.setTriggerTime(0);
        // With these settings the event recurs weekly, as the loop below checks.
        alert.setRepeatCount(3);
        // A positive result is taken as a successful insert.
        assertTrue(database.insertUserEvent(alert) > 0);

        // The window spans three weeks from Monday midnight, one list per day.
        ArrayList days = database.getSCEventsGroupedByDay(monday.getTimeInMillis(), monday.getTimeInMillis() + 21 * DAY,
                false);
        assertEquals(21, days.size());
        for (int i = 0; i < days.size(); i++) {
            ArrayList events = (ArrayList) days.get(i);
            // Only days 0, 7 and 14 hold an event, and each holds exactly one.
            assertEquals("day " + i, i % 7 == 0 ? 1 : 0, events.size());
            if (i % 7 == 0) {
                assertEquals("晨跑", ((SCEvent) events.get(0)).getTitle());
                // Each occurrence keeps the 08:00 time. For example, day 7 must be start + 7 ×
                // 86400000 = start + 604800000.
                assertEquals(start + i * DAY, ((SCEvent) events.get(0)).getHappenTime());
            }
        }
    }

    @Test
    public void upgradeFromVersionOneKeepsRows() throws Exception {
        // a device holding version 1: the database the app made at its start is dropped
        TestHelp.freshSingletons();
        context.deleteDatabase("smartcalendar.db");
        Calendar day = nextMonday();
        long stime = day.getTimeInMillis() + 9 * 3600000L;
        // Only two tables with the old column set are created, as a version-1 install would hold.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("smartcalendar.db"), null);
        old.execSQL("create table user_interest(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,id TEXT,name TEXT,"
                + "isfocus INTEGER,updatetime LONG,urlicon TEXT,urlweb TEXT,version TEXT)");
        old.execSQL("create table normal_calendar(_id INTEGER PRIMARY KEY AUTOINCREMENT,type INTEGER,id TEXT,"
                + "subid TEXT,name TEXT,title TEXT,content TEXT,message TEXT,urlicon TEXT,urlweb TEXT,stime LONG,"
                + "etime LONG,noticed INTEGER,deleted INTEGER,alerttime LONG)");
        // No _id is given, so AUTOINCREMENT assigns 1 to this first row, which queryUserSCEvent(1)
        // reads back.
        old.execSQL("insert into normal_calendar(type,title,content,stime,etime,noticed,deleted,alerttime) "
                + "values (0,'体检','体检'," + stime + ",0,0,0," + stime + ")");
        old.execSQL("insert into user_interest(type,id,name,isfocus) values (3,'t3_1','剧集',1)");
        // The stored version 1 makes SQLite's open helper run the upgrade path up to version 7
        // when the app opens the file.
        old.setVersion(1);
        old.close();

        CalendarDatabase database = CalendarDatabase.getInstance(context);

        SCEvent kept = database.queryUserSCEvent(1);
        assertEquals("体检", kept.getTitle());
        assertEquals(stime, kept.getHappenTime());
        // The upgraded row must report a display order of 0.
        assertEquals(0, kept.getDisplayOrder());
        assertTrue(database.isUserInterestExist("t3_1"));
        // The kept row must still be found in its own one-day window.
        ArrayList days = database.getSCEventsGroupedByDay(day.getTimeInMillis(), day.getTimeInMillis() + DAY, false);
        assertEquals(1, ((ArrayList) days.get(0)).size());

        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("smartcalendar.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        assertEquals(7, db.getVersion());
        Set<String> names = tables(db);
        // This query fails if the upgrade did not add these columns; a count of 1 shows the old
        // row is still there.
        Cursor columns = db.rawQuery("select relatelist, rule, allday from normal_calendar", null);
        assertEquals(1, columns.getCount());
        columns.close();
        db.close();
        for (String table : new String[] {"period_calendar", "holiday", "channel", "background", "weather",
                "weather_reflect", "deleted_news"}) {
            assertTrue(table, names.contains(table));
        }
    }
}
