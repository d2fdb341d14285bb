package com.baidu.smartcalendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Solar/lunar converter: a picked day shown as its lunar date, the lunar side shown as its solar date, then the calendar at it. */
@RunWith(RobolectricTestRunner.class)
public class Solar2LunarActivityTest {
    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void turnsASolarDateIntoItsLunarDateAndBack() {
        Solar2LunarActivity activity = Robolectric.buildActivity(Solar2LunarActivity.class).setup().get();
        Calendar day = TestHelp.date(2024, 2, 10);
        new SolarLunarDateCallback(activity).onTimeChanged(day.getTimeInMillis());

        TextView input = (TextView) activity.findViewById(R.id.tv_solar_lunar_input);
        TextView output = (TextView) activity.findViewById(R.id.tv_lunar_solar_output);
        String solar = "2024-02-10 " + activity.getResources().getStringArray(R.array.week_day)[6];
        assertEquals(solar, input.getText().toString());
        assertEquals("甲辰年 龙年 正月初一", output.getText().toString());

        activity.findViewById(R.id.tv_lunar_solar).performClick();
        assertEquals("甲辰年 龙年 正月初一", input.getText().toString());
        assertEquals(solar, output.getText().toString());
        assertEquals(false, activity.findViewById(R.id.tv_lunar_solar).isEnabled());

        output.performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.smartcalendar.cal.selectday", calendar.getAction());
        assertEquals(day.getTimeInMillis(), calendar.getLongExtra("calendar_date", 0));
    }
}
