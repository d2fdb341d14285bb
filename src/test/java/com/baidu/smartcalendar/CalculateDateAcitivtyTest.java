/*
 * Drives the date calculator screen through its own picker callback and buttons, then reads the
 * result from the label of the button that opens the calendar. The base date goes in through a
 * CalculateDatePickedCallback wrapped around a CalculateDatePickListener for the activity, the day
 * count through the edit text, and the direction through forward_btn. Expected texts are built
 * with CalendarUtils.formatDateWithWeekday, so the assertions follow whatever format the app uses.
 */
package com.baidu.smartcalendar;

import static com.baidu.smartcalendar.TestHelp.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.CalendarUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Date calculator: a base date and a day count give the date that many days before or after; the 1901-2030 range. */
@RunWith(RobolectricTestRunner.class)
public class CalculateDateAcitivtyTest {

    /**
     * Reads the text of a TextView on the activity; the result button's label is the computed
     * date.
     */
    private static String shown(CalculateDateAcitivty activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() throws Exception {
        TestHelp.freshSingletons();
    }

    @Test
    public void countsADayNumberFromTheBaseDateBothWays() {
        CalculateDateAcitivty activity = Robolectric.buildActivity(CalculateDateAcitivty.class).setup().get();
        // Feeds the base date as if the picker had reported it; 2024-01-01 minus 100 days goes
        // back 31 + 30 + 31 days to October 1, then 8 more to September 23.
        new CalculateDatePickedCallback(new CalculateDatePickListener(activity)).onTimeChanged(
                date(2024, 1, 1).getTimeInMillis());
        ((EditText) activity.findViewById(R.id.day_diff_edittext)).setText("100");
        // The screen starts counting backwards.
        assertEquals(CalendarUtils.formatDateWithWeekday(date(2023, 9, 23), activity).toString(),
                shown(activity, R.id.go_to_calendar_button));

        // Forward counts the other way: 2024 is a leap year, so 31 + 29 + 31 days reach April 1
        // and 9 more reach April 10.
        activity.findViewById(R.id.forward_btn).performClick();
        assertEquals(CalendarUtils.formatDateWithWeekday(date(2024, 4, 10), activity).toString(),
                shown(activity, R.id.go_to_calendar_button));

        // Opening the result hands the calendar the computed day as millis in the calendar_date
        // extra.
        activity.findViewById(R.id.go_to_calendar_button).performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.smartcalendar.cal.selectday", calendar.getAction());
        assertEquals(date(2024, 4, 10).getTimeInMillis(), calendar.getLongExtra("calendar_date", 0));
    }

    @Test
    public void keepsToTheYears1901To2030() {
        CalculateDateAcitivty activity = Robolectric.buildActivity(CalculateDateAcitivty.class).setup().get();
        // A 2035 base date is out of range and is shown as 2030-12-31, the last day allowed.
        new CalculateDatePickedCallback(new CalculateDatePickListener(activity)).onTimeChanged(
                date(2035, 6, 1).getTimeInMillis());
        assertEquals(CalendarUtils.formatDateWithWeekday(date(2030, 12, 31), activity).toString(),
                shown(activity, R.id.tv_alert_edit_date));

        // From that last day, one day forward would be 2031-01-01, so opening it only raises the
        // not-a-valid-day toast and starts no activity.
        activity.findViewById(R.id.forward_btn).performClick();
        ((EditText) activity.findViewById(R.id.day_diff_edittext)).setText("1");
        activity.findViewById(R.id.go_to_calendar_button).performClick();
        assertEquals(activity.getString(R.string.not_a_valid_day), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
