package com.baidu.smartcalendar;

import static com.baidu.smartcalendar.TestHelp.agenda;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Visible calendars: the device's calendars listed from the calendar provider, hidden and shown again. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSelectActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private CalendarProviderStandIn provider;

    @Before
    public void freshState() throws Exception {
        provider = CalendarProviderStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void hidingASystemCalendarDropsItsEventsFromTheAgenda() throws Exception {
        // Both events fall on the current day, 10:00 to 11:00 and 19:00 to 21:00 counted from the
        // day's start, so the agenda lists both.
        long today = CalendarUtils.getDayStartMillis(System.currentTimeMillis());
        long work = provider.addCalendar("工作");
        provider.addCalendar("家庭");
        provider.addEvent(work, "周会", today + 10 * 3600000L, today + 11 * 3600000L);
        // The second calendar was inserted right after the first into a fresh table, so its row id
        // is work + 1 and this event belongs to it.
        provider.addEvent(work + 1, "聚餐", today + 19 * 3600000L, today + 21 * 3600000L);

        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putInt("educated_version", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Advances the main looper's clock 2.1 seconds so that work the main screen posts with a
        // delay has run before the summary is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.get().findViewById(R.id.homepage_schedule_abstract_container).performClick();
        TestHelp.waitUntil("both events", () -> agenda(main.get()).size() == 2);

        // The main screen is paused while the selection screen is in front and resumed afterwards,
        // the order a user's navigation produces.
        main.pause();
        CalendarSelectActivity select = Robolectric.buildActivity(CalendarSelectActivity.class).setup().get();
        ListView list = (ListView) select.findViewById(R.id.calendar_list);
        TestHelp.waitUntil("the calendars", () -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, select.findViewById(R.id.no_calendar).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("工作", ((TextView) row.findViewById(R.id.calendar_name)).getText().toString());
        // The item id passed is the calendar's row id; after the click the provider reads visible
        // = 0 for that row.
        list.performItemClick(row, 0, work);
        assertEquals(0, visible(work));
        select.finish();
        main.resume();

        TestHelp.waitUntil("the family event alone", () -> agenda(main.get()).size() == 1);
        assertEquals("聚餐", agenda(main.get()).get(0));
    }

    @Test
    public void aDeviceWithoutCalendarsSaysSo() throws Exception {
        CalendarSelectActivity select = Robolectric.buildActivity(CalendarSelectActivity.class).setup().get();
        TestHelp.waitUntil("the empty answer", () -> select.findViewById(R.id.no_calendar).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, select.findViewById(R.id.calendar_list).getVisibility());
    }

    private static int visible(long calendarId) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.android.calendar/calendars/" + calendarId), null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("visible"));
        }
    }
}
