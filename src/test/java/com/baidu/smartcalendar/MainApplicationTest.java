package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the application sets up at its start. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void holidaysFromTheAssetsAreLoadedAtStart() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (MainApplication.getInstance().getHolidays() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Map holidays = MainApplication.getInstance().getHolidays();
        assertEquals(26, holidays.size());
        assertEquals("http://calendar.example/calendar/life/festival?name=%E5%85%83%E6%97%A6", holidays.get("元旦"));
    }
}
