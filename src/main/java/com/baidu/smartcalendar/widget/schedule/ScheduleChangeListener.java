package com.baidu.smartcalendar.widget.schedule;

import android.view.MotionEvent;
import android.view.View;

/**
 * Takes over vertical drags that start on the agenda, so that the calendar above can collapse or
 * expand. The list asks first whether a drag in that direction is wanted, then hands on every
 * event of the gesture.
 */
public interface ScheduleChangeListener {
    public boolean shouldForwardSwipeUp();

    public boolean shouldForwardSwipeDown();

    public void forwardTouchEvent(View view, MotionEvent event);
}
