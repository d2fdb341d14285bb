/*
 * Consumes every touch by returning true, so touches on the bound view never fall through to views
 * underneath.
 */
package com.baidu.smartcalendar.alert;

import android.view.MotionEvent;
import android.view.View;

/**
 * 屏蔽穿透touch事件
 */
class SportAlertTouchBlocker implements View.OnTouchListener {
    final SportRelatedAlertEditFragment fragment;

    SportAlertTouchBlocker(SportRelatedAlertEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return true;
    }
}
