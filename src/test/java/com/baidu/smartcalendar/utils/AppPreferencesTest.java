package com.baidu.smartcalendar.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPreferencesTest {

    @Test
    public void versionChangeIsSeenUntilSavedByTheNextPut() {
        AppPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.checkVersionChanged());
        assertTrue(prefs.checkVersionChanged());
        prefs.markHolidayPlanClicked();
        assertFalse(prefs.checkVersionChanged());
    }
}
