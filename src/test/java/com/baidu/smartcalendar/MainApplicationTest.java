/*
 * Checks two effects of the application start: the holiday map loaded from the assets, and the
 * broadcasts that tell widgets about changes to preferences, the app's database and the system
 * calendar.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the application sets up at its start. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void holidaysFromTheAssetsAreLoadedAtStart() throws InterruptedException {
        // The holidays load asynchronously, so the test polls until the map is set.
        TestHelp.waitUntil("the holidays", () -> MainApplication.getInstance().getHolidays() != null);
        Map holidays = MainApplication.getInstance().getHolidays();
        assertEquals(26, holidays.size());
        // Each holiday name maps to a festival page URL with the name percent-encoded as UTF-8.
        assertEquals("http://calendar.example/calendar/life/festival?name=%E5%85%83%E6%97%A6", holidays.get("元旦"));
    }

    @Test
    public void widgetsAreToldOfTheFirstWeekDayTheAppsEventsAndTheSystemCalendar() {
        Application application = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(application);
        // Drops the broadcasts sent during start, so only those caused below are seen.
        shadowOf(application).clearBroadcastIntents();
        // Adding 1 guarantees the stored value actually changes.
        prefs.setFirstDayOfWeek(prefs.getFirstDayOfWeek() + 1);
        CalendarDatabase.getInstance(application).notifyObservers(false, 101);
        application.getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
        // Delivers the queued observer callbacks on the main looper before the broadcasts are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // contains is used, so the order and any extra broadcasts do not matter.
        assertTrue(actions.contains("com.baidu.smartcalendar.appwidget.preferencechanged"));
        assertTrue(actions.contains("com.baidu.smartcalendar.appwidget.schedulechanged"));
        assertTrue(actions.contains("com.baidu.smartcalendar.appwidget.databasechanged"));
    }
}
