/*
 * Receives the display text of the option picked in AlertTimeDialog.
 */
package com.baidu.smartcalendar.alert;

interface TimeSelectListener {

    public void onTimeSelected(String time);

}
