/*
 * Callback interface with a single no-argument onFinished method.
 */
package com.baidu.smartcalendar.widget;

public interface OnFinishedListener {
    public void onFinished();
}
