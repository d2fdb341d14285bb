/*
 * Drives the month widget provider under Robolectric. A widget is placed through the shadow
 * AppWidgetManager. Each later action is handed to a fresh provider, whose private currentViews is
 * read by reflection and inflated into a real view tree. Helpers walk that tree by layout ids to
 * read the title, the weekday header, the grid cells, the today mark and the event dots. Expected
 * values come from Calendar and LunarCalendar at run time, so the tests hold on any date.
 */
package com.baidu.smartcalendar.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The month widget: the month grid with today marked, next month and back to today, the week start, new events. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAppWidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void showsTheMonthWithTodayMarkedAndMovesToTheNextMonth() throws Exception {
        View widget = placeWidget();
        Calendar now = Calendar.getInstance();
        // The expected title and day number are computed from the current clock on each run, not
        // fixed dates.
        assertEquals(LunarCalendar.formatMonthTitle(now.getTimeInMillis()), title(widget));
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), markedDay(widget));

        // A later month holds no today, so markedDay must return null; markedDay itself also fails
        // if two cells carry the mark.
        widget = press("com.baidu.smartcalendar.appwidget.nextmonth");
        // A clone is advanced, so now stays unchanged for the check after the today action.
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.MONTH, 1);
        assertEquals(LunarCalendar.formatMonthTitle(next.getTimeInMillis()), title(widget));
        assertEquals(null, markedDay(widget));

        // The today action must restore both the current title and the mark, although it reaches a
        // fresh provider instance.
        widget = press("com.baidu.smartcalendar.appwidget.today");
        assertEquals(LunarCalendar.formatMonthTitle(now.getTimeInMillis()), title(widget));
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), markedDay(widget));
    }

    @Test
    public void aNewWeekStartRedrawsTheHeader() throws Exception {
        // With default preferences the header opens with "日"; after the week start is set to 1,
        // that label must move to the last of the seven columns.
        assertEquals("日", header(placeWidget()).get(0));

        // As the app's preference listener does when the first day of week changes.
        AppPreferences.getInstance(app).setFirstDayOfWeek(1);
        // The broadcast goes straight to a new provider, so the redraw depends only on the stored
        // preference.
        List<String> header = header(deliver(new Intent("com.baidu.smartcalendar.appwidget.preferencechanged")));
        assertEquals("一", header.get(0));
        assertEquals("日", header.get(6));
    }

    @Test
    public void aNewEventIsMarkedAfterTheDataChange() throws Exception {
        View widget = placeWidget();
        // A day of this month other than today that has no event yet.
        Calendar day = Calendar.getInstance();
        // Hour 10 keeps the instant well inside its day, so the inserted event falls on the chosen
        // cell rather than a neighbour.
        day.set(Calendar.HOUR_OF_DAY, 10);
        int today = day.get(Calendar.DAY_OF_MONTH);
        // The scan starts at the 1st and takes the first day that is not today and whose dot is
        // hidden. For example, if today is the 1st and the 2nd already has an event, the 3rd is
        // used.
        day.set(Calendar.DAY_OF_MONTH, 1);
        while (day.get(Calendar.DAY_OF_MONTH) == today || dot(widget, day) != View.INVISIBLE) {
            day.add(Calendar.DATE, 1);
        }

        CalendarDatabase.getInstance(app).insertUserSCEvent(new SCEvent("体检", "体检", day.getTimeInMillis()));
        // Idling the main looper runs work the insert posted to the main thread, so its broadcast
        // is recorded before the list is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        Intent told = null;
        // The last data-change broadcast found is the one delivered to the provider.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.baidu.smartcalendar.appwidget.databasechanged".equals(sent.getAction())) {
                told = sent;
            }
        }
        assertEquals(View.VISIBLE, dot(deliver(told), day));
    }

    private View placeWidget() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget runs the provider's update for the new id; getViewFor returns the view the
        // host inflated from it.
        int id = shadowOf(manager).createWidget(CalendarAppWidgetProvider.class, R.layout.appwidget_provider_layout);
        return shadowOf(manager).getViewFor(id);
    }

    // A tap on one of the widget's buttons: the broadcast its pending intent sends.
    private View press(String action) throws Exception {
        return deliver(new Intent(app, CalendarAppWidgetProvider.class).setAction(action));
    }

    // The system hands each broadcast to a new receiver; what the widget then shows are the views it sends.
    private View deliver(Intent intent) throws Exception {
        // A new instance per broadcast means the displayed month, which carries over between
        // presses, must be kept outside the provider object.
        CalendarAppWidgetProvider provider = new CalendarAppWidgetProvider();
        provider.onReceive(app, intent);
        // Reflection reads the RemoteViews the provider built. Applying them into a FrameLayout
        // parent inflates them, so ids can be looked up as on a home screen.
        Field sent = CalendarAppWidgetProvider.class.getDeclaredField("currentViews");
        sent.setAccessible(true);
        return ((RemoteViews) sent.get(provider)).apply(app, new FrameLayout(app));
    }

    private static String title(View widget) {
        return ((TextView) widget.findViewById(R.id.appwidget_title_text)).getText().toString();
    }

    private static List<String> header(View widget) {
        List<String> labels = new ArrayList<>();
        // Each child of the header container wraps one appwidget_headeritem text, in column order.
        ViewGroup container = (ViewGroup) widget.findViewById(R.id.appwidget_calendarheader_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            labels.add(((TextView) container.getChildAt(i).findViewById(R.id.appwidget_headeritem)).getText().toString());
        }
        return labels;
    }

    // The cells of the grid, row by row.
    private static List<View> cells(View widget) {
        List<View> cells = new ArrayList<>();
        // Each child of the content container wraps an appwidget_content_row whose children are
        // the day cells, so the list comes out row-major.
        ViewGroup rows = (ViewGroup) widget.findViewById(R.id.appwidget_calendarcontent_container);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r).findViewById(R.id.appwidget_content_row);
            for (int c = 0; c < row.getChildCount(); c++) {
                cells.add(row.getChildAt(c));
            }
        }
        return cells;
    }

    // The visibility of the event dot of the given day of the displayed month.
    private static int dot(View widget, Calendar day) {
        // Days of the neighbouring months share numbers with this month's days, so cells drawn in
        // the not-current colour are skipped. For example, a grid that opens with the 30th and
        // 31st of the last month has two cells labelled 30.
        int other = widget.getResources().getColor(R.color.appwidget_calendar_notcurrent_color);
        for (View cell : cells(widget)) {
            TextView solar = (TextView) cell.findViewById(R.id.appwidget_solar_text);
            if (solar.getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))
                    && solar.getCurrentTextColor() != other) {
                return cell.findViewById(R.id.appwidget_scevent_indicator).getVisibility();
            }
        }
        // No cell of the displayed month matched the day number.
        throw new AssertionError("no such day");
    }

    // The day number of the cell drawn in today's colour, null when the grid shows no today.
    private static String markedDay(View widget) {
        // A cell counts as today only if its number uses today's colour and its background is
        // visible; the assertion in the loop fails if a second cell matches.
        int todayColor = widget.getResources().getColor(R.color.homepage_calendar_today_color);
        String marked = null;
        for (View cell : cells(widget)) {
            TextView solar = (TextView) cell.findViewById(R.id.appwidget_solar_text);
            if (solar.getCurrentTextColor() == todayColor
                    && cell.findViewById(R.id.appwidget_content_item_bg).getVisibility() == View.VISIBLE) {
                assertEquals(null, marked);
                marked = solar.getText().toString();
            }
        }
        return marked;
    }
}
