package com.baidu.smartcalendar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.utils.AppPreferences;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test plumbing: waiting for answers that arrive on real threads; fresh app singletons for each test. */
final class TestHelp {
    /** Runs the main looper until the condition holds, up to 10 s. */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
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

    /** The preferences and database singletons outlive a test; the next getInstance builds them on this test's files. */
    static void freshSingletons() throws Exception {
        for (Class<?> type : new Class<?>[] {AppPreferences.class, CalendarDatabase.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
