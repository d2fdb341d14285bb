package com.baidu.smartcalendar;

import android.content.Intent;
import android.os.Handler;

import com.baidu.smartcalendar.db.HandlerObserver;

/**
 * A change of the app's events (flag 101) is passed on to the schedule widget and the calendar
 * widget, which both show them.
 */
class ScheduleChangeObserver extends HandlerObserver {
    final MainApplication application;

    ScheduleChangeObserver(MainApplication application, Handler handler) {
        super(handler);
        this.application = application;
    }

    @Override
    public void onChangeFlags(boolean selfChange, int flags) {
        if (flags == 101) {
            application.sendBroadcast(new Intent("com.baidu.smartcalendar.appwidget.schedulechanged"));
            application.sendBroadcast(new Intent("com.baidu.smartcalendar.appwidget.databasechanged"));
        }
    }
}
