/*
 * Tests the schedule widget under Robolectric. A widget is created through the shadow host, and
 * its header is read from the inflated view. Its list comes from a factory obtained from
 * ScheduleListViewWidgetService with the widget id in the intent, as a launcher would get it. Rows
 * are read by applying each RemoteViews and keeping those with a time view, as "time content".
 * Events sit at offsets from the start of today, so the expected rows hold on any date.
 */
package com.baidu.smartcalendar.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.baidu.smartcalendar.MainActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The schedule widget: today's header and events, a tap on a row, and a new event after a data change. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAppWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Midnight of the current day. Each event below is an offset from it, at 3600000 ms per hour
     * and 60000 ms per minute.
     */
    private final long today = CalendarUtils.getDayStartMillis(System.currentTimeMillis());

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void listsTodaysEventsAndATapOpensTheCalendar() {
        CalendarDatabase db = CalendarDatabase.getInstance(app);
        // The events are inserted out of time order, so the index check below shows the list sorts
        // by time, not by insertion. 19 h gives 19:00, 7 h 30 min gives 07:30, and 34 h is 10:00
        // of the next day.
        db.insertUserSCEvent(new SCEvent("小组晚餐", "小组晚餐", today + 19 * 3600000L));
        db.insertUserSCEvent(new SCEvent("晨跑", "晨跑", today + 7 * 3600000L + 30 * 60000L));
        db.insertUserSCEvent(new SCEvent("明天的会", "明天的会", today + 34 * 3600000L));

        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int id = host.createWidget(ScheduleAppWidgetProvider.class, R.layout.appwidget_provider_schedule_layout);
        View widget = host.getViewFor(id);
        assertEquals("今天", text(widget, R.id.pinnedheader_schedule_current));
        assertEquals(LunarCalendar.formatDate(Calendar.getInstance()), text(widget, R.id.pinnedheader_schedule_date));

        RemoteViewsService.RemoteViewsFactory factory = factory(id);
        List<String> rows = rows(factory);
        // Presence is checked first, because an index of -1 would also pass the order comparison
        // on the next line.
        assertTrue(rows.toString(), rows.indexOf("07:30 晨跑") >= 0);
        assertTrue(rows.toString(), rows.indexOf("07:30 晨跑") < rows.indexOf("19:00 小组晚餐"));
        // The event at 10:00 tomorrow must not appear in today's list.
        assertEquals(-1, rows.indexOf("10:00 明天的会"));

        // A row's tap fills the list's template intent with the item flag.
        WidgetClickHandlerService clicks = Robolectric.buildService(WidgetClickHandlerService.class).create().get();
        // Only the item flag is passed. The assertions show the service then opens MainActivity
        // with the select-day action and a calendar_date on today.
        clicks.onStartCommand(new Intent(app, WidgetClickHandlerService.class)
                .putExtra("key_intent_schedule_clickitem", true), 0, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("com.baidu.smartcalendar.cal.selectday", open.getAction());
        // Day starts are compared, so any time of day carried in the extra does not matter.
        assertEquals(today, CalendarUtils.getDayStartMillis(open.getLongExtra("calendar_date", 0)));
    }

    @Test
    public void aNewEventIsListedAfterTheDataChange() {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int id = host.createWidget(ScheduleAppWidgetProvider.class, R.layout.appwidget_provider_schedule_layout);
        RemoteViewsService.RemoteViewsFactory factory = factory(id);
        assertEquals(-1, rows(factory).indexOf("12:00 午餐会"));

        CalendarDatabase.getInstance(app).insertUserSCEvent(new SCEvent("午餐会", "午餐会", today + 12 * 3600000L));
        // Running the main looper lets any broadcast the insert posted be sent before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        boolean told = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // The flag becomes true if any recorded broadcast has the schedule-changed action.
            told |= "com.baidu.smartcalendar.appwidget.schedulechanged".equals(sent.getAction());
        }
        assertTrue(told);
        // The provider then tells the host that the list's data changed; the host asks the factory again.
        factory.onDataSetChanged();
        assertTrue(rows(factory).contains("12:00 午餐会"));
    }

    // The list's factory, as the host gets it from the service the widget names.
    private RemoteViewsService.RemoteViewsFactory factory(int widgetId) {
        // The widget id goes in the intent extra, which is where a host puts it when binding the
        // list service.
        Intent intent = new Intent(app, ScheduleListViewWidgetService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(ScheduleListViewWidgetService.class, intent)
                .create().get().onGetViewFactory(intent);
        // onCreate is called before any getCount, in the order a host uses.
        factory.onCreate();
        return factory;
    }

    // Each event row as "time content".
    private List<String> rows(RemoteViewsService.RemoteViewsFactory factory) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            View row = factory.getViewAt(i).apply(app, new FrameLayout(app));
            // Rows without the time view are skipped, so only event rows are returned.
            if (row.findViewById(R.id.item_schedule_time) != null) {
                rows.add(text(row, R.id.item_schedule_time) + " " + text(row, R.id.item_schedule_content));
            }
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
