/*
 * Callback that receives the NumberPicker and its new value whenever that value changes.
 */
package com.baidu.smartcalendar.widget;

public interface OnPickerValueChangedListener {

    void onValueChanged(NumberPicker picker, int value);
}
