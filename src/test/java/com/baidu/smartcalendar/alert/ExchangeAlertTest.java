package com.baidu.smartcalendar.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.smartcalendar.CalendarProviderStandIn;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.service.SmartCalendarService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** System-calendar alerts: an alert row of the calendar provider rings and opens its event's detail. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeAlertTest {
    private static final String ALARM = "com.baidu.smartcalendar.receiver.exchangeeventalarm";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHelp.freshSingletons();
        CalendarProviderStandIn.install();
    }

    private static Uri uri(String table) {
        return Uri.parse("content://com.android.calendar/" + table);
    }

    @Test
    public void providerAlertRowRingsAndOpensTheEventDetail() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        ContentValues calendar = new ContentValues();
        calendar.put("_id", 3);
        calendar.put("calendar_displayName", "工作日历");
        calendar.put("ownerAccount", "me@example.com");
        calendar.put("calendar_access_level", 700);
        resolver.insert(uri("calendars"), calendar);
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
        ServiceController<SmartCalendarService> service = TestHelp.startService(app);

        ContentValues alert = new ContentValues();
        alert.put("event_id", 21);
        alert.put("begin", begin);
        alert.put("end", begin + 3600000L);
        alert.put("alarmTime", begin - 5 * 60000L);
        alert.put("minutes", 5);
        alert.put("state", 0);
        Uri row = resolver.insert(uri("calendar_alerts"), alert);
        assertEquals(begin - 5 * 60000L, TestHelp.alarmTime(app, ALARM));

        Intent screen = TestHelp.fire(app, service, ALARM, "action_exchange_event_alarm");
        AlarmAlertFullScreen alertScreen = Robolectric.buildActivity(AlarmAlertFullScreen.class, screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("项目评审", ((TextView) alertScreen.viewPager.findViewById(R.id.alertcard_content)).getText()
                .toString());
        Cursor fired = resolver.query(row, new String[] {"state"}, null, null, null);
        assertTrue(fired.moveToFirst());
        assertEquals(1, fired.getInt(0));
        fired.close();

        // drag the card up: the event's detail opens and the alert screen closes
        TestHelp.dragCard(alertScreen, -800);
        assertTrue(alertScreen.isFinishing());
        Intent detailIntent = shadowOf(alertScreen).getNextStartedActivity();
        assertEquals(ExchangeAlertDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        ExchangeAlertDetailActivity detail = Robolectric.buildActivity(ExchangeAlertDetailActivity.class,
                detailIntent).setup().get();
        assertEquals("项目评审", ((TextView) detail.findViewById(R.id.tv_alert_exchange_detail_content)).getText()
                .toString());
        assertEquals("三楼会议室", ((TextView) detail.findViewById(R.id.tv_alert_exchange_detail_addr)).getText()
                .toString());
        assertEquals("工作日历", ((TextView) detail.findViewById(R.id.tv_alert_account)).getText().toString());
    }
}
