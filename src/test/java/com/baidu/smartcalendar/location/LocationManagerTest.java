package com.baidu.smartcalendar.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.smartcalendar.utils.AppPreferences;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start asks the device where it is and keeps a new city as the GPS city. */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /** The singletons of an earlier start in this JVM would hold that start's context and state. */
    @Before
    public void setUp() throws Exception {
        for (Class<?> type : new Class<?>[] {LocationManager.class, AppPreferences.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        System.setProperty("location.city", "杭州");
        System.setProperty("location.citycode", "101210101");
    }

    @After
    public void tearDown() {
        System.clearProperty("location.city");
        System.clearProperty("location.citycode");
    }

    private static void waitForAnswer(LocationManager manager) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (manager.pending && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(manager.pending);
    }

    @Test
    public void newCityIsStoredAndTheServiceIsToldOnlyOnce() throws InterruptedException {
        AppPreferences prefs = AppPreferences.getInstance(application);
        while (shadowOf(application).getNextStartedService() != null) {
        }
        LocationManager manager = LocationManager.getInstance(application);
        manager.start();
        waitForAnswer(manager);
        assertEquals("杭州", prefs.getGpsCityName());
        assertEquals("101210101", prefs.getGpsCityCode());
        assertEquals("action_location_changed", shadowOf(application).getNextStartedService().getAction());

        manager.start();
        waitForAnswer(manager);
        assertNull(shadowOf(application).getNextStartedService());
    }
}
