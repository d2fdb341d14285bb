/*
 * Checks how the receiver reacts to three system broadcasts: boot completed, time changed and
 * connectivity change. Each test sends the broadcast, picks up the command intent the receiver
 * started, and passes that intent to a service controller by hand. It then reads the alarms the
 * service leaves in the shadow alarm manager. One controller serves each test, so the start ids go
 * 1, then 2. Singletons are reset after every test so that stored events and preferences do not
 * carry over into the next one.
 */
package com.baidu.smartcalendar.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.smartcalendar.StandInServerRule;
import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The system's broadcasts: a boot and a clock set put the alarms back; a network coming up runs the due sync. */
@RunWith(RobolectricTestRunner.class)
public class SmartCalendarRecevierTest {
    /**
     * Actions of the event alert, midnight and background poll alarms, used as keys to find the
     * pending alarm of each kind.
     */
    private static final String ALERT = "com.baidu.smartcalendar.receiver.sceventalarm";
    private static final String MIDNIGHT = "com.baidu.smartcalendar.receiver.daytimeup";
    private static final String POLL = "com.baidu.smartcalendar.receiver.backgroundtask";

    @Rule
    public StandInServerRule server = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    /** The service command the receiver started for the broadcast. */
    private Intent command(String action) {
        // Idling the main looper delivers the broadcast just sent, so the receiver has run before
        // its started intent is looked up; the action is the failure message when no intent was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent command = TestHelp.startedService(app, action);
        assertNotNull(action, command);
        return command;
    }

    @Test
    public void bootAndClockSetPutTheAlarmsBack() throws Exception {
        // The start of tomorrow plus 9 × 3,600,000 ms puts the event at nine in the morning
        // tomorrow, always in the future, so its alert must be scheduled.
        long at = CalendarUtils.getTomorrowStartMillis() + 9 * 3600000L;
        CalendarDatabase.getInstance(app).insertUserSCEvent(new SCEvent("体检", "体检", at));
        // after a reboot no alarm is pending and the service is not running
        assertNull(TestHelp.alarm(app, ALERT));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ServiceController<SmartCalendarService> service = TestHelp.startService(app);
        // Robolectric does not run a started service by itself, so the captured command is handed
        // to the controller with start id 1.
        service.withIntent(command("action_start_up")).startCommand(0, 1);
        assertEquals(at, TestHelp.alarmTime(app, ALERT));

        // the clock is set: the midnight alarm is worked out again
        ShadowAlarmManager.ScheduledAlarm midnight = TestHelp.alarm(app, MIDNIGHT);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        service.withIntent(command("action_system_time_change")).startCommand(0, 2);
        // The reset may finish off the test thread, so the check polls until a different midnight
        // alarm object is scheduled.
        TestHelp.waitUntil("the midnight alarm set again", () -> TestHelp.alarm(app, MIDNIGHT) != midnight);
        assertEquals(CalendarUtils.getTomorrowStartMillis(), TestHelp.alarm(app, MIDNIGHT).getTriggerAtMs());
    }

    @Test
    public void aNetworkComingUpRunsTheDueSync() throws Exception {
        ServiceController<SmartCalendarService> service = TestHelp.startService(app);
        TestHelp.alarmTime(app, POLL);
        // The service's start schedules the poll alarm; the current object is kept so the sync's
        // reschedule can be detected.
        ShadowAlarmManager.ScheduledAlarm poll = TestHelp.alarm(app, POLL);
        // two hours without a network: the hourly sync is due
        AppPreferences prefs = AppPreferences.getInstance(app);
        // A sync time 2 × 3,600,000 ms back is past the hourly interval, so a sync is due once a
        // network appears.
        long due = System.currentTimeMillis() - 2 * 3600000L;
        prefs.setLocalSyncTime(due);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the broadcast must not lead the receiver to start the connection
        // command.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(TestHelp.startedService(app, "action_connection_available"));

        // A connected and available Wi-Fi network makes the next connectivity broadcast count as
        // the network coming up.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        service.withIntent(command("action_connection_available")).startCommand(0, 2);
        // Both must hold: the sync stored a newer time than the due value, and it scheduled a new
        // poll alarm.
        TestHelp.waitUntil("the sync and the next poll",
                () -> prefs.getLocalSyncTime() > due && TestHelp.alarm(app, POLL) != poll);
    }
}
