package com.baidu.smartcalendar.alert;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触屏事件回调，将坐标转换为屏幕坐标后交给全屏提醒处理
 */
class AlarmAlertTouchListener implements TouchListener {
    final AlarmAlertFullScreen screen;
    AlarmAlertTouchListener(AlarmAlertFullScreen alarmalertfullscreen) {
        screen = alarmalertfullscreen;
    }

    @Override
    public void handleTouch(View view, MotionEvent motionevent) {
        // Shifts view-local coordinates by the view's screen offset so the drag handling gets screen
        // positions. For example, x 10 in a view at x 100 becomes 110, and fractions are
        // truncated.
        view.getLocationOnScreen(screen.sizeBuffer);
        motionevent.setLocation((int) motionevent.getX() + screen.sizeBuffer[0], (int) motionevent.getY() + screen.sizeBuffer[1]);
        AlarmAlertFullScreen.accessDispatchTouch(screen, motionevent);
    }
}
