/*
 * Clears the picker's scroll flag. It then either commits the current value when the scroll
 * already sits on its target, or starts an 800 ms scroll toward that target.
 */
package com.baidu.smartcalendar.widget;

/**
 * Command for scrolling an item to snap into middle
 */
class PickerSnapRunnable implements Runnable {

    final NumberPicker picker;

    PickerSnapRunnable(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.scrollFlag = 0;

        if (picker.currentScroll == picker.targetScroll) {
            picker.finishScroll();
            picker.changeCurrent(picker.ignoreValueChange);
        } else {
            int delta = picker.currentScroll - picker.targetScroll;
            // A delta of more than half an item is shifted by one item to take the shorter way,
            // e.g. itemSize 60 and delta 40 becomes 40 - 60 = -20.
            if (Math.abs(delta) > (picker.itemSize / 2)) {
                delta += delta > 0 ? -picker.itemSize : picker.itemSize;
            }
            picker.scroller.startScroll(0, 0, 0, delta, 800);
            picker.invalidate();
        }
    }
}
