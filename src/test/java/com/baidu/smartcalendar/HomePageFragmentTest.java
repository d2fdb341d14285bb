/*
 * Exercises the home page hosted by MainActivity. Before each test, addEvents stores two meetings
 * on a Wednesday about two weeks ahead and one on the Thursday after it. Each test starts through
 * launch, which opens the app with the select-day intent on a given day, runs the main looper past
 * MainActivity's delayed page setup and waits until the calendar shows that day. The helpers below
 * all read views from the activity launch sets, so none may run before it. Taps and drags are
 * synthesized as MotionEvents at computed positions, and checks that depend on loading poll with
 * TestHelp.waitUntil.
 */
package com.baidu.smartcalendar;

import static com.baidu.smartcalendar.TestHelp.agenda;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.cal.CalendarView;
import com.baidu.smartcalendar.widget.cal.CustomCalendarContent;
import com.baidu.smartcalendar.widget.cal.DayCell;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Home screen: month, event marks, agenda and its summary, day taps, today and "+" buttons, an alert deleted by a long
 * press, drag guide, menus, select-day broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * Set by launch and read by every view helper.
     */
    private Activity activity;
    /**
     * dayA is a Wednesday at midnight and dayB the next midnight. Both are set in addEvents before
     * each test.
     */
    private Calendar dayA;
    private Calendar dayB;

    @Before
    public void addEvents() throws Exception {
        // A Wednesday two weeks ahead and the Thursday after it: one week row whatever the week start.
        dayA = Calendar.getInstance();
        dayA.setTimeInMillis(CalendarUtils.getDayStartMillis(System.currentTimeMillis()));
        dayA.add(Calendar.DATE, 14);
        // Setting DAY_OF_WEEK moves within the week the Calendar currently holds, and where that
        // week starts depends on the locale. For example, if today is a Monday, adding 14 days
        // gives a Monday, and the Wednesday of that week is 16 days ahead.
        dayA.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        // Cloned so that moving dayB leaves dayA unchanged.
        dayB = (Calendar) dayA.clone();
        dayB.add(Calendar.DATE, 1);
        CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        // The 15:00 event is inserted before the 09:00 one, so the agenda's order must come from
        // the times and not from the insert order.
        db.insertUserSCEvent(new SCEvent("下午会", "下午会", dayA.getTimeInMillis() + 15 * 3600000L));
        db.insertUserSCEvent(new SCEvent("上午会", "上午会", dayA.getTimeInMillis() + 9 * 3600000L));
        db.insertUserSCEvent(new SCEvent("周四会", "周四会", dayB.getTimeInMillis() + 10 * 3600000L));
    }

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void showsMonthMarksDaysAndListsTheDayInTimeOrder() throws Exception {
        launch(dayA);
        // Calendar.MONTH is zero-based, hence the + 1 in the expected "年…月" title.
        assertEquals(dayA.get(Calendar.YEAR) + "年" + (dayA.get(Calendar.MONTH) + 1) + "月", title());
        // The grid is painted in onDraw, which a layout view skips unless it has a background.
        View grid = activity.findViewById(R.id.homepage_calendar_container);
        // A bitmap-backed canvas the size of the grid lets Robolectric's shadow canvas record each
        // drawText call.
        Canvas canvas = new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
        grid.draw(canvas);
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        // This only proves that some cell drew the number, since a month page can show a day
        // number twice.
        assertTrue(drawn.contains(String.valueOf(dayA.get(Calendar.DAY_OF_MONTH))));
        assertTrue(cell(dayA).hasEvent);
        assertTrue(cell(dayB).hasEvent);
        // The Tuesday before dayA has no event, so the mark is not simply set on every cell.
        assertFalse(cell(dayPlus(dayA, -1)).hasEvent);

        openAgenda();
        TestHelp.waitUntil("the day's two events", () -> agenda(activity).size() == 2);
        // 09:00 comes before 15:00 whatever order the events were inserted in.
        assertEquals("上午会", agenda(activity).get(0));
        assertEquals("下午会", agenda(activity).get(1));
    }

    @Test
    public void tappingAnotherDaySwitchesTheAgendaAndTheNewAlertDay() throws Exception {
        launch(dayA);
        openAgenda();
        TestHelp.waitUntil("the day's two events", () -> agenda(activity).size() == 2);

        tap(dayB);
        TestHelp.waitUntil("the other day's event", () -> agenda(activity).size() == 1);
        assertEquals("周四会", agenda(activity).get(0));
        // Tapping also moves the calendar's selected date, which the "+" button then uses.
        assertTrue(sameDay(content().getSelectedDate(), dayB));

        // "+" opens a new alert on the day now selected.
        activity.findViewById(R.id.btn_add_new).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertEditActivity.class.getName(), edit.getComponent().getClassName());
        // The extra is cut to midnight before the comparison because it may carry a time of day,
        // while dayB is a midnight.
        assertEquals(dayB.getTimeInMillis(), CalendarUtils.getDayStartMillis(edit.getLongExtra("calendar_date", 0)));
    }

    @Test
    public void todayButtonReturnsToToday() throws Exception {
        launch(dayA);
        activity.findViewById(R.id.btn_today).performClick();
        // Runs the work the click posted before the selected date is polled.
        idle();
        Calendar today = Calendar.getInstance();
        TestHelp.waitUntil("today", () -> sameDay(content().getSelectedDate(), today));
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", title());
    }

    @Test
    public void selectDayBroadcastMovesTheCalendar() throws Exception {
        launch(Calendar.getInstance());
        // Forty days after dayA lies in a later month, so the title must change.
        Calendar target = dayPlus(dayA, 40);
        selectDay(target);
        assertEquals(target.get(Calendar.YEAR) + "年" + (target.get(Calendar.MONTH) + 1) + "月", title());
    }

    @Test
    public void aDayPast2030StopsOnItsLastDay() throws Exception {
        launch(Calendar.getInstance());
        Calendar later = Calendar.getInstance();
        later.set(2035, Calendar.MAY, 10, 12, 0, 0);
        activity.sendBroadcast(new Intent("com.baidu.smartcalendar.cal.selectday")
                .putExtra("calendar_date", later.getTimeInMillis()));
        idle();
        Calendar last = Calendar.getInstance();
        last.set(2030, Calendar.DECEMBER, 31);
        TestHelp.waitUntil("the last day of 2030", () -> sameDay(content().getSelectedDate(), last));
    }

    @Test
    public void summaryStripShowsTheFirstEventAndCountsOnlyForAComingDay() throws Exception {
        Calendar yesterday = dayPlus(Calendar.getInstance(), -1);
        // Moved to midnight so the added 8 hours place the event at 08:00 yesterday.
        yesterday.setTimeInMillis(CalendarUtils.getDayStartMillis(yesterday.getTimeInMillis()));
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).insertUserSCEvent(
                new SCEvent("昨日会", "昨日会", yesterday.getTimeInMillis() + 8 * 3600000L));
        launch(dayA);
        // For dayA the strip shows the earliest event and the count 2.
        assertEquals("上午会", text(R.id.schedule_abstract_content));
        assertEquals("2", text(R.id.cm_schedule_abstract_num));

        selectDay(yesterday);
        assertEquals("昨日会", text(R.id.schedule_abstract_content));
        // For a past day the strip still shows the first event but hides the count.
        assertEquals(View.GONE, activity.findViewById(R.id.cm_schedule_abstract_num).getVisibility());

        selectDay(dayPlus(dayA, 40));
        // A day with no events shows the empty text and hides the time view.
        assertEquals("还没有日程安排", text(R.id.schedule_abstract_content));
        assertEquals(View.GONE, activity.findViewById(R.id.schedule_abstract_time).getVisibility());
    }

    @Test
    public void longPressOnAnAlertRowDeletesItOnceConfirmed() throws Exception {
        launch(dayA);
        openAgenda();
        TestHelp.waitUntil("the day's two events", () -> agenda(activity).size() == 2);
        ListView list = (ListView) activity.findViewById(R.id.homepage_agenda_listview);
        // The adapter mixes other row kinds with EventItem rows, so this steps to the first event
        // row. The shown data guarantees one exists, since two events are listed.
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof EventItem)) {
            row++;
        }
        // The long-click listener is called directly instead of synthesizing a long press, passing
        // a null view and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        TestHelp.waitUntil("the agenda without it", () -> agenda(activity).equals(Arrays.asList("下午会")));
        // The query spans dayA's 24 hours, so index 0 is dayA's group, which should now hold only
        // the afternoon meeting.
        ArrayList day = (ArrayList) CalendarDatabase.getInstance(activity).getSCEventsGroupedByDay(
                dayA.getTimeInMillis(), dayA.getTimeInMillis() + 86400000L, true).get(0);
        assertEquals(1, day.size());
        assertEquals("下午会", ((SCEvent) day.get(0)).getTitle());
    }

    @Test
    public void draggingTheAgendaDownOpensTheMonthAndTheDragUpGuide() throws Exception {
        launch(dayA);
        openAgenda();
        TestHelp.waitUntil("the day's two events", () -> agenda(activity).size() == 2);
        // The agenda is open in view mode 0. The drag should switch to mode 1, the month mode.
        assertEquals(0, content().getViewMode());

        ListView list = (ListView) activity.findViewById(R.id.homepage_agenda_listview);
        // Each move step exceeds the threshold by 5, so the very first move already passes it. Ten
        // steps drag the finger 10 × step downward.
        float step = activity.getResources().getDimension(R.dimen.distance_horizontal_threshold) + 5;
        // All events share downTime t and their event times rise 20 ms apart, so the UP lands at t
        // + 220.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 50, 10 + step * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 50, 10 + step * 10, 0));
        TestHelp.waitUntil("month mode", () -> content().getViewMode() == 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_dragup_icon).getVisibility());

        activity.findViewById(R.id.guide_container).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.guide_container).getVisibility());
        // Tapping the guide hides it and also clears the drag-up guide preference.
        assertFalse(AppPreferences.getInstance(activity).isGuideDragUpCalendar());
    }

    @Test
    public void toolsAndSettingsMenusOpenTheirScreens() throws Exception {
        launch(dayA);
        activity.findViewById(R.id.btn_littletools).performClick();
        ListView tools = menu();
        // The tools menu has nine rows. Row 6 is built through getView to read its title and is
        // then clicked with position and id 6.
        assertEquals(9, tools.getAdapter().getCount());
        View row = tools.getAdapter().getView(6, null, tools);
        assertEquals(activity.getString(R.string.date_calculate), ((TextView) row.findViewById(R.id.tv_menu_popup_title)).getText().toString());
        tools.performItemClick(row, 6, 6);
        assertEquals(CalculateDateAcitivty.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_setting).performClick();
        ListView settings = menu();
        // The settings menu has two rows, and position 1 opens SettingActivity.
        assertEquals(2, settings.getAdapter().getCount());
        settings.performItemClick(null, 1, 1);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // Opens the app on a day as the select-day intent does; MainActivity adds the home page 2 s later.
    private void launch(Calendar date) throws Exception {
        // Written before the activity is built so the value is in place during MainActivity's
        // setup.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putInt("educated_version", 1);
        Intent intent = new Intent("com.baidu.smartcalendar.cal.selectday")
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("calendar_date", date.getTimeInMillis());
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // idleFor advances the paused main looper by 2.1 s, just past the 2 s delay, which runs
        // the delayed home page setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // content() is null until the home page has been added, hence the null checks.
        TestHelp.waitUntil("the home page", () -> content() != null && content().getSelectedDate() != null
                && sameDay(content().getSelectedDate(), date));
    }

    // Sends the select-day broadcast for an hour into the day and waits until the calendar is there.
    private void selectDay(Calendar day) throws Exception {
        // Adding one hour puts the time at 01:00 of the day, inside the day rather than at its
        // boundary.
        activity.sendBroadcast(new Intent("com.baidu.smartcalendar.cal.selectday")
                .putExtra("calendar_date", day.getTimeInMillis() + 3600000L));
        idle();
        TestHelp.waitUntil("the selected day", () -> sameDay(content().getSelectedDate(), day));
    }

    // The list of the popup menu shown last.
    private ListView menu() {
        // The popup opened by the preceding click may be posted, so the looper is run first.
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails if the most recent popup was dismissed or never shown.
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(R.id.lv_menu_popup);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void openAgenda() {
        activity.findViewById(R.id.homepage_schedule_abstract_container).performClick();
        idle();
    }

    private void tap(Calendar day) {
        CustomCalendarContent content = content();
        int left = (int) activity.getResources().getDimension(R.dimen.homepage_calendar_padding_left);
        int right = (int) activity.getResources().getDimension(R.dimen.homepage_calendar_padding_right);
        int top = (int) activity.getResources().getDimension(R.dimen.homepage_calendar_content_padding_top);
        // Each of the 7 columns gets an equal share of the width left after the side padding.
        float cellWidth = (content.getWidth() - left - right) / 7f;
        int weekStart = AppPreferences.getInstance(activity).getFirstDayOfWeek();
        // A weekStart of 1 means a Monday start. For Thursday (5) that gives (5 - 2 + 7) % 7 = 3;
        // with a Sunday start it gives 5 - 1 = 4.
        int column = (day.get(Calendar.DAY_OF_WEEK) - (weekStart == 1 ? Calendar.MONDAY : Calendar.SUNDAY) + 7) % 7;
        // x is the centre of the column and y sits 2 px below the top padding, inside the first
        // week row. That row holds the dayA–dayB week when the page was opened on dayA.
        float x = left + cellWidth * (column + 0.5f);
        float y = top + 2;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP come 50 ms apart at the same point, so the view sees a short tap and not a
        // drag.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private String title() {
        return text(R.id.tv_title_date);
    }

    private CustomCalendarContent content() {
        return (CustomCalendarContent) activity.findViewById(R.id.homepage_calendar_view);
    }

    // The cell of the visible calendar page that shows the given day.
    private DayCell cell(Calendar day) throws Exception {
        CalendarView page = TestHelp.visiblePage(content());
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                DayCell cell = page.getCell(r, c);
                if (cell.year == day.get(Calendar.YEAR) && cell.month == day.get(Calendar.MONTH)
                        && cell.day == day.get(Calendar.DAY_OF_MONTH)) {
                    return cell;
                }
            }
        }
        throw new AssertionError("day not on the page");
    }

    private static Calendar dayPlus(Calendar day, int days) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DATE, days);
        return c;
    }

    /**
     * Only the year and day of year are compared, so times of day are ignored. A null a, as before
     * the page has a selected date, gives false.
     */
    private static boolean sameDay(Calendar a, Calendar b) {
        return a != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Runs every task already due on the paused main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
