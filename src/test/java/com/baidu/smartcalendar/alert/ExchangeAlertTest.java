/*
 * Robolectric tests exercise events kept in the system calendar provider, which
 * CalendarProviderStandIn installs afresh before each test. They edit and delete events from the
 * home agenda, keep an all-day event's dates when it is retitled, and ask before discarding an
 * unchecked all-day box. They also open the detail of an event in a calendar without an owner, and
 * turn a calendar_alerts row into an alarm, a full-screen alert and a detail screen. home and
 * editorOf share the path from MainActivity through the agenda and its detail dialog to
 * AlertEditActivity. title, row and uri read the provider and the agenda.
 */
package com.baidu.smartcalendar.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.CalendarProviderStandIn;
import com.baidu.smartcalendar.MainActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * System-calendar events: an alert row of the calendar provider rings and opens its event's detail; an event is
 * edited and deleted from the agenda.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeAlertTest {
    /**
     * Action of the alarm scheduled for provider alerts; TestHelp looks up and fires the alarm by
     * this action.
     */
    private static final String ALARM = "com.baidu.smartcalendar.receiver.exchangeeventalarm";
    private final Application app = RuntimeEnvironment.getApplication();
    private CalendarProviderStandIn provider;

    @Before
    public void setUp() throws Exception {
        // A new provider before each test, filled by addCalendar and addEvent.
        provider = CalendarProviderStandIn.install();
    }

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    /** Agenda → the event's detail → edit → save, then a long press on its row → delete. */
    @Test
    public void systemEventIsEditedAndDeletedFromTheAgenda() throws Exception {
        // Midnight today, so the event falls between 10:00 and 11:00 today.
        long today = CalendarUtils.getDayStartMillis(System.currentTimeMillis());
        long event = provider.addEvent(provider.addCalendar("工作"), "周会", today + 10 * 3600000L,
                today + 11 * 3600000L);
        MainActivity main = home();
        AlertEditActivity editor = editorOf(main, "周会");
        ((EditText) editor.findViewById(R.id.et_alert_exchange_edit_content)).setText("周会改期");
        editor.findViewById(R.id.btn_alert_edit_save).performClick();
        // The save reaches the provider at once: the toast and the new title are checked right
        // after the click, while the agenda refresh is awaited.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("周会改期", title(event));
        TestHelp.waitUntil("the edited event", () -> TestHelp.agenda(main).contains("周会改期"));

        ListView agenda = (ListView) main.findViewById(R.id.homepage_agenda_listview);
        int row = row(agenda);
        // The long-click listener is called directly with a null view at the first event row's
        // position; the confirmation it opens deletes on its right button.
        agenda.getOnItemLongClickListener().onItemLongClick(agenda, null, row, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        // title returns null once the provider has no row for the id.
        assertEquals(null, title(event));
        TestHelp.waitUntil("the agenda without it", () -> TestHelp.agenda(main).isEmpty());
    }

    @Test
    public void retitlingATwoDayAllDayEventKeepsItsDays() throws Exception {
        long today = CalendarUtils.getDayStartMillis(System.currentTimeMillis());
        // Two whole days from midnight today; allDayEvent marks the event all-day after adding it.
        long event = allDayEvent("年会", today, today + 2 * 86400000L);
        AlertEditActivity editor = editorOf(home(), "年会");
        ((EditText) editor.findViewById(R.id.et_alert_exchange_edit_content)).setText("年会改期");
        editor.findViewById(R.id.btn_alert_edit_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        try (Cursor cursor = app.getContentResolver().query(ContentUris.withAppendedId(uri("events"), event),
                new String[] {"dtstart", "dtend"}, null, null, null)) {
            // dtstart and dtend must come back unchanged, midnight today and two days later, so
            // retitling neither moved nor shortened the event.
            assertTrue(cursor.moveToFirst());
            assertEquals(today, cursor.getLong(0));
            assertEquals(today + 2 * 86400000L, cursor.getLong(1));
        }
    }

    @Test
    public void cancellingAfterUncheckingAllDayAsksFirst() throws Exception {
        long today = CalendarUtils.getDayStartMillis(System.currentTimeMillis());
        allDayEvent("年会", today, today + 86400000L);
        AlertEditActivity editor = editorOf(home(), "年会");
        // Clicking the all-day box unchecks it, so there is an unsaved change when cancel is
        // pressed.
        editor.findViewById(R.id.cb_alert_exchange_edit_all_day).performClick();
        editor.findViewById(R.id.btn_alert_edit_cancel).performClick();
        // Advancing 300 ms lets any delayed finish or dialog run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(editor.isFinishing());
        // The confirmation is found by its text anywhere in the latest dialog's window.
        assertNotNull(TestHelp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                editor.getString(R.string.alert_edit_exit_confirm)));
    }

    /**
     * Adds a timed event, then uses a second update on the same row to set allDay, a location and
     * an empty description; returns the event id.
     */
    private long allDayEvent(String title, long start, long end) {
        long event = provider.addEvent(provider.addCalendar("工作"), title, start, end);
        ContentValues values = new ContentValues();
        values.put("allDay", 1);
        values.put("eventLocation", "礼堂");
        values.put("description", "");
        app.getContentResolver().update(ContentUris.withAppendedId(uri("events"), event), values, null, null);
        return event;
    }

    /** The home screen past its intro. */
    private MainActivity home() {
        // educated_version 1 takes MainActivity past its intro; idling 2100 ms runs the
        // main-looper tasks due that soon after launch.
        AppPreferences.getInstance(app).putInt("educated_version", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return main;
    }

    /** Agenda → the event's detail → its editor. */
    private AlertEditActivity editorOf(MainActivity main, String title) throws Exception {
        // Tapping the schedule summary shows the agenda, which is filled asynchronously, hence the
        // wait for the title.
        main.findViewById(R.id.homepage_schedule_abstract_container).performClick();
        TestHelp.waitUntil("the event", () -> TestHelp.agenda(main).contains(title));
        ListView agenda = (ListView) main.findViewById(R.id.homepage_agenda_listview);
        // Clicking the row opens a detail dialog; its edit icon starts AlertEditActivity, and the
        // recorded intent builds the editor.
        agenda.performItemClick(null, row(agenda), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.calendar_to_edit_im).performClick();
        AlertEditActivity editor = Robolectric.buildActivity(AlertEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling runs work the editor posted during setup before the test edits its fields.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** A calendar without an owner account: its event's detail opens. */
    @Test
    public void detailOfAnEventInACalendarWithoutOwnerOpens() {
        long today = CalendarUtils.getDayStartMillis(System.currentTimeMillis());
        long event = provider.addEvent(provider.addCalendar("本地"), "读书会", today + 10 * 3600000L,
                today + 11 * 3600000L);
        // The event is read through CalendarDatabase by its provider id and passed as a Parcelable
        // under the extra event.
        Intent intent = new Intent(app, ExchangeAlertDetailActivity.class).putExtra("event",
                (Parcelable) CalendarDatabase.getInstance(app).getExchangeEventById((int) event));
        ExchangeAlertDetailActivity detail = Robolectric.buildActivity(ExchangeAlertDetailActivity.class, intent)
                .setup().get();
        assertEquals("读书会", ((TextView) detail.findViewById(R.id.tv_alert_exchange_detail_content)).getText()
                .toString());
    }

    /** The position of the agenda's first event row. */
    private static int row(ListView agenda) {
        // Scans from position 0 for the first EventItem, skipping items of other types; callers
        // wait until the event is listed first, because without an EventItem the loop runs past
        // the adapter's items.
        int i = 0;
        while (!(agenda.getAdapter().getItem(i) instanceof EventItem)) {
            i++;
        }
        return i;
    }

    /** The provider's title of the event, null once it is deleted. */
    private String title(long event) {
        try (Cursor cursor = app.getContentResolver().query(ContentUris.withAppendedId(uri("events"), event),
                new String[] {"title"}, null, null, null)) {
            // An empty cursor means the row is gone, reported as null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static Uri uri(String table) {
        return Uri.parse("content://com.android.calendar/" + table);
    }

    @Test
    public void providerAlertRowRingsAndOpensTheEventDetail() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        ContentValues calendar = new ContentValues();
        // Fixed ids 3 and 21 let the event name its calendar and the alert name its event without
        // reading inserted ids back.
        calendar.put("_id", 3);
        calendar.put("calendar_displayName", "工作日历");
        calendar.put("ownerAccount", "me@example.com");
        calendar.put("calendar_access_level", 700);
        resolver.insert(uri("calendars"), calendar);
        // The event starts ten minutes ahead, so its alert five minutes before the start is still
        // in the future.
        long begin = System.currentTimeMillis() + 10 * 60000L;
        ContentValues event = new ContentValues();
        event.put("_id", 21);
        event.put("calendar_id", 3);
        event.put("title", "项目评审");
        event.put("eventLocation", "三楼会议室");
        event.put("dtstart", begin);
        event.put("dtend", begin + 3600000L);
        event.put("allDay", 0);
        event.put("hasAlarm", 1);
        resolver.insert(uri("events"), event);
        // The service starts before the alert row exists, so the alarm asserted below is set in
        // response to the later insert.
        ServiceController<SmartCalendarService> service = TestHelp.startService(app);

        ContentValues alert = new ContentValues();
        alert.put("event_id", 21);
        alert.put("begin", begin);
        alert.put("end", begin + 3600000L);
        alert.put("alarmTime", begin - 5 * 60000L);
        alert.put("minutes", 5);
        alert.put("state", 0);
        Uri row = resolver.insert(uri("calendar_alerts"), alert);
        // The scheduled time equals the row's alarmTime, begin minus 5 minutes.
        assertEquals(begin - 5 * 60000L, TestHelp.alarmTime(app, ALARM));

        // Firing the alarm returns the intent of the full-screen alert that the service starts.
        Intent screen = TestHelp.fire(app, service, ALARM, "action_exchange_event_alarm");
        AlarmAlertFullScreen alertScreen = Robolectric.buildActivity(AlarmAlertFullScreen.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("项目评审", ((TextView) alertScreen.viewPager.findViewById(R.id.alertcard_content)).getText()
                .toString());
        // Once fired, the alert row's state has gone from 0 to 1.
        Cursor fired = resolver.query(row, new String[] {"state"}, null, null, null);
        assertTrue(fired.moveToFirst());
        assertEquals(1, fired.getInt(0));
        fired.close();

        // drag the card up: the event's detail opens and the alert screen closes
        TestHelp.dragCard(alertScreen, -800);
        assertTrue(alertScreen.isFinishing());
        // The detail is built from the intent the alert screen started, so it shows the event that
        // fired.
        Intent detailIntent = shadowOf(alertScreen).getNextStartedActivity();
        assertEquals(ExchangeAlertDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ExchangeAlertDetailActivity detail = Robolectric.buildActivity(ExchangeAlertDetailActivity.class,
                detailIntent).setup().get();
        assertEquals("项目评审", ((TextView) detail.findViewById(R.id.tv_alert_exchange_detail_content)).getText()
                .toString());
        assertEquals("三楼会议室", ((TextView) detail.findViewById(R.id.tv_alert_exchange_detail_addr)).getText()
                .toString());
        // The account field shows the calendar's display name.
        assertEquals("工作日历", ((TextView) detail.findViewById(R.id.tv_alert_account)).getText().toString());
    }
}
