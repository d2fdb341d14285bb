/*
 * Combines three NumberPicker wheels from a layout into an hour-and-minute control. The hour wheel
 * spans 0..23 in 24-hour mode or 1..12 in 12-hour mode, where isAm holds the half of the day and
 * the AM/PM wheel mirrors it. getHour and setHour convert between wheel value and hour of day, and
 * each setHour or setMinute call fires an accessibility event and the time listener.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.baidu.smartcalendar.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Hour and minute spinners, with an AM/PM control in 12-hour mode. Hours are read and set as 0..23
 * in both modes; the minute spinner carries the hour along when it wraps.
 */
public class TimePicker extends LinearLayout {

    NumberPicker hourSpinner;
    NumberPicker minuteSpinner;
    private NumberPicker amPmSpinner;
    /**
     * Index 0 is AM and 1 is PM in the default locale, matching the 0..1 range of the AM/PM wheel.
     */
    private final String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
    boolean isAm;
    private boolean is24HourView;
    /**
     * Starts as a listener that does nothing, so notifyTimeChanged can call it without a null
     * check.
     */
    private OnPickerTimeChangedListener timeChangedListener = new NoOpTimeChangedListener();

    /**
     * Hour and minute, written and read in this order.
     */
    static class SavedState extends BaseSavedState {

        final int hour;

        final int minute;

        public static final Parcelable.Creator CREATOR = new TimePickerSavedStateCreator();

        SavedState(Parcel parcel) {
            super(parcel);
            hour = parcel.readInt();
            minute = parcel.readInt();
        }

        SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(hour);
            dest.writeInt(minute);
        }
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.time_picker, this, true);

        hourSpinner = (NumberPicker) findViewById(R.id.time_picker_hour);
        hourSpinner.setOnValueChangedListener(new AmPmToggleListener(this));

        minuteSpinner = (NumberPicker) findViewById(R.id.time_picker_minute);
        minuteSpinner.setMinValue(0);
        minuteSpinner.setMaxValue(59);
        minuteSpinner.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        // Holding a neighbour row on the minute wheel steps every 100 ms instead of the picker's
        // default 300 ms.
        minuteSpinner.setOnLongPressUpdateInterval(100L);
        minuteSpinner.setOnValueChangedListener(new HourChangeListener(this));

        amPmSpinner = (NumberPicker) findViewById(R.id.time_picker_ampm);
        amPmSpinner.setMinValue(0);
        amPmSpinner.setMaxValue(1);
        amPmSpinner.setDisplayedValues(amPmStrings);
        amPmSpinner.setOnValueChangedListener(new MinutePickerListener(this));

        Calendar now = Calendar.getInstance();
        isAm = now.get(Calendar.HOUR_OF_DAY) < 12;
        // The hour range must be set before setHour: the wheel starts at range 0..0, and setValue
        // would wrap any hour into it, leaving 0.
        updateHourControl();
        setHour(now.get(Calendar.HOUR_OF_DAY));
        setMinute(now.get(Calendar.MINUTE));
        updateAmPmControl();
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    public void setIs24HourView(boolean is24HourView) {
        if (this.is24HourView == is24HourView)
            return;
        // Read while the old mode still applies, since getHour interprets the wheel by mode:
        // 12-hour PM with wheel 3 gives 15, then setHour(15) puts 15 on the 24-hour wheel.
        int hour = getHour();
        this.is24HourView = is24HourView;
        updateHourControl();
        setHour(hour);
        updateAmPmControl();
    }

    /**
     * Hour of day, 0..23.
     */
    public int getHour() {
        int hour = hourSpinner.getValue();
        if (is24HourView)
            return hour;
        // The wheel shows 1..12 here: 12 AM gives 0, 12 PM gives 12, 3 PM gives 15.
        return isAm ? hour % 12 : hour % 12 + 12;
    }

    public void setHour(int hour) {
        if (!is24HourView) {
            isAm = hour < 12;
            // Maps 0 to 12 AM, 12 to 12 PM and 13 to 1 PM, the wheel's 1..12 form.
            hour = hour % 12 == 0 ? 12 : hour % 12;
            updateAmPmControl();
        }
        // NumberPicker.setValue does not call its listener, so setting the wheels here triggers
        // none of their listeners.
        hourSpinner.setValue(hour);
        notifyTimeChanged();
    }

    public int getMinute() {
        return minuteSpinner.getValue();
    }

    public void setMinute(int minute) {
        minuteSpinner.setValue(minute);
        notifyTimeChanged();
    }

    public Integer getCurrentHour() {
        return getHour();
    }

    public void setCurrentHour(Integer hour) {
        setHour(hour);
    }

    public Integer getCurrentMinute() {
        return getMinute();
    }

    public void setCurrentMinute(Integer minute) {
        setMinute(minute);
    }

    private void updateHourControl() {
        if (is24HourView) {
            hourSpinner.setMinValue(0);
            hourSpinner.setMaxValue(23);
            hourSpinner.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        } else {
            // setMinValue raises and setMaxValue lowers a value outside the new range, so a
            // 24-hour value of 0 becomes 1 here until setHour replaces it.
            hourSpinner.setMinValue(1);
            hourSpinner.setMaxValue(12);
            hourSpinner.setFormatter(null);
        }
    }

    final void updateAmPmControl() {
        // The AM/PM wheel is hidden rather than removed in 24-hour mode.
        amPmSpinner.setValue(isAm ? 0 : 1);
        amPmSpinner.setVisibility(is24HourView ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the keyboard when it is open for one of the spinners' input fields.
     */
    final void updateInputState() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = findFocus();
        // Only a focused view that the input method is serving loses focus.
        if (imm != null && focused != null && imm.isActive(focused)) {
            focused.clearFocus();
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    final void notifyTimeChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        timeChangedListener.onTimeChanged(this, getHour(), getMinute());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the hour as 0..23, not the wheel value, so restoring works whichever mode is set
        // then.
        return new SavedState(super.onSaveInstanceState(), getHour(), getMinute());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Each setter notifies the listener, so a restore reports the time twice, first with the
        // saved hour and the current minute.
        setHour(ss.hour);
        setMinute(ss.minute);
    }
}
