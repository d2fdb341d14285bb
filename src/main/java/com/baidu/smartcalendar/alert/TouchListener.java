/*
 * Lets a component receive a raw touch event together with the view it hit.
 */
package com.baidu.smartcalendar.alert;

import android.view.MotionEvent;
import android.view.View;

public interface TouchListener {

    void handleTouch(View v, MotionEvent event);

}
