/*
 * Receives the text of the frequency picked in AlarmFrequencyDialog, already resolved from its
 * resource.
 */
package com.baidu.smartcalendar.widget;

public interface OnFrequencyChosenListener {
    public void onFrequencyChosen(String frequency);
}
