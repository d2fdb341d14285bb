/*
 * Checks that LocationManager, started with the application, stores the device's city as the GPS
 * city in AppPreferences and starts a service with the location-changed action. A second start
 * with the same place must start no such service. The place is set through system properties once
 * for the class and cleared after it. The test polls the manager's pending flag before each check,
 * because the answer arrives after start returns.
 */
package com.baidu.smartcalendar.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.baidu.smartcalendar.TestHelp;
import com.baidu.smartcalendar.utils.AppPreferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start asks the device where it is and keeps a new city as the GPS city. */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /** The device's place, set before the app starts, as the location stand-in reads it. */
    @BeforeClass
    public static void place() {
        System.setProperty("location.city", "杭州");
        System.setProperty("location.citycode", "101210101");
    }

    @AfterClass
    public static void clearPlace() {
        System.clearProperty("location.city");
        System.clearProperty("location.citycode");
    }

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void newCityIsStoredAndTheServiceIsToldOnlyOnce() throws InterruptedException {
        // MainApplication started the manager
        LocationManager manager = LocationManager.getInstance(application);
        // The manager is polled until its pending flag clears, so the preferences below are read
        // only after the answer is handled.
        TestHelp.waitUntil("the answer", () -> !manager.pending);
        AppPreferences prefs = AppPreferences.getInstance(application);
        assertEquals("杭州", prefs.getGpsCityName());
        assertEquals("101210101", prefs.getGpsCityCode());
        // The first answer must start a service with the location-changed action.
        assertNotNull(TestHelp.startedService(application, "action_location_changed"));

        // A second start reports the same place as before.
        manager.start();
        TestHelp.waitUntil("the answer", () -> !manager.pending);
        // The city is unchanged, so no further location-changed service start is expected.
        assertNull(TestHelp.startedService(application, "action_location_changed"));
    }
}
