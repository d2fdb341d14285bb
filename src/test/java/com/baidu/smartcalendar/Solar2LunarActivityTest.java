/*
 * Reaches the solar/lunar converter from the home screen's tools popup and checks both directions
 * of the conversion. pickerAt opens the date dialog and sets its wheels to a solar date; the lunar
 * test then moves the month wheel one row by a real tap, so the picker's own scrolling selects the
 * leap month. After OK, the activity writes the picked date to the input view and the converted
 * date to the output view, and tapping the output opens the calendar on that day.
 */
package com.baidu.smartcalendar;

import static com.baidu.smartcalendar.TestHelp.date;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.DatePicker;
import com.baidu.smartcalendar.widget.DateTimePickerDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Solar/lunar converter from the tools screen: a solar day picked shows its lunar date, a lunar day picked its solar date. */
@RunWith(RobolectricTestRunner.class)
public class Solar2LunarActivityTest {
    @After
    public void tearDown() throws Exception {
        // Clears the preferences, the database and the other singletons built on this test's
        // context.
        TestHelp.freshSingletons();
    }

    /** Home → tools menu → 公历农历转换. */
    private static Solar2LunarActivity openFromTools() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putInt("educated_version", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the looper clock 2.1 s forward so delayed start-up posts have run before the tools
        // button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.findViewById(R.id.btn_littletools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_menu_popup)).performItemClick(null, 5, 5);
        return Robolectric.buildActivity(Solar2LunarActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the date and returns the picker it opens, its wheels standing on the given solar day (month 1-12). */
    private static Dialog pickerAt(Solar2LunarActivity activity, int year, int month, int day) {
        // Tapping the input shows a DateTimePickerDialog fragment; idling lets the fragment
        // transaction run before it is looked up by its empty tag.
        activity.findViewById(R.id.tv_solar_lunar_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ((DateTimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        ((DatePicker) picker.findViewById(R.id.picker_date)).setDate(year, month - 1, day, null);
        return picker;
    }

    private static String shown(View view, int wheel) {
        // Each wheel shows its current value in a numberpicker_input text view.
        return ((TextView) view.findViewById(wheel).findViewById(R.id.numberpicker_input)).getText().toString();
    }

    @Test
    public void solarTabShowsThePickedDayAsItsLunarDate() {
        Solar2LunarActivity activity = openFromTools();
        pickerAt(activity, 2027, 2, 6).findViewById(R.id.btn_date_time_picker_ok).performClick();

        TextView output = (TextView) activity.findViewById(R.id.tv_lunar_solar_output);
        // The solar tab echoes the picked day, formatted with its weekday, in the input view.
        assertEquals(CalendarUtils.formatDateWithWeekday(date(2027, 2, 6), activity).toString(),
                ((TextView) activity.findViewById(R.id.tv_solar_lunar_input)).getText().toString());
        assertEquals("丁未年 羊年 正月初一", output.getText().toString());

        output.performClick();
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.smartcalendar.cal.selectday", calendar.getAction());
        // Normalized to the start of the day before comparison, so only the date in the extra is
        // checked, not its time of day.
        assertEquals(date(2027, 2, 6).getTimeInMillis(),
                CalendarUtils.getDayStartMillis(calendar.getLongExtra("calendar_date", 0)));
    }

    @Test
    public void lunarTabShowsThePickedLeapMonthDayAsItsSolarDate() {
        Solar2LunarActivity activity = openFromTools();
        // Switches to the lunar tab, so the picker's wheels show lunar values while setDate still
        // takes a solar date.
        activity.findViewById(R.id.tv_lunar_solar).performClick();
        // The lunar wheels stand on 2023 二月初一; the month wheel's next row is the leap month.
        Dialog picker = pickerAt(activity, 2023, 2, 20);
        // Taps just above the bottom edge of the month wheel and draws 100 frames of 20 ms each,
        // so the wheel's scroll animation settles on the next row.
        TestHelp.tapNextRow(picker.findViewById(R.id.month));
        View wheels = picker.findViewById(R.id.picker_date);
        assertEquals("2023(兔年) 闰二月 初一", shown(wheels, R.id.year) + " " + shown(wheels, R.id.month) + " "
                + shown(wheels, R.id.day));
        picker.findViewById(R.id.btn_date_time_picker_ok).performClick();

        assertEquals("癸卯年 兔年 闰二月初一",
                ((TextView) activity.findViewById(R.id.tv_solar_lunar_input)).getText().toString());
        // The leap month's first day, 闰二月初一 of 2023, converts to March 22, 2023.
        assertEquals(CalendarUtils.formatDateWithWeekday(date(2023, 3, 22), activity).toString(),
                ((TextView) activity.findViewById(R.id.tv_lunar_solar_output)).getText().toString());
    }
}
