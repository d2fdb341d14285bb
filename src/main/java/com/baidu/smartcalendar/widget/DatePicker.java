/*
 * A calendar date picker built from day, month and year NumberPicker spinners, switching between
 * Gregorian values (lunar == true) and lunar values with Chinese labels (lunar == false). All
 * state lives in currentDate, clamped between minDate and maxDate, with currentDateHelper and
 * leapMonth derived from it. Public entry points (setDate, init, initWithRange,
 * setMinDate/setMaxDate, setLunarMode) change that state and then call updateSpinners, which
 * rebuilds each picker's range, labels and value. The constructor must create the calendars
 * (through updateLocale) and a LunarCalendar helper before setMinDate/setMaxDate run, because both
 * end in updateSpinners.
 */
package com.baidu.smartcalendar.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.LunarCalendar;

import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePicker extends FrameLayout {

    private static final String TAG = DatePicker.class.getSimpleName();

    /**
     * Twelve month labels indexed by month minus one; setLunarMode suffixes them, and
     * updateSpinners builds the extra leap-month label from the entry at leapMonth - 1.
     */
    private static final String[] chineseNumbers = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "腊"};

    // true: Gregorian names and ranges, false: lunar names and ranges
    boolean lunar = true;
    /**
     * Set false by init and true by initWithRange.
     */
    private boolean rangeSet = true;

    private Locale locale;

    /**
     * Pattern used by parseDateInto; text in any other shape fails to parse and leaves the target
     * calendar as it was.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    final NumberPicker dayPicker;

    private final EditText dayInput;

    final NumberPicker monthPicker;

    private final EditText monthInput;

    final NumberPicker yearPicker;

    private final EditText yearInput;

    private final LinearLayout spinnersLayout;

    private final LinearLayout dayHolder;

    private final LinearLayout monthHolder;

    private final LinearLayout yearHolder;

    private String[] monthNames;

    private String[] dayNames;

    private String[] yearNames;

    /**
     * Lunar leap month of currentDateHelper's year as LunarCalendar.getLeapMonth reports it, with
     * 0 or less meaning none; updated whenever currentDate changes.
     */
    private int leapMonth;

    /**
     * Adds the formatted date to the event and returns true, so the child pickers are not asked to
     * add their own text.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        onPopulateAccessibilityEvent(event);
        return true;
    }

    /**
     * Parcelable holder for the picked date; writeToParcel writes year, month, day in the same
     * order the Parcel constructor reads them back, so the two must change together.
     */
    static class SavedState extends BaseSavedState {

        final int day;

        final int month;

        final int year;

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        SavedState(Parcel parcel) {
            super(parcel);
            year = parcel.readInt();
            month = parcel.readInt();
            day = parcel.readInt();
        }

        SavedState(Parcelable superState, int year, int month, int day) {
            super(superState);
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(year);
            dest.writeInt(month);
            dest.writeInt(day);
        }
    }

    /**
     * Returns a new calendar in the given locale for the same instant as the input, or for the
     * current time when the input is null.
     */
    private Calendar copyCalendarInLocale(Calendar calendar, Locale locale) {
        Calendar currentCalendar;

        if (calendar == null) {
            currentCalendar = Calendar.getInstance(locale);
        } else {
            final long currentTimeMillis = calendar.getTimeInMillis();
            currentCalendar = Calendar.getInstance(locale);
            currentCalendar.setTimeInMillis(currentTimeMillis);
        }
        return currentCalendar;
    }

    /**
     * 适配选择框
     */
    private void setImeOptionsFor(NumberPicker picker, int spinnerCount, int sysVisibleCount) {
        // sysVisibleCount is the spinner's position in the layout: with three spinners, positions
        // 0 and 1 get NEXT and position 2 gets DONE, so the keyboard action moves on until the
        // last field.
        int imeOpt;
        if (sysVisibleCount < spinnerCount - 1) {
            imeOpt = EditorInfo.IME_ACTION_NEXT;
        } else {
            imeOpt = EditorInfo.IME_ACTION_DONE;
        }
        ((TextView) picker.findViewById(R.id.numberpicker_input)).setImeOptions(imeOpt);
    }

    /**
     * Runs only when the locale changes; on the first call from the constructor this.locale is
     * still null, so this is where tempCalendar, minDate, maxDate and currentDate are first
     * created, each set to the current time. The rebuilt month names are Gregorian medium names
     * whatever the current mode.
     */
    private void updateLocale(Locale locale) {
        if (!locale.equals(this.locale)) {
            this.locale = locale;

            tempCalendar = copyCalendarInLocale(tempCalendar, locale);
            minDate = copyCalendarInLocale(minDate, locale);
            maxDate = copyCalendarInLocale(maxDate, locale);
            currentDate = copyCalendarInLocale(currentDate, locale);

            monthCount = tempCalendar.getActualMaximum(Calendar.MONTH) + 1;
            monthNames = new String[monthCount];
            for (int count = 0; count < monthCount; count++) {
                monthNames[count] = DateUtils.getMonthString(count, DateUtils.LENGTH_MEDIUM);
            }
        }
    }

    /**
     * Returns false and logs when the text does not match MM/dd/yyyy; outDate is then left
     * untouched, so callers supply their own fallback date.
     */
    private boolean parseDateInto(String date, Calendar outDate) {
        try {
            outDate.setTime(dateFormat.parse(date));
            return true;
        } catch (ParseException e) {
            Log.w(TAG, "Date: " + date + " not in format: MM/dd/yyyy");
            return false;
        }
    }

    /**
     * Returns null for a null or empty array, so callers can pass it straight to
     * setDisplayedValues. The result always has to - from slots; slots past the end of the source
     * stay null, e.g. length 12, from 3, to 15 gives 12 slots with the last three null.
     */
    public static String[] copyRange(String[] original, int from, int to) {
        if (original == null || original.length == 0) {
            return null;
        } else {
            final int newLength = original.length;
            if (from > to) {
                throw new IllegalArgumentException();
            } else if (from < 0 || from > newLength) {
                throw new ArrayIndexOutOfBoundsException();
            } else {
                final int resultLength = to - from;
                final int copyLength = Math.min(resultLength, newLength - from);
                final String[] result = (String[]) Array
                        .newInstance((Class)original.getClass().getComponentType(), resultLength);
                System.arraycopy(original, from, result, 0, copyLength);
                return result;
            }
        }
    }

    /**
     * Returns a copy one longer with item at position and later entries shifted right, e.g.
     * inserting at 4 puts the old index 4 at index 5.
     */
    private String[] insertItem(String[] original, int position, String item) {
        final String[] result = new String[original.length + 1];
        for (int i = 0; i < result.length; i++) {
            if (i == position) {
                result[i] = item;
            }
            if (i < position) {
                result[i] = original[i];
            }
            if (i > position) {
                result[i] = original[i - 1];
            }
        }
        return result;
    }

    /**
     * The selected date in Gregorian fields; getYear, getMonth and getDayOfMonth read it directly,
     * so they report Gregorian values even in lunar mode.
     */
    Calendar currentDate;

    /**
     * Scratch calendar: setMinDate and setMaxDate overwrite it on every call, and setLunarMode
     * reads its month count.
     */
    Calendar tempCalendar;

    /**
     * Lower and upper bounds, normalised by setMinDate/setMaxDate to 12:00:00.000 of their day.
     */
    private Calendar minDate;

    private Calendar maxDate;

    /**
     * Lunar view of currentDate (year, month, day, leap flag) that updateSpinners reads in both
     * modes.
     */
    LunarCalendar currentDateHelper;

    /**
     * Sets the date at midnight and clamps it into the range. Because bounds sit at noon, a date
     * on the minDate day is earlier than minDate and is replaced by minDate's exact instant, which
     * is what lets updateSpinners detect the lower bound with equals.
     */
    final void setCurrentDate(int year, int month, int day) {
        currentDate.set(year, month, day, 0, 0, 0);
        currentDate.set(Calendar.MILLISECOND, 0);
        if (currentDate.before(minDate)) {
            currentDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (currentDate.after(maxDate)) {
            currentDate.setTimeInMillis(maxDate.getTimeInMillis());
        }
        currentDateHelper = new LunarCalendar(currentDate);
        leapMonth = LunarCalendar.getLeapMonth(currentDateHelper.year);
    }

    /**
     * Clears the row first so repeated calls do not add holders twice, then adds the holders in
     * the device's date-order characters; any character other than d, M or y throws
     * IllegalArgumentException.
     */
    private void reorderPickers() {
        spinnersLayout.removeAllViews();
        char[] order = android.text.format.DateFormat.getDateFormatOrder(getContext());
        final int spinnerCount = order.length;
        for (int i = 0; i < spinnerCount; i++) {
            switch (order[i]) {
                case 'd':
                    spinnersLayout.addView(dayHolder);
                    setImeOptionsFor(dayPicker, spinnerCount, i);
                    break;
                case 'M':
                    spinnersLayout.addView(monthHolder);
                    setImeOptionsFor(monthPicker, spinnerCount, i);
                    break;
                case 'y':
                    spinnersLayout.addView(yearHolder);
                    setImeOptionsFor(yearPicker, spinnerCount, i);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Sets each picker's min/max for the mode, then attaches label arrays cut to that range, then
     * sets the values. The range must come first because the label slices are taken from
     * getMinValue/getMaxValue. Wrapping is turned off whenever the date sits exactly on a bound.
     */
    final void updateSpinners() {
        int leapMonth = LunarCalendar.getLeapMonth(currentDateHelper.year);

        if (lunar) {
            // Gregorian mode at a bound: the day and month ranges start or stop at the current day
            // and month so values beyond the bound cannot be picked; elsewhere the full
            // 1..days-in-month and 0..11 apply.
            if (currentDate.equals(minDate)) {
                LogUtil.logInfo("updateSpinners", "mCurrentDate.equals(mMinDate)");
                dayPicker.setDisplayedValues((String[]) null);
                dayPicker.setMinValue(currentDate.get(Calendar.DAY_OF_MONTH));
                dayPicker.setMaxValue(currentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                dayPicker.setWrapSelectorWheel(false);
                monthPicker.setDisplayedValues((String[]) null);
                monthPicker.setMinValue(currentDate.get(Calendar.MONTH));
                monthPicker.setMaxValue(currentDate.getActualMaximum(Calendar.MONTH));
                monthPicker.setWrapSelectorWheel(false);
            } else if (currentDate.equals(maxDate)) {
                LogUtil.logInfo("updateSpinners", "mCurrentDate.equals(mMaxDate)");
                dayPicker.setDisplayedValues((String[]) null);
                dayPicker.setMinValue(currentDate.getActualMinimum(Calendar.DAY_OF_MONTH));
                dayPicker.setMaxValue(currentDate.get(Calendar.DAY_OF_MONTH));
                dayPicker.setWrapSelectorWheel(false);
                monthPicker.setDisplayedValues((String[]) null);
                monthPicker.setMinValue(currentDate.getActualMinimum(Calendar.MONTH));
                monthPicker.setMaxValue(currentDate.get(Calendar.MONTH));
                monthPicker.setWrapSelectorWheel(false);
            } else {
                LogUtil.logInfo("updateSpinners", "mCurrentDate.equals(none)");
                LogUtil.logInfo("updateSpinners", currentDate.toString() + maxDate.toString()
                        + minDate.toString());
                dayPicker.setDisplayedValues((String[]) null);
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(currentDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                dayPicker.setWrapSelectorWheel(true);
                monthPicker.setDisplayedValues((String[]) null);
                monthPicker.setMinValue(0);
                monthPicker.setMaxValue(11);
                monthPicker.setWrapSelectorWheel(true);
            }
        } else {
            // Days in the current lunar month, using the leap-month length when the current month
            // is the leap one.
            int max = currentDateHelper.leap ? LunarCalendar.getLeapMonthDays(currentDateHelper.year) : LunarCalendar
                    .getMonthDays(currentDateHelper.year, currentDateHelper.month);

            if (currentDate.equals(minDate)) {
                // Picker index of the current lunar month. In a leap year the leap label is
                // inserted at index leapMonth, so months after it, and the leap month itself, keep
                // their 1-based number as index, while earlier months use number - 1; e.g. leap
                // month 4: month 3 is index 2, leap 4 is index 4, month 6 is index 6.
                int maxMonth = currentDateHelper.leap || ((leapMonth > 0)
                        && (leapMonth < currentDateHelper.month)) ? currentDateHelper.month
                        : currentDateHelper.month - 1;
                dayPicker.setDisplayedValues((String[]) null);
                dayPicker.setMinValue(currentDateHelper.day);
                dayPicker.setMaxValue(max);
                dayPicker.setWrapSelectorWheel(false);
                monthPicker.setDisplayedValues((String[]) null);
                monthPicker.setMinValue(maxMonth);
                // Index 12 exists only when the year has a leap month, because the list then has
                // 13 labels.
                monthPicker.setMaxValue(LunarCalendar.getLeapMonth(currentDateHelper.year) > 0 ? 12 : 11);
                monthPicker.setWrapSelectorWheel(false);
            } else if (currentDate.equals(maxDate)) {
                int maxMonth = currentDateHelper.leap || ((leapMonth > 0)
                        && (leapMonth < currentDateHelper.month)) ? currentDateHelper.month
                        : currentDateHelper.month - 1;
                dayPicker.setDisplayedValues((String[]) null);
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(currentDateHelper.day);
                dayPicker.setWrapSelectorWheel(false);
                monthPicker.setDisplayedValues((String[]) null);
                monthPicker.setMinValue(0);
                monthPicker.setMaxValue(maxMonth);
                monthPicker.setWrapSelectorWheel(false);
            } else {
                dayPicker.setDisplayedValues((String[]) null);
                dayPicker.setMinValue(1);
                dayPicker.setMaxValue(max);
                dayPicker.setWrapSelectorWheel(true);

                monthPicker.setDisplayedValues((String[]) null);
                monthPicker.setMinValue(0);
                monthPicker.setMaxValue(LunarCalendar.getLeapMonth(currentDateHelper.year) > 0 ? 12 : 11);
                monthPicker.setWrapSelectorWheel(true);
            }
        }

        // Builds the month labels for this year, inserting the leap label at its index in lunar
        // mode, then keeps only the slice from min to max index so labels line up with picker
        // values.
        String[] tempNames = monthNames;
        if (!lunar) {
            int month = LunarCalendar.getLeapMonth(currentDateHelper.year);
            tempNames = monthNames;
            if (month > 0) {
                tempNames = insertItem(monthNames, month, "闰" + chineseNumbers[month - 1] + "月");
            }
        }
        int monthMinIndex = monthPicker.getMinValue();
        int monthMaxIndex = monthPicker.getMaxValue();
        tempNames = copyRange(tempNames, monthMinIndex, monthMaxIndex + 1);
        monthPicker.setDisplayedValues(tempNames);

        // Day values are 1-based while dayNames is 0-based, hence the minus one; e.g. range 5..30
        // takes dayNames[4..29]. In Gregorian mode dayNames is null, so copyRange yields null and
        // plain numbers show.
        int dayMinIndex = dayPicker.getMinValue() - 1;
        final int dayMaxIndex = dayPicker.getMaxValue();
        tempNames = copyRange(dayNames, dayMinIndex, dayMaxIndex);
        dayPicker.setDisplayedValues(tempNames);

        // In lunar mode the year bounds are the lunar years of minDate and maxDate, and yearNames
        // (built from the same bounds) is sliced from index 0 for that many years.
        if (!lunar) {
            LunarCalendar minH = new LunarCalendar(minDate);
            LunarCalendar maxH = new LunarCalendar(maxDate);

            yearPicker.setMinValue(minH.year);
            yearPicker.setMaxValue(maxH.year);
            yearPicker.setWrapSelectorWheel(false);

            tempNames = copyRange(yearNames, yearPicker.getMinValue() - yearPicker.getMinValue(), yearPicker.getMaxValue()
                    - yearPicker.getMinValue() + 1);
            yearPicker.setDisplayedValues(tempNames);

            // Same index rule as the month bounds above.
            int currentMonth = currentDateHelper.leap || ((leapMonth > 0) && (leapMonth
                    < currentDateHelper.month)) ? currentDateHelper.month : currentDateHelper.month - 1;
            yearPicker.setValue(currentDateHelper.year);
            monthPicker.setValue(currentMonth);

            dayPicker.setValue(currentDateHelper.day);
        } else {
            // Gregorian mode shows year numbers; any displayed values set by init or initWithRange
            // are left unchanged here.
            yearPicker.setMinValue(minDate.get(Calendar.YEAR));
            yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
            yearPicker.setWrapSelectorWheel(false);
            yearPicker.setValue(currentDate.get(Calendar.YEAR));
            monthPicker.setValue(currentDate.get(Calendar.MONTH));
            dayPicker.setValue(currentDate.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Replaced on every setDate call, so passing null there removes it.
     */
    private OnDateChangedListener dateChangedListener;

    /**
     * Reports the Gregorian year, month and day of currentDate through the getters.
     */
    final void notifyDateChanged() {
        sendAccessibilityEvent(4);
        if (dateChangedListener != null) {
            dateChangedListener.onDateChanged(this, this.getYear(), this.getMonth(),
                    this.getDayOfMonth());
        }
    }

    /**
     * Only the input that the input method reports active loses focus before the keyboard is
     * hidden; when none is active nothing happens.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive(yearInput)) {
                yearInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(monthInput)) {
                monthInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(dayInput)) {
                dayInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    public int getYear() {
        return currentDate.get(Calendar.YEAR);
    }

    private boolean enabled = true;

    /**
     * Restores this view only, not the pickers, whose values are rebuilt from the saved date in
     * onRestoreInstanceState.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray container) {
        dispatchThawSelfOnly(container);
    }

    /**
     * Reports the flag kept by setEnabled.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLocale(newConfig.locale);
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        String text = DateUtils.formatDateTime(getContext(), currentDate.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        event.getText().add(text);
    }

    /**
     * Restoring goes through setCurrentDate, so the saved date is clamped into the current range
     * before the spinners are rebuilt.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        DatePicker.SavedState ss = (DatePicker.SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setCurrentDate(ss.year, ss.month, ss.day);
        updateSpinners();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new DatePicker.SavedState(superState, getYear(), getMonth(), getDayOfMonth());
    }

    /**
     * Returns early when unchanged; otherwise passes the state to the three pickers and records it
     * for isEnabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }

        super.setEnabled(enabled);
        dayPicker.setEnabled(enabled);
        monthPicker.setEnabled(enabled);
        yearPicker.setEnabled(enabled);
        this.enabled = enabled;
    }

    private int monthCount;

    /**
     * Order matters: updateLocale creates the calendars, the layout is inflated and pickers wired,
     * then a LunarCalendar helper exists before setMinDate and setMaxDate trigger updateSpinners.
     * Only then is the current date set and the spinners ordered.
     */
    public DatePicker(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Creates the calendars and the Gregorian month names that the month picker is given
        // below.
        updateLocale(Locale.getDefault());

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.date_picker, this, true);

        SpinnerChangeListener spinnerChangeListener = new SpinnerChangeListener(
                this);
        spinnersLayout = (LinearLayout) findViewById(R.id.pickers);

        // 日期
        dayHolder = (LinearLayout)findViewById(R.id.ll_day_holder);
        dayPicker = (NumberPicker) findViewById(R.id.day);
        dayPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        dayPicker.setOnLongPressUpdateInterval(100L);
        dayPicker.setOnChangeListener(spinnerChangeListener);
        dayInput = (EditText)dayPicker.findViewById(R.id.numberpicker_input);

        // 月份显示
        monthHolder = (LinearLayout)findViewById(R.id.ll_month_holder);
        monthPicker = (NumberPicker) findViewById(R.id.month);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(monthCount - 1);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setOnLongPressUpdateInterval(200L);
        monthPicker.setOnChangeListener(spinnerChangeListener);
        monthInput = (EditText)monthPicker.findViewById(R.id.numberpicker_input);

        // 年份显示
        yearHolder = (LinearLayout)findViewById(R.id.ll_year_holder);
        yearPicker = (NumberPicker) findViewById(R.id.year);
        yearPicker.setOnLongPressUpdateInterval(100L);
        yearPicker.setOnChangeListener(spinnerChangeListener);
        yearInput = (EditText)yearPicker.findViewById(R.id.numberpicker_input);

        setSpinnersVisible(true);

        tempCalendar = Calendar.getInstance();
        tempCalendar.setTimeInMillis(System.currentTimeMillis());
        // Set before setMinDate because its updateSpinners reads currentDateHelper.year.
        currentDateHelper = new LunarCalendar(tempCalendar);

        final String minDate = "";
        tempCalendar.clear();
        // When the string is empty or fails to parse, the lower bound falls back to 1 Jan 1900.
        if (!TextUtils.isEmpty(minDate)) {
            if (!parseDateInto(minDate, tempCalendar)) {
                tempCalendar.set(1900, 0, 1);
            }
        } else {
            tempCalendar.set(1900, 0, 1);
        }
        // minDate holds the current time at this point, so the day check in setMinDate differs and
        // the bound is applied.
        setMinDate(tempCalendar.getTimeInMillis());

        tempCalendar.clear();

        final String maxDate = "";
        // Same fallback rule for the upper bound, 31 Dec 2049.
        if (!TextUtils.isEmpty(maxDate)) {
            if (!parseDateInto(maxDate, tempCalendar)) {
                tempCalendar.set(2049, 11, 31);
            }
        } else {
            tempCalendar.set(2049, 11, 31);
        }
        setMaxDate(tempCalendar.getTimeInMillis());

        // currentDate is at the current time here; setDate below truncates it to midnight through
        // setCurrentDate.
        currentDate.setTimeInMillis(System.currentTimeMillis());
        currentDateHelper = new LunarCalendar(currentDate);

        // 根据年份确定润月
        leapMonth = LunarCalendar.getLeapMonth(currentDateHelper.year);

        setDate(currentDate.get(Calendar.YEAR),
                currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), null);

        // Runs last so the holders already exist and the device's date order decides their place.
        reorderPickers();

    }

    /**
     * Limits the range to 1 Jan to 31 Dec of the given year and shows the year spinner with the
     * single label "-", then selects the date without a listener.
     */
    public void init(int year, int month, int day) {
        rangeSet = false;

        Calendar cal = Calendar.getInstance();
        cal.set(year, 0, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        setMinDate(cal.getTimeInMillis());

        cal.set(year, 11, 31, 0, 0, 0);
        setMaxDate(cal.getTimeInMillis());

        yearPicker.setDisplayedValues(new String[]{"-"});
        yearPicker.invalidate();
        setDate(year, month, day, null);
    }

    /**
     * Clears the year labels so the year picker shows numbers again, then applies the bounds and
     * selects the date without a listener.
     */
    public void initWithRange(int initialYear, int initialMonth, int initialDayOfMonth, long minDate, long maxDate) {
        rangeSet = true;

        yearPicker.setDisplayedValues((String[]) null);
        yearPicker.invalidate();
        setMinDate(minDate);
        setMaxDate(maxDate);
        setDate(initialYear, initialMonth, initialDayOfMonth, null);
    }

    /**
     * The listener is stored after updateSpinners runs.
     */
    public void setDate(int year, int month, int day, OnDateChangedListener callBack) {
        setCurrentDate(year, month, day);
        updateSpinners();
        this.dateChangedListener = callBack;
    }

    /**
     * Skips all work when the new bound falls on the same calendar day as the old one. Otherwise
     * the bound moves to noon of that day, and a current date before it is raised to it with the
     * helper and leap month recomputed before the spinners refresh.
     */
    public void setMinDate(long min) {
        tempCalendar.setTimeInMillis(min);
        if (tempCalendar.get(Calendar.YEAR) != minDate.get(Calendar.YEAR) || tempCalendar
                .get(Calendar.DAY_OF_YEAR) != minDate.get(Calendar.DAY_OF_YEAR)) {

            minDate.setTimeInMillis(min);
            minDate.set(Calendar.HOUR_OF_DAY, 12);
            minDate.set(Calendar.MINUTE, 0);
            minDate.set(Calendar.SECOND, 0);
            minDate.set(Calendar.MILLISECOND, 0);
            if (currentDate.before(minDate)) {
                currentDate.setTimeInMillis(minDate.getTimeInMillis());
                currentDateHelper = new LunarCalendar(currentDate);

                leapMonth = LunarCalendar.getLeapMonth(currentDateHelper.year);
            }
            updateSpinners();
        }
    }

    public void setSpinnersVisible(boolean visibility) {
        spinnersLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public int getMonth() {
        return currentDate.get(Calendar.MONTH);
    }

    /**
     * Mirror of setMinDate for the upper bound: same-day values are ignored, the bound moves to
     * noon, and a later current date is lowered to it.
     */
    public void setMaxDate(long max) {
        tempCalendar.setTimeInMillis(max);
        if (tempCalendar.get(Calendar.YEAR) != maxDate.get(Calendar.YEAR) || tempCalendar
                .get(Calendar.DAY_OF_YEAR) != maxDate.get(Calendar.DAY_OF_YEAR)) {
            maxDate.setTimeInMillis(max);
            maxDate.set(Calendar.HOUR_OF_DAY, 12);
            maxDate.set(Calendar.MINUTE, 0);
            maxDate.set(Calendar.SECOND, 0);
            maxDate.set(Calendar.MILLISECOND, 0);
            if (currentDate.after(maxDate)) {
                currentDate.setTimeInMillis(maxDate.getTimeInMillis());
                currentDateHelper = new LunarCalendar(currentDate);

                leapMonth = LunarCalendar.getLeapMonth(currentDateHelper.year);
            }
            updateSpinners();
        }
    }

    // 设置阴历的数据加载
    public void setLunarMode(boolean isLunar) {

        // Labels are built from minDate and maxDate as they are now, so year labels in lunar mode
        // cover only the range set before this call.
        lunar = isLunar;
        if (!lunar) {
            // Lunar labels: each month label is its array entry with a suffix, 31 day labels come
            // from LunarCalendar.getDayName(1..31), and each year label is the number plus the
            // LunarCalendar year name; e.g. lunar years 2000 to 2002 give 3 labels, index 0 for
            // 2000.
            monthCount = tempCalendar.getActualMaximum(Calendar.MONTH) + 1;
            monthNames = new String[monthCount];
            for (int i = 0; i < monthCount; i++) {
                monthNames[i] = chineseNumbers[i] + "月";
            }
            monthPicker.setTextScale(5.0);

            dayNames = new String[31];
            for (int i = 0; i < 31; i++) {
                dayNames[i] = LunarCalendar.getDayName(i + 1);
            }
            dayPicker.setTextScale(5.0);

            int minYear = new LunarCalendar(minDate).year;
            int maxYear = new LunarCalendar(maxDate).year;
            yearNames = new String[maxYear - minYear + 1];
            for (int i = minYear; i < maxYear + 1; i++) {
                yearNames[i - minYear] = i + "(" + LunarCalendar.getYearName(i) + "年)";
            }
            yearPicker.setTextScale(2.5);

        } else {

            // Gregorian mode restores medium month names and drops the day and year labels so
            // those pickers show plain numbers.
            monthCount = tempCalendar.getActualMaximum(Calendar.MONTH) + 1;
            monthNames = new String[monthCount];
            for (int i = 0; i < monthCount; i++) {
                monthNames[i] = DateUtils.getMonthString(i, DateUtils.LENGTH_MEDIUM);
            }

            dayNames = null;
            yearNames = null;
        }

        this.updateSpinners();
    }

    /**
     * Gregorian day of month, even in lunar mode.
     */
    public int getDayOfMonth() {
        return currentDate.get(Calendar.DAY_OF_MONTH);
    }
}
