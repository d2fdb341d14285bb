/*
 * The change is made on a copy. currentDate is loaded into the picker's shared tempCalendar, the
 * step is applied there, and only then written back with setCurrentDate. updateSpinners and
 * notifyDateChanged follow, so listeners see spinners that already match. When picker.lunar is
 * true, the step moves the Calendar's own day, month and year fields. When it is false, the step
 * is a day count from LunarCalendar, based on currentDateHelper's year, month and leapMonth.
 */
package com.baidu.smartcalendar.widget;

import com.baidu.smartcalendar.utils.LunarCalendar;

import java.util.Calendar;

/**
 * Moves the picker's date when one of its day, month or year spinners changes
 * and then refreshes the spinners.
 */

class SpinnerChangeListener implements OnPickerValueRangeListener {
    /**
     * The owning DatePicker. The callback's parameter with the same name is the NumberPicker that
     * fired, so this field is always reached through this.picker.
     */
    final DatePicker picker;

    SpinnerChangeListener(DatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onRangeValueChanged(NumberPicker picker, int oldVal, int newVal) {
        this.picker.hideKeyboard();

        // Starting from currentDate each time means the result depends only on this one change,
        // not on whatever tempCalendar held before.
        this.picker.tempCalendar.setTimeInMillis(this.picker.currentDate.getTimeInMillis());
        if (this.picker.lunar) {
            if (picker == this.picker.dayPicker) {
                int maxDayOfMonth = this.picker.tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                // A jump between the last day and 1 counts as a wrap, not a large move: in a
                // 31-day month, 31 to 1 adds one day, into the next month, instead of subtracting
                // 30.
                if (oldVal == maxDayOfMonth && newVal == 1) {
                    this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
                } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                    this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
                } else {
                    this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                }
            } else if (picker == this.picker.monthPicker) {
                if (oldVal == 11 && newVal == 0) {
                    // Month 11 to 0 wraps into the next year. Calendar.add clamps the day, so
                    // January 31 plus one month becomes the last day of February.
                    this.picker.tempCalendar.add(Calendar.MONTH, 1);
                } else if (oldVal == 0 && newVal == 11) {
                    this.picker.tempCalendar.add(Calendar.MONTH, -1);
                } else {
                    this.picker.tempCalendar.add(Calendar.MONTH, newVal - oldVal);
                }
            } else if (picker == this.picker.yearPicker) {
                // The year is set, not added. With the default lenient Calendar, February 29 set
                // into a non-leap year rolls over to March 1.
                this.picker.tempCalendar.set(Calendar.YEAR, newVal);
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            if (picker == this.picker.dayPicker) {
                int maxDayOfMonth;
                // When leapMonth is set, the wrap limit comes from getLeapMonthDays for the
                // helper's year. Otherwise it comes from getMonthDays for that year and month.
                if(this.picker.currentDateHelper.leapMonth)
                    maxDayOfMonth = LunarCalendar.getLeapMonthDays(this.picker.currentDateHelper.year);
                else
                    maxDayOfMonth = LunarCalendar.getMonthDays(this.picker.currentDateHelper.year, this.picker.currentDateHelper.month);

                if (oldVal == maxDayOfMonth && newVal == 1) {
                    this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, 1);
                } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                    this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, -1);
                } else {
                    this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                }
            } else if (picker == this.picker.monthPicker) {
                // The last month index may be 11 or 12, so both count as the end of the year when
                // wrapping.
                if ((oldVal == 11 || oldVal == 12) && newVal == 0) {
                    //first month in year
                    this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, LunarCalendar.getMonthDays(this.picker.currentDateHelper.year, this.picker.currentDateHelper.month, this.picker.currentDateHelper.leapMonth));
                } else if (oldVal == 0 && (newVal == 11 || newVal == 12)) {
                    //last month in year
                    this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, -1 * LunarCalendar.getLeapMonthDays(this.picker.currentDateHelper.year, this.picker.currentDateHelper.month, this.picker.currentDateHelper.leapMonth));
                } else {
                    // One month's day count is added or subtracted per call, however far apart
                    // oldVal and newVal are; equal values change nothing.
                    if (newVal > oldVal) {
                        this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, LunarCalendar.getMonthDays(this.picker.currentDateHelper.year, this.picker.currentDateHelper.month, this.picker.currentDateHelper.leapMonth));
                    }

                    if (newVal < oldVal) {
                        this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, -1 * LunarCalendar.getLeapMonthDays(this.picker.currentDateHelper.year, this.picker.currentDateHelper.month, this.picker.currentDateHelper.leapMonth));
                    }
                }
            } else if (picker == this.picker.yearPicker) {
                // The year spinner also moves by one year's day count from LunarCalendar, in
                // either direction.
                if (newVal > oldVal) {
                    this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, LunarCalendar.getYearDays(this.picker.currentDateHelper.year, this.picker.currentDateHelper.month, this.picker.currentDateHelper.leapMonth));
                }

                if (newVal < oldVal) {
                    this.picker.tempCalendar.add(Calendar.DAY_OF_MONTH, -1 * LunarCalendar.getPreviousYearDays(this.picker.currentDateHelper.year, this.picker.currentDateHelper.month, this.picker.currentDateHelper.leapMonth));
                }
            } else {
                throw new IllegalArgumentException();
            }
        }

        this.picker.setCurrentDate(this.picker.tempCalendar.get(Calendar.YEAR), this.picker.tempCalendar
                .get(Calendar.MONTH), this.picker.tempCalendar.get(Calendar.DAY_OF_MONTH));
        this.picker.updateSpinners();
        this.picker.notifyDateChanged();

    }
}
