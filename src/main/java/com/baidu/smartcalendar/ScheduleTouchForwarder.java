/*
 * Lets ScrollTouchListener hand schedule list gestures to the calendar content of
 * HomePageFragment. It decides which vertical swipes to forward from the calendar's view mode and
 * visibility, and rewrites forwarded events into screen coordinates.
 */
package com.baidu.smartcalendar;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.smartcalendar.widget.schedule.ScheduleChangeListener;

// 重定向触摸事件
class ScheduleTouchForwarder implements ScheduleChangeListener {
    final HomePageFragment fragment;

    ScheduleTouchForwarder(HomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldForwardSwipeUp() {
        // Upward swipes are forwarded only in view mode 1 and downward ones only in mode 0.
        // Neither is forwarded while the calendar container is not visible or the content is null.
        return fragment.calendarContent != null && fragment.calendarContent.getViewMode() == 1
                && fragment.calendarContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean shouldForwardSwipeDown() {
        return fragment.calendarContent != null && fragment.calendarContent.getViewMode() == 0
                && fragment.calendarContainer.getVisibility() == View.VISIBLE;
    }

    // 把事件坐标转换为屏幕坐标后交给日历内容组件
    @Override
    public void forwardTouchEvent(View listView, MotionEvent mv) {
        // popupLocation is the fragment's shared two-int buffer. A list at screen position (0,
        // 400) turns a touch at local (30, 50) into (30, 450). The event is changed in place, with
        // fractions dropped by the int casts.
        listView.getLocationOnScreen(fragment.popupLocation);
        mv.setLocation((int) mv.getX() + fragment.popupLocation[0], (int) mv.getY()
                + fragment.popupLocation[1]);
        if (fragment.calendarContent != null) {
            fragment.calendarContent.handleTouch(mv, 2);
        }
    }
}
