/*
 * Callback interface that receives a single long value through onValue.
 */
package com.baidu.smartcalendar.widget;

public interface LongValueCallback {
    void onValue(long value);
}
