package com.baidu.smartcalendar.alert;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.AppPreferences;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** What the alert tests share: fresh singletons, bounded waits and firing the service's alarms. */
final class AlertTestSupport {
    private AlertTestSupport() {
    }

    /**
     * The database and preference singletons and the alarm wake lock outlive a test; each test
     * starts on fresh ones.
     */
    static void resetSingletons() throws Exception {
        AlarmWakeLock.releaseWakeLock();
        for (Class<?> c : new Class<?>[] {CalendarDatabase.class, AppPreferences.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            if (c == CalendarDatabase.class && f.get(null) != null) {
                Field db = c.getDeclaredField("database");
                db.setAccessible(true);
                ((SQLiteDatabase) db.get(f.get(null))).close();
            }
            f.set(null, null);
        }
    }

    /** Waits up to 10 s, idling the main looper, until the check holds. */
    static boolean waitFor(BooleanSupplier check) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    static ServiceController<SmartCalendarService> startService(Application app) {
        AppPreferences.getInstance(app).setConfirmProtocol(true);
        return Robolectric.buildService(SmartCalendarService.class).create();
    }

    /** The pending alarm whose broadcast has this action, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarm(Application app, String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(
                (AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                return alarm;
        }
        return null;
    }

    static long alarmTime(Application app, String action) throws Exception {
        assertTrue(waitFor(() -> alarm(app, action) != null));
        return alarm(app, action).getTriggerAtMs();
    }

    /** The next started service with this action or class name, skipping the others. */
    static Intent startedService(Application app, String actionOrClass) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (actionOrClass.equals(intent.getAction())
                    || actionOrClass.equals(intent.getComponent().getClassName()))
                return intent;
        }
        return null;
    }

    /**
     * Fires the alarm as the alarm manager would, hands the receiver's service command to the
     * service and returns the activity intent the service starts.
     */
    static Intent fire(Application app, ServiceController<SmartCalendarService> service, String alarmAction,
            String command) throws Exception {
        assertTrue(waitFor(() -> alarm(app, alarmAction) != null));
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(app, alarmAction);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = startedService(app, command);
        assertNotNull(intent);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        service.withIntent(intent).startCommand(0, 1);
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        return started[0];
    }

    /** Drags the alert card by dy pixels (down when positive) and lets go. */
    static void dragCard(AlarmAlertFullScreen screen, int dy) {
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
}
