/*
 * Callback that receives the NumberPicker and its new minimum and maximum values.
 */
package com.baidu.smartcalendar.widget;

public interface OnPickerValueRangeListener {

    public void onRangeValueChanged(NumberPicker picker, int minValue, int maxValue);
}
