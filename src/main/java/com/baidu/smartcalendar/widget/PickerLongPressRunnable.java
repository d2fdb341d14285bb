package com.baidu.smartcalendar.widget;

/**
 * Steps the picker one row while a neighbour row is held, again after each update interval.
 */
class PickerLongPressRunnable implements Runnable {

    final NumberPicker picker;
    boolean increment;
    boolean started;

    PickerLongPressRunnable(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        started = true;
        picker.scrollOneRow(increment);
        picker.postDelayed(this, picker.getLongPressInterval());
    }
}
