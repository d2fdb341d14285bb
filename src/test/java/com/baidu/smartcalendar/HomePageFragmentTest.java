package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.cal.CalendarView;
import com.baidu.smartcalendar.widget.cal.CustomCalendarContent;
import com.baidu.smartcalendar.widget.cal.DayCell;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Home screen: month title, event marks, the day's agenda, day taps, the today button and the select-day broadcast. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private FragmentActivity activity;
    private Calendar dayA;
    private Calendar dayB;

    @Before
    public void addEvents() {
        // A Wednesday two weeks ahead and the Thursday after it: one week row whatever the week start.
        dayA = Calendar.getInstance();
        dayA.setTimeInMillis(CalendarUtils.getDayStartMillis(System.currentTimeMillis()));
        dayA.add(Calendar.DATE, 14);
        dayA.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        dayB = (Calendar) dayA.clone();
        dayB.add(Calendar.DATE, 1);
        CalendarDatabase db = CalendarDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertUserSCEvent(new SCEvent("下午会", "下午会", dayA.getTimeInMillis() + 15 * 3600000L));
        db.insertUserSCEvent(new SCEvent("上午会", "上午会", dayA.getTimeInMillis() + 9 * 3600000L));
        db.insertUserSCEvent(new SCEvent("周四会", "周四会", dayB.getTimeInMillis() + 10 * 3600000L));
    }

    @Test
    public void showsMonthMarksDaysAndListsTheDayInTimeOrder() {
        launch(dayA);
        assertEquals(dayA.get(Calendar.YEAR) + "年" + (dayA.get(Calendar.MONTH) + 1) + "月", title());
        assertTrue(cell(dayA).hasEvent);
        assertTrue(cell(dayB).hasEvent);
        assertFalse(cell(dayPlus(dayA, -1)).hasEvent);

        openAgenda();
        waitFor(() -> agenda().size() == 2);
        assertEquals("上午会", agenda().get(0));
        assertEquals("下午会", agenda().get(1));
    }

    @Test
    public void tappingAnotherDaySwitchesTheAgenda() {
        launch(dayA);
        openAgenda();
        waitFor(() -> agenda().size() == 2);

        tap(dayB);
        System.out.println("DBG w=" + content().getWidth() + " h=" + content().getHeight() + " sel=" + content().getSelectedDate().getTime() + " mode=" + content().getViewMode() + " agenda=" + agenda());
        waitFor(() -> agenda().size() == 1);
        assertEquals("周四会", agenda().get(0));
        assertTrue(CalendarUtils.getDayStartMillis(content().getSelectedDate().getTimeInMillis()) == dayB.getTimeInMillis());
    }

    @Test
    public void todayButtonReturnsToToday() {
        launch(dayA);
        activity.findViewById(R.id.btn_today).performClick();
        idle();
        Calendar today = Calendar.getInstance();
        waitFor(() -> sameDay(content().getSelectedDate(), today));
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", title());
    }

    @Test
    public void selectDayBroadcastMovesTheCalendar() {
        launch(Calendar.getInstance());
        Calendar target = dayPlus(dayA, 40);
        activity.sendBroadcast(new Intent("com.baidu.smartcalendar.cal.selectday")
                .putExtra("calendar_date", target.getTimeInMillis() + 3600000L));
        idle();
        waitFor(() -> sameDay(content().getSelectedDate(), target));
        assertEquals(target.get(Calendar.YEAR) + "年" + (target.get(Calendar.MONTH) + 1) + "月", title());
    }

    // Hosts the fragment as MainActivity.launchHomepageFragment does, with its "calendar_date" argument.
    private void launch(Calendar date) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.main_homepage_fragment);
        activity.setContentView(container);
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putLong("calendar_date", date.getTimeInMillis());
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.main_homepage_fragment, fragment, "HomeFragment").commitAllowingStateLoss();
        idle();
        waitFor(() -> content().getSelectedDate() != null && sameDay(content().getSelectedDate(), date));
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
        float cellWidth = (content.getWidth() - left - right) / 7f;
        int weekStart = AppPreferences.getInstance(activity).getFirstDayOfWeek();
        int column = (day.get(Calendar.DAY_OF_WEEK) - (weekStart == 1 ? Calendar.MONDAY : Calendar.SUNDAY) + 7) % 7;
        float x = left + cellWidth * (column + 0.5f);
        float y = top + 2;
        long now = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_title_date)).getText().toString();
    }

    private CustomCalendarContent content() {
        return (CustomCalendarContent) activity.findViewById(R.id.homepage_calendar_view);
    }

    // The titles the agenda list shows, in row order.
    private List<String> agenda() {
        ListView list = (ListView) activity.findViewById(R.id.homepage_agenda_listview);
        List<String> titles = new ArrayList<>();
        if (list == null) {
            return titles;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof EventItem) {
                View row = list.getAdapter().getView(i, null, list);
                titles.add(((TextView) row.findViewById(R.id.item_schedule_content)).getText().toString());
            }
        }
        return titles;
    }

    // The cell of the visible calendar page that shows the given day.
    private DayCell cell(Calendar day) {
        try {
            Field pages = CustomCalendarContent.class.getDeclaredField("pages");
            Field index = CustomCalendarContent.class.getDeclaredField("currentIndex");
            pages.setAccessible(true);
            index.setAccessible(true);
            CalendarView page = ((CalendarView[]) pages.get(content()))[index.getInt(content())];
            for (int r = 0; r < 6; r++) {
                for (int c = 0; c < 7; c++) {
                    DayCell cell = page.getCell(r, c);
                    if (cell.year == day.get(Calendar.YEAR) && cell.month == day.get(Calendar.MONTH)
                            && cell.day == day.get(Calendar.DAY_OF_MONTH)) {
                        return cell;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("day not on the page");
    }

    private static Calendar dayPlus(Calendar day, int days) {
        Calendar c = (Calendar) day.clone();
        c.add(Calendar.DATE, days);
        return c;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a != null && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
