/*
 * The test writes a friends JSON file into the app's files directory, and the birthday list screen
 * reads it. Tapping the bottom bar imports the friends as birthday events and closes the screen. A
 * second import with one more friend must add only that friend, leaving three birthdays rather
 * than five.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Importing friends' birthdays from the Renren stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RennImportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    private void writeFriends(String json) throws Exception {
        // Overwrites the whole file in UTF-8, so each call replaces the friend list.
        Files.write(new File(app.getFilesDir(), "renn_friends.json").toPath(), json.getBytes("UTF-8"));
    }

    /**
     * Opens the list, idles the main looper so it loads, then taps the bottom bar to import.
     */
    private RennBirthdayListActivity importChecked() {
        RennBirthdayListActivity activity = Robolectric.buildActivity(RennBirthdayListActivity.class,
                new Intent(app, RennBirthdayListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ll_renn_birthday_bottom).performClick();
        return activity;
    }

    /**
     * Waits for at least count birthdays because the import runs in the background. A larger count
     * also passes, so callers check the exact size themselves.
     */
    private ArrayList waitForBirthdays(int count) throws InterruptedException {
        TestHelp.waitUntil(count + " birthdays",
                () -> CalendarDatabase.getInstance(app).getAllBirthdays().size() >= count);
        return CalendarDatabase.getInstance(app).getAllBirthdays();
    }

    @Test
    public void friendsAreImportedOnceAsBirthdays() throws Exception {
        writeFriends("[{\"id\":101,\"name\":\"张三\",\"birthday\":\"1988-3-9\"},"
                + "{\"id\":102,\"name\":\"李四\",\"birthday\":\"1990-11-20\"}]");
        RennBirthdayListActivity first = Robolectric.buildActivity(RennBirthdayListActivity.class,
                new Intent(app, RennBirthdayListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ListView) first.findViewById(R.id.listview_renn_birthday_list)).getAdapter().getCount());
        assertTrue(first.findViewById(R.id.ll_renn_birthday_bottom).isEnabled());
        first.findViewById(R.id.ll_renn_birthday_bottom).performClick();
        assertTrue(first.isFinishing());

        ArrayList all = waitForBirthdays(2);
        assertEquals(2, all.size());
        // Keyed by event id, which holds the friend's id as a string.
        HashMap<String, SCEvent> byId = new HashMap<String, SCEvent>();
        for (Object item : all) {
            byId.put(((SCEvent) item).getEventId(), (SCEvent) item);
        }
        SCEvent zhang = byId.get("101");
        assertEquals("张三", zhang.getName());
        // "1988-3-9" gives year 1988, month 3, day 9, so the month is not zero-based.
        assertEquals(1988, zhang.getBirthdayYear());
        assertEquals(3, zhang.getBirthdayMonth());
        assertEquals(9, zhang.getBirthdayDay());
        assertEquals(1, zhang.getCalendarType());

        // a friend added since: the second import adds only that one
        writeFriends("[{\"id\":101,\"name\":\"张三\",\"birthday\":\"1988-3-9\"},"
                + "{\"id\":102,\"name\":\"李四\",\"birthday\":\"1990-11-20\"},"
                + "{\"id\":103,\"name\":\"王五\",\"birthday\":\"1995-1-2\"}]");
        importChecked();
        assertEquals(3, waitForBirthdays(3).size());
        // Waiting 200 ms more gives any late duplicate writes time to land. The count must stay 3,
        // not 5 (2 + 3).
        Thread.sleep(200);
        assertEquals(3, CalendarDatabase.getInstance(app).getAllBirthdays().size());
    }
}
