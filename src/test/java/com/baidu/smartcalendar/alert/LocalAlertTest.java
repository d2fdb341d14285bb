/*
 * Robolectric tests follow alerts stored in CalendarDatabase: saved from AlertEditActivity, read
 * back by day with getSCEventsGroupedByDay, scheduled as an alarm by SmartCalendarService, and
 * fired into AlarmAlertFullScreen and AlertRingtoneService. They also cover dismissing an alert,
 * weekly repetition, deleting this and following occurrences, and moving the time in the editor.
 * TestHelp starts the service, reads and fires the alarm registered under ALARM, and the service
 * handles it as the COMMAND action. Day windows are computed back from an hour set by tomorrowAt,
 * so each window starts at tomorrow's local midnight.
 */
package com.baidu.smartcalendar.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.OnlineStreamPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Local alerts: added in the editor, fired by their alarm, dismissed, repeated and deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalAlertTest {
    /**
     * Milliseconds in a day, added to a day's start to form one-day query windows.
     */
    private static final long DAY = 86400000L;
    private static final String ALARM = "com.baidu.smartcalendar.receiver.sceventalarm";
    private static final String COMMAND = "action_scevent_alarm";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    /**
     * Tomorrow at the given hour with the smaller fields zeroed; tomorrowAt(0) is tomorrow's
     * midnight.
     */
    private static Calendar tomorrowAt(int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void alertAddedInTheEditorIsInThatDaysAgenda() {
        Calendar at = tomorrowAt(10);
        Intent intent = new Intent(app, AlertEditActivity.class);
        // The editor opens on tomorrow at 10:00, which becomes the saved alert's happen time
        // asserted below.
        intent.putExtra("calendar_date", at.getTimeInMillis());
        intent.putExtra("need_time", true);
        AlertEditActivity activity = Robolectric.buildActivity(AlertEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_alert_edit_content)).setText("开会");
        activity.findViewById(R.id.btn_alert_edit_save).performClick();
        // Advancing 300 ms lets work posted or delayed by the save run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());

        // Taking off the 10 hours gives tomorrow's midnight; a one-day window returns a single
        // day's list at index 0.
        long dayStart = at.getTimeInMillis() - 10 * 3600000L;
        ArrayList days = CalendarDatabase.getInstance(app).getSCEventsGroupedByDay(dayStart, dayStart + DAY, true);
        ArrayList events = (ArrayList) days.get(0);
        assertEquals(1, events.size());
        assertEquals("开会", ((SCEvent) events.get(0)).getTitle());
        assertEquals(at.getTimeInMillis(), ((SCEvent) events.get(0)).getHappenTime());
    }

    @Test
    public void alarmAtItsTimeOpensTheAlertScreenAndRings() throws Exception {
        // One minute ahead keeps the alert in the future, so the service schedules its alarm at
        // exactly that time.
        long at = System.currentTimeMillis() + 60000L;
        SCEvent alert = new SCEvent("开会", "开会", at);
        alert.setBeginTime(at);
        CalendarDatabase.getInstance(app).insertUserEvent(alert);
        ServiceController<SmartCalendarService> service = TestHelp.startService(app);
        assertEquals(at, TestHelp.alarmTime(app, ALARM));

        // fire delivers the alarm and runs the service command, returning the intent of the
        // activity it starts.
        Intent screen = TestHelp.fire(app, service, ALARM, COMMAND);
        assertEquals(AlarmAlertFullScreen.class.getName(), screen.getComponent().getClassName());
        AlarmAlertFullScreen activity = Robolectric.buildActivity(AlarmAlertFullScreen.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = (TextView) activity.viewPager.findViewById(R.id.alertcard_content);
        assertEquals("开会", title.getText().toString());
        Intent ring = TestHelp.startedService(app, AlertRingtoneService.class.getName());
        assertNotNull(ring);
        // A default of true makes a missing extra fail this check as well.
        assertFalse(ring.getBooleanExtra("isWorkAlarm", true));
        // an alert that is not a work alarm rings for 5 seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        // The 30 seconds of media outlast the ring, so the stop seen below comes from the service
        // itself.
        AlertRingtoneService ringer = Robolectric.buildService(AlertRingtoneService.class, ring).create()
                .startCommand(0, 1).get();
        Field player = OnlineStreamPlayer.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        TestHelp.waitUntil("the ringtone", () -> {
            MediaPlayer mp = (MediaPlayer) get(player, OnlineStreamPlayer.getInstance(app));
            return mp != null && shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED;
        });
        // At 4 seconds the service is still running and at 6 it has stopped itself, which brackets
        // the 5-second ring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(shadowOf(ringer).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(shadowOf(ringer).isStoppedBySelf());
    }

    /**
     * Wraps the checked IllegalAccessException so that the waitUntil lambda can read the field.
     */
    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void draggingTheCardDownDismissesIt() {
        SCEvent alert = new SCEvent("开会", "开会", System.currentTimeMillis());
        ArrayList<SCEvent> events = new ArrayList<SCEvent>();
        events.add(alert);
        // The screen reads its alerts as a list under event, the same extra the fired alarm's
        // intent carries in the weekly test.
        Intent intent = new Intent(app, AlarmAlertFullScreen.class).putExtra("event", events);
        AlarmAlertFullScreen activity = Robolectric.buildActivity(AlarmAlertFullScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Dragging the card down by 800 dismisses it and finishes the screen.
        TestHelp.dragCard(activity, 800);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weeklyAlertFiresAgainTheNextWeek() throws Exception {
        Intent intent = new Intent(app, AlertEditActivity.class);
        // Two minutes ahead, so the first occurrence is still in the future when the service
        // schedules it.
        intent.putExtra("calendar_date", System.currentTimeMillis() + 120000L);
        intent.putExtra("need_time", true);
        AlertEditActivity editor = Robolectric.buildActivity(AlertEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.et_alert_edit_content)).setText("晨跑");
        editor.findViewById(R.id.tv_alert_edit_repeat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog repeat = ShadowDialog.getLatestDialog();
        // The weekly option is chosen and confirmed in the repeat dialog before the alert is
        // saved.
        repeat.findViewById(R.id.id_frequency_weekly).performClick();
        repeat.findViewById(R.id.btn_frequency_set_ok).performClick();
        editor.findViewById(R.id.btn_alert_edit_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(editor.isFinishing());

        ServiceController<SmartCalendarService> service = TestHelp.startService(app);
        long first = TestHelp.alarmTime(app, ALARM);
        assertTrue(first > System.currentTimeMillis());
        Intent screen = TestHelp.fire(app, service, ALARM, COMMAND);
        // The started screen's intent carries the fired alerts under event.
        ArrayList fired = screen.getParcelableArrayListExtra("event");
        assertEquals("晨跑", ((SCEvent) fired.get(0)).getTitle());
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(first);
        // After firing, the next alarm is one calendar week after the first, computed with
        // Calendar rather than by adding a fixed count of milliseconds.
        next.add(Calendar.WEEK_OF_YEAR, 1);
        assertEquals(next.getTimeInMillis(), TestHelp.alarmTime(app, ALARM));
    }

    @Test
    public void deletingThisAndFollowingKeepsTheEarlierOnes() {
        CalendarDatabase database = CalendarDatabase.getInstance(app);
        Calendar start = tomorrowAt(8);
        SCEvent alert = new SCEvent("晨跑", "晨跑", start.getTimeInMillis());
        alert.setBeginTime(start.getTimeInMillis());
        alert.setRepeatCount(3);
        // With a repeat count of 3, the second occurrence lies 7 days later and is read from the
        // day-7 window below.
        database.insertUserEvent(alert);
        long dayStart = start.getTimeInMillis() - 8 * 3600000L;
        SCEvent second = (SCEvent) ((ArrayList) database.getSCEventsGroupedByDay(dayStart + 7 * DAY,
                dayStart + 8 * DAY, true).get(0)).get(0);

        Intent intent = new Intent(app, AlertDetailActivity.class).putExtra("event", second).putExtra("backtype", 1);
        AlertDetailActivity detail = Robolectric.buildActivity(AlertDetailActivity.class, intent).setup().get();
        assertEquals("晨跑", ((TextView) detail.findViewById(R.id.tv_alert_detail_content)).getText().toString());
        detail.findViewById(R.id.ll_alert_edit_delete).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // Choosing delete-after on the second occurrence and confirming removes that occurrence
        // and the later ones.
        options.findViewById(R.id.ll_delete_after).performClick();
        options.findViewById(R.id.button_right).performClick();
        assertTrue(detail.isFinishing());

        ArrayList days = database.getSCEventsGroupedByDay(dayStart, dayStart + 21 * DAY, true);
        // Over 21 days only day 0, the first occurrence, remains; every later day, days 7 and 14
        // included, is empty.
        for (int i = 0; i < 21; i++) {
            assertEquals("day " + i, i == 0 ? 1 : 0, ((ArrayList) days.get(i)).size());
        }
    }

    @Test
    public void alertMovedPastTheHourInTheEditorLeavesItsOldTime() {
        CalendarDatabase database = CalendarDatabase.getInstance(app);
        Calendar at = tomorrowAt(10);
        // 10:59 tomorrow, so one step of the minute wheel crosses into the next hour.
        at.set(Calendar.MINUTE, 59);
        database.insertUserEvent(new SCEvent("开会", "开会", at.getTimeInMillis()));
        long dayStart = tomorrowAt(0).getTimeInMillis();
        SCEvent saved = (SCEvent) ((ArrayList) database.getSCEventsGroupedByDay(dayStart, dayStart + DAY, true)
                .get(0)).get(0);
        AlertDetailActivity detail = Robolectric.buildActivity(AlertDetailActivity.class,
                new Intent(app, AlertDetailActivity.class).putExtra("event", saved)).setup().get();
        // The change link starts the editor for this alert, and the recorded intent builds it.
        detail.findViewById(R.id.tv_alert_detail_change).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();

        AlertEditActivity editor = Robolectric.buildActivity(AlertEditActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.tv_alert_edit_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // the minute wheel wraps from 59 to 00 and carries the hour
        TestHelp.tapNextRow(picker.findViewById(R.id.picker_time).findViewById(R.id.time_picker_minute));
        // After the tap the picker holds 11:00, which is asserted at the end as tomorrowAt(11).
        picker.findViewById(R.id.btn_date_time_picker_ok).performClick();
        editor.findViewById(R.id.btn_alert_edit_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(editor.isFinishing());

        ArrayList events = (ArrayList) database.getSCEventsGroupedByDay(dayStart, dayStart + DAY, true).get(0);
        // A single event means the edit updated the alert instead of adding a second one.
        assertEquals(1, events.size());
        assertEquals(tomorrowAt(11).getTimeInMillis(), ((SCEvent) events.get(0)).getHappenTime());
    }

    @Test
    public void alarmMoreThanFiveMinutesLateShowsNothing() throws Exception {
        long at = System.currentTimeMillis() + 60000L;
        SCEvent alert = new SCEvent("开会", "开会", at);
        alert.setBeginTime(at);
        CalendarDatabase.getInstance(app).insertUserEvent(alert);
        ServiceController<SmartCalendarService> service = TestHelp.startService(app);
        // The alarm is set by the service's work, so the test waits for it to appear.
        TestHelp.waitUntil("the alarm", () -> TestHelp.alarm(app, ALARM) != null);
        // A copy of the alarm's intent whose alert time is set 6 minutes in the past, one minute
        // beyond the limit the test name gives.
        Intent late = new Intent(shadowOf(TestHelp.alarm(app, ALARM).operation).getSavedIntent());
        ArrayList<SCEvent> events = late.getParcelableArrayListExtra("scevent_list");
        events.get(0).setNormalAlertTime(System.currentTimeMillis() - 6 * 60000L);
        late.putParcelableArrayListExtra("scevent_list", events);

        // Broadcasting the altered intent delivers it as if the alarm had fired late.
        app.sendBroadcast(late);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(TestHelp.alarm(app, ALARM).operation);
        // The intent the receiver started with COMMAND is run through the service.
        service.withIntent(TestHelp.startedService(app, COMMAND)).startCommand(0, 1);
        TestHelp.waitUntil("the alarm set again", () -> TestHelp.alarm(app, ALARM) != null);
        // No activity was started, so no alert screen appears for the late alarm.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
