/*
 * Receives one integer result when an edit ends, such as Activity.RESULT_CANCELED or the edit
 * fragment's mode.
 */
package com.baidu.smartcalendar.alert;

public interface ResultCallback {

    void onResult(int result);

}
