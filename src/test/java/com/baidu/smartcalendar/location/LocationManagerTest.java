package com.baidu.smartcalendar.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.utils.AppPreferences;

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
        TestHelp.freshSingletons();
        System.setProperty("location.city", "杭州");
        System.setProperty("location.citycode", "101210101");
    }

    @After
    public void tearDown() {
        System.clearProperty("location.city");
        System.clearProperty("location.citycode");
    }

    @Test
    public void newCityIsStoredAndTheServiceIsToldOnlyOnce() throws InterruptedException {
        AppPreferences prefs = AppPreferences.getInstance(application);
        while (shadowOf(application).getNextStartedService() != null) {
        }
        LocationManager manager = LocationManager.getInstance(application);
        manager.start();
        TestHelp.waitUntil("the answer", () -> !manager.pending);
        assertEquals("杭州", prefs.getGpsCityName());
        assertEquals("101210101", prefs.getGpsCityCode());
        assertEquals("action_location_changed", shadowOf(application).getNextStartedService().getAction());

        manager.start();
        TestHelp.waitUntil("the answer", () -> !manager.pending);
        assertNull(shadowOf(application).getNextStartedService());
    }
}
