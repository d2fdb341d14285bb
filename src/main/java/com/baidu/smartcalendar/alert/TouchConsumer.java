/*
 * Consumes every touch on the view it is attached to by returning true, so the event counts as
 * handled and goes no further.
 */
package com.baidu.smartcalendar.alert;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumer implements View.OnTouchListener {

    final AlertEditFragment fragment;

    TouchConsumer(AlertEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
 
}
