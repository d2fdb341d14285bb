/*
 * Callback that receives a single int value once that value is selected.
 */
package com.baidu.smartcalendar.widget;

public interface OnValueSelectedListener {

    public void onValueSelected(int value);
}
