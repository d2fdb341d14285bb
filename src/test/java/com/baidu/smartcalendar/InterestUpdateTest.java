package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.AppPreferences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A followed interest's events follow the server: on a "remind" push message and on the background sync. */
@RunWith(RobolectricTestRunner.class)
public class InterestUpdateTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * The CalendarDatabase singleton, shared with the app code under test.
     */
    private CalendarDatabase db;

    @Before
    public void followTvSeries() throws Exception {
        db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Type 3 is the same type that hasEvent later queries.
        db.addUserInterest(new UserInterest(3, "t3_s0_r21", "山河故人记", 0L, null, null), true);
        // The interest's description holds the data version, and reaching 5 means the first fetch
        // is done.
        TestHelp.waitUntil("the series' data version",
                () -> "5".equals(db.getUserInterestById("t3_s0_r21").getDescription()));
        // The new episode must be absent at the start, so finding it later proves an update ran.
        assertFalse(hasEvent("山河故人记 第15集"));
    }

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    /** The server gives the series a new data version and a new episode. */
    private void publishNewEpisode() throws Exception {
        File items = new File(server.dataDir(), "items.tsv");
        List<String> lines = new ArrayList<String>();
        for (String line : Files.readAllLines(items.toPath(), StandardCharsets.UTF_8)) {
            // Only the series' row, found by its type and id prefix, has the version field after
            // -3 changed from 5 to 6. Every other line is copied unchanged.
            lines.add(line.startsWith("3\tt3_s0_r21\t") ? line.replace("\t-3\t5\t", "\t-3\t6\t") : line);
        }
        Files.write(items.toPath(), lines, StandardCharsets.UTF_8);
        File events = new File(server.dataDir(), "events.tsv");
        lines = Files.readAllLines(events.toPath(), StandardCharsets.UTF_8);
        // Appends a row for the series whose message text is the one hasEvent and
        // waitForNewEpisode look for.
        lines.add("t3_s0_r21\te223\t2\t2 20:00\t\t山河故人记 第15集\t后天更新\t\t\t");
        Files.write(events.toPath(), lines, StandardCharsets.UTF_8);
    }

    private boolean hasEvent(String message) {
        // Scans every type-3 event over all time and matches on the message text.
        for (Object o : db.getSCEventByType(0L, Long.MAX_VALUE, 3)) {
            if (message.equals(((SCEvent) o).getMessage())) {
                return true;
            }
        }
        return false;
    }

    private void waitForNewEpisode() throws Exception {
        // Requiring both conditions makes the wait end only once the events and the stored version
        // have both changed.
        TestHelp.waitUntil("the new episode", () -> hasEvent("山河故人记 第15集")
                && "6".equals(db.getUserInterestById("t3_s0_r21").getDescription()));
    }

    @Test
    public void remindPushMessageFetchesTheInterestsNewEvents() throws Exception {
        publishNewEpisode();
        Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        // remindId names the interest and dataver carries the new version, 6.
        push.putExtra("message", "{\"type\":\"remind\",\"remindId\":\"t3_s0_r21\",\"dataver\":\"6\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        waitForNewEpisode();
    }

    @Test
    public void backgroundSyncFetchesChangedInterestsAndTheConfigHolidays() throws Exception {
        publishNewEpisode();
        Application app = RuntimeEnvironment.getApplication();
        TestHelp.startService(app);
        waitForNewEpisode();

        // The config's holidays: New Year 2027 is three days off.
        long start = TestHelp.date(2027, 1, 1).getTimeInMillis();
        TestHelp.waitUntil("the holidays", () -> db.getHolidaysInRange(start, start + 2 * 86400000L).size() == 3);

        // The next midnight's refresh and (on a first start) the hourly poll are scheduled.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DATE, 1);
        assertEquals(midnight.getTimeInMillis(),
                TestHelp.alarm(app, "com.baidu.smartcalendar.receiver.daytimeup").triggerAtTime);
        // The hourly alarm may be set after the daytimeup one, so it is polled.
        TestHelp.waitUntil("the hourly poll",
                () -> TestHelp.alarm(app, "com.baidu.smartcalendar.receiver.backgroundtask") != null);
    }

    @Test
    public void forceUpdateOfAChannelFetchesItsChangedInterests() throws Exception {
        publishNewEpisode();
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setConfirmProtocol(true);
        // The hourly check has just run, so only the channel's own update fetches.
        prefs.setLocalSyncTime(System.currentTimeMillis());
        Intent force = new Intent(RuntimeEnvironment.getApplication(), SmartCalendarService.class);
        force.setAction("action_force_update");
        // The channel id 3 matches the series' interest type.
        force.putExtra("channel_id", 3);
        // create followed by startCommand delivers the intent to onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(SmartCalendarService.class, force).create().startCommand(0, 1);
        waitForNewEpisode();
    }
}
