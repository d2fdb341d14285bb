/*
 * Converts between the solar and lunar calendars for one chosen moment, selectedMillis, which
 * starts at the current time. refreshViews fills two text views from it. One view gets the date
 * formatted with its weekday; the other gets the cyclical year, zodiac year and LunarCalendar's
 * lunar string, and the mode decides which view gets which. Tapping the input opens a
 * DateTimePickerDialog seeded with selectedMillis, whose listener is built with this activity.
 * Tapping the output opens MainActivity on that day and closes this screen.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LunarCalendar;
import com.baidu.smartcalendar.widget.DateTimePickerDialog;

import java.util.Calendar;

public class Solar2LunarActivity extends FragmentActivity implements View.OnClickListener {
    private TextView solarLunarTab;

    private TextView lunarSolarTab;

    private TextView solarLunarInput;

    private TextView lunarSolarOutput;

    /**
     * The single date every view derives from; like refreshViews, it is package-private.
     */
    long selectedMillis;

    /**
     * Mode constants; MODE_SOLAR is the starting mode.
     */
    private final int MODE_LUNAR = 1;

    private final int MODE_SOLAR = 2;

    private int currentMode = MODE_SOLAR;

    final void refreshViews() {
        // The disabled tab marks the active mode. In solar mode the input shows the
        // weekday-formatted date and the output shows the lunar text; lunar mode reverses both the
        // tab states and the two texts.
        if (currentMode == MODE_SOLAR) {
            solarLunarTab.setEnabled(false);
            lunarSolarTab.setEnabled(true);
            solarLunarInput.setText(getLunarDateText());
            lunarSolarOutput.setText(getSolarDateText());
        }
        
        if (currentMode == MODE_LUNAR) {
            solarLunarTab.setEnabled(true);
            lunarSolarTab.setEnabled(false);
            lunarSolarOutput.setText(getLunarDateText());
            solarLunarInput.setText(getSolarDateText());
        }
    }

    
    private void openCalendarDay(long currentTimeMillis) {
        // Open the calendar on the selected day.
        Intent intent = new Intent(Solar2LunarActivity.this, MainActivity.class);
        intent.setAction("com.baidu.smartcalendar.cal.selectday");
        // The action and the calendar_date extra match those sent by SimpleBrowserFragment when it
        // returns to the calendar.
        intent.putExtra("calendar_date", selectedMillis);
        startActivity(intent);
    }

    private String getLunarDateText() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectedMillis);
        return CalendarUtils.formatDateWithWeekday(cal, this).toString();
    }

    private String getSolarDateText() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(selectedMillis);
        
        // LunarCalendar is built from the same Calendar, so the lunar string and the year names
        // describe one instant.
        LunarCalendar lcal = new LunarCalendar(cal);

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based: March reads as 2 and is passed on as 3, so getCyclicalYear
        // and getZodiacYear receive a 1-based month.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);

        // The result reads as the cyclical year plus the year suffix, a space, the zodiac year
        // plus the suffix, a space, then the lunar date string.
        String text = LunarCalendar.getCyclicalYear(year, month, day) + getString(R.string.yellow_page_year);
        text += " " + LunarCalendar.getZodiacYear(year, month, day) + getString(R.string.yellow_page_year);
        text += " " + lcal.toLunarString();
        return text;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Replaces the default exit animation with a slide to the right.
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.channel_back:
                finish();
                overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
                break;
            
            case R.id.tv_solar_lunar:
                currentMode = MODE_SOLAR;
                refreshViews();
                break;
                
            case R.id.tv_lunar_solar:
                currentMode = MODE_LUNAR;
                refreshViews();
                break;
                
            case R.id.tv_solar_lunar_input:
                boolean solarInput = true;
                // solarInput follows the current mode: true in solar mode, false in lunar mode. It
                // is passed to the picker as its third argument.
                if (currentMode == MODE_SOLAR) {
                    solarInput = true;
                }
                if (currentMode == MODE_LUNAR) {
                    solarInput = false;
                }
                
                DateTimePickerDialog newInstance = DateTimePickerDialog.newInstance(selectedMillis,
                        1,
                        solarInput);
                newInstance.setMode(1);
                newInstance.setListener(new SolarLunarDateCallback(this));
                // The dialog is shown with an empty tag.
                newInstance.show(getSupportFragmentManager(), "");
                break;
                
            // open the calendar on the selected day
            case R.id.tv_lunar_solar_output:
                openCalendarDay(selectedMillis);
                // Finishing after starting MainActivity drops the converter from the back stack,
                // so Back from the calendar does not come back here.
                finish();
                break;
                
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.solar_lunar_activity_layout);
        solarLunarTab = (TextView) findViewById(R.id.tv_solar_lunar);
        lunarSolarTab = (TextView) findViewById(R.id.tv_lunar_solar);
        solarLunarInput = (TextView) findViewById(R.id.tv_solar_lunar_input);
        lunarSolarOutput = (TextView) findViewById(R.id.tv_lunar_solar_output);
        TextView title = (TextView) findViewById(R.id.channel_title_textview);

        title.setText(R.string.solar_lunar_title);
        findViewById(R.id.channel_back).setOnClickListener(this);
        solarLunarTab.setOnClickListener(this);
        lunarSolarTab.setOnClickListener(this);
        lunarSolarOutput.setOnClickListener(this);
        solarLunarInput.setOnClickListener(this);

        // Starts on the current moment; refreshViews fills both texts before the user picks
        // anything.
        selectedMillis = System.currentTimeMillis();

        refreshViews();
    }
}
