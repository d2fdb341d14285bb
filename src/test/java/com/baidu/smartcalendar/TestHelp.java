package com.baidu.smartcalendar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.smartcalendar.alert.AlarmAlertFullScreen;
import com.baidu.smartcalendar.alert.AlarmWakeLock;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.location.LocationManager;
import com.baidu.smartcalendar.renn.model.RenrenController;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.AsyncHandlerUtil;
import com.baidu.smartcalendar.widget.cal.CalendarView;
import com.baidu.smartcalendar.widget.cal.CustomCalendarContent;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;
import com.renn.rennsdk.RennClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Test plumbing: waiting for answers that arrive on real threads; fresh app singletons for each test; the helpers
 * several tests share.
 */
public final class TestHelp {
    private TestHelp() {
    }

    /** Idles the main looper without moving its clock until the condition holds, for at most 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * The app's singletons outlive a test and keep the context of the test that built them (the database stays open,
     * the alarm wake lock held): each test drops them when it ends, so the next test's MainApplication builds them
     * on that test's files, as the app joins them at its start.
     */
    public static void freshSingletons() throws Exception {
        // the background work the test left (loads on AsyncTask's executor, tasks on the app's handler thread) ends
        // first, so that none builds a singleton again on this test's context
        CountDownLatch idle = new CountDownLatch(2);
        AsyncTask.SERIAL_EXECUTOR.execute(idle::countDown);
        AsyncHandlerUtil.post(idle::countDown);
        idle.await(10, TimeUnit.SECONDS);
        Method release = AlarmWakeLock.class.getDeclaredMethod("releaseWakeLock");
        release.setAccessible(true);
        release.invoke(null);
        for (Class<?> type : new Class<?>[] {AppPreferences.class, CalendarDatabase.class, ClientUpdater.class,
                LocationManager.class, RenrenController.class, RennClient.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            if (type == CalendarDatabase.class && instance.get(null) != null) {
                Field database = type.getDeclaredField("database");
                database.setAccessible(true);
                ((SQLiteDatabase) database.get(instance.get(null))).close();
            }
            instance.set(null, null);
        }
    }

    /** Starts the background service as the app does once the user has accepted the agreement. */
    public static ServiceController<SmartCalendarService> startService(Application app) {
        AppPreferences.getInstance(app).setConfirmProtocol(true);
        return Robolectric.buildService(SmartCalendarService.class).create();
    }

    /** The pending alarm whose broadcast has this action, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(Application app, String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(
                (AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    public static long alarmTime(Application app, String action) throws Exception {
        waitUntil("the alarm " + action, () -> alarm(app, action) != null);
        return alarm(app, action).getTriggerAtMs();
    }

    /** The next started service with this action or class name, skipping the others. */
    public static Intent startedService(Application app, String actionOrClass) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (actionOrClass.equals(intent.getAction())
                    || actionOrClass.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Fires the alarm as the alarm manager would, hands the receiver's service command to the
     * service and returns the activity intent the service starts.
     */
    public static Intent fire(Application app, ServiceController<SmartCalendarService> service, String alarmAction,
            String command) throws Exception {
        waitUntil("the alarm " + alarmAction, () -> alarm(app, alarmAction) != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(app, alarmAction);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = startedService(app, command);
        assertNotNull(intent);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        service.withIntent(intent).startCommand(0, 1);
        Intent[] started = new Intent[1];
        waitUntil("the activity the service starts",
                () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Drags the alert card by dy pixels (down when positive) and lets go. */
    public static void dragCard(AlarmAlertFullScreen screen, int dy) {
        View card = screen.findViewById(R.id.alert_container);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        float x = at[0] + card.getWidth() / 2f;
        float y = at[1] + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * dy / 20f, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Taps the wheel's row below the middle one and draws frames, as the screen would, until it rests. */
    public static void tapNextRow(View wheel) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() - 2;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        View parent = (View) wheel.getParent();
        Canvas frame = new Canvas(Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            parent.draw(frame);
        }
    }

    /** The first text view at or below the view that shows this text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The titles of the home agenda's event rows, in row order. */
    public static List<String> agenda(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.homepage_agenda_listview);
        List<String> titles = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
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

    /** The visible page of the home calendar. */
    public static CalendarView visiblePage(CustomCalendarContent content) throws ReflectiveOperationException {
        Field pages = CustomCalendarContent.class.getDeclaredField("pages");
        Field index = CustomCalendarContent.class.getDeclaredField("currentIndex");
        pages.setAccessible(true);
        index.setAccessible(true);
        return ((CalendarView[]) pages.get(content))[index.getInt(content)];
    }

    /** 00:00 of the day, month counted from 1. */
    public static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }
}
