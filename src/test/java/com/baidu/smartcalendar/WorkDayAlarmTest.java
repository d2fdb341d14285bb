/*
 * Robolectric tests save the workday alarm editor's default alarm and then check, through
 * CalendarDatabase, when it next rings and that switching it off in the alarm list removes it from
 * the upcoming events. A second test checks that AlertRingtoneService falls back to a built-in
 * ring when the online stream cannot be opened. saveDefaultAlarm drives the editor and its two
 * dialogs. fridayMorning fixes a reference time far enough ahead that the next ring is the
 * following Monday.
 */
package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.smartcalendar.alert.AlertRingtoneService;
import com.baidu.smartcalendar.alert.WorkAlertEditActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.OnlineStreamPlayer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Workday alarms: added in the editor for weekdays, listed, and switched off. */
@RunWith(RobolectricTestRunner.class)
public class WorkDayAlarmTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    /** 09:00 on the second Friday from today, so the alarm's start lies before it. */
    private static Calendar fridayMorning() {
        Calendar c = Calendar.getInstance();
        // Skipping a week first makes the Friday found at least seven days away, so an alarm saved
        // now has already started before it; on a Wednesday, for example, this lands on the Friday
        // nine days later.
        c.add(Calendar.DAY_OF_MONTH, 7);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.FRIDAY)
            c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The editor saves its default alarm, on weekdays with the online ringtone. */
    private static WorkAlertEditActivity saveDefaultAlarm() {
        WorkAlertEditActivity editor = Robolectric.buildActivity(WorkAlertEditActivity.class).setup().get();
        editor.findViewById(R.id.btn_alert_edit_save).performClick();
        // the default ringtone is online: allow playing it without wifi, then confirm
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        // Idling lets the second dialog appear, so getLatestDialog returns it rather than the
        // first one again.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        return editor;
    }

    @Test
    public void weekdayAlarmRingsOnMondayNotSaturdayUntilSwitchedOff() {
        // The editor finishes only once both dialogs have been confirmed.
        assertTrue(saveDefaultAlarm().isFinishing());

        CalendarDatabase database = CalendarDatabase.getInstance(app);
        Calendar friday = fridayMorning();
        // Events after Friday 09:00 must be exactly one: the next ring of the alarm just saved.
        ArrayList next = database.getLatestEvents(friday.getTimeInMillis());
        assertEquals(1, next.size());
        SCEvent ring = (SCEvent) next.get(0);
        assertEquals(-4, ring.getDisplayMode());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(ring.getNormalAlertTime());
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        // Counts days from Friday 09:00 to the ring, adding an hour before the integer division:
        // Monday 08:00 is 71 hours later, and (71 h + 1 h) / 24 h is 3, so Saturday and Sunday are
        // skipped.
        assertEquals(3, (ring.getNormalAlertTime() - friday.getTimeInMillis() + 3600000L) / 86400000L);
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));

        WorkDayAlarmActivity list = Robolectric.buildActivity(WorkDayAlarmActivity.class).setup().get();
        // The list's rows exist only after posted work runs, so the looper is idled before the
        // first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView alarms = (ListView) list.findViewById(R.id.alarm_list);
        // Unticking the first row's checkbox sets the stored alarm's repeat type to 1, and it no
        // longer appears among the events after Friday.
        alarms.getChildAt(0).findViewById(R.id.alarm_checkbox).performClick();
        assertEquals(1, ((SCEvent) database.getWorkAlarmList().get(0)).getRepeatType());
        assertEquals(0, database.getLatestEvents(friday.getTimeInMillis()).size());
    }

    @Test
    public void onlineRingtoneThatCannotBeOpenedFallsBackToTheBuiltInRing() throws Exception {
        saveDefaultAlarm();
        // The saved alarm's pid is what the service receives as ringId.
        long alarm = ((SCEvent) CalendarDatabase.getInstance(app).getWorkAlarmList().get(0)).getPid();

        // the online joke's stream cannot be opened; the built-in ring can
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://calendar.example/static/birds.mp3"),
                new IOException("unreachable"));
        Intent ring = new Intent(app, AlertRingtoneService.class).putExtra("ringId", (int) alarm)
                .putExtra("isWorkAlarm", true);
        // startCommand runs the service's start handling with the ring intent, naming the alarm
        // and marking it as a work alarm.
        Robolectric.buildService(AlertRingtoneService.class, ring).create().startCommand(0, 1);
        // mediaPlayer is read by reflection from the OnlineStreamPlayer singleton on each poll.
        Field player = OnlineStreamPlayer.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        // Passing means a player reached STARTED even though the online source threw, so the
        // built-in ring is playing.
        TestHelp.waitUntil("the built-in ring", () -> {
            try {
                MediaPlayer mp = (MediaPlayer) player.get(OnlineStreamPlayer.getInstance(app));
                return mp != null && shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }
}
