package com.baidu.smartcalendar;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

/**
 * A change in the system calendar's events is passed on to the calendar widget and the schedule
 * widget, which both show them.
 */
class CalendarDataObserver extends ContentObserver {
    final MainApplication application;

    CalendarDataObserver(MainApplication application, Handler handler) {
        super(handler);
        this.application = application;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        application.sendBroadcast(new Intent("com.baidu.smartcalendar.appwidget.databasechanged"));
        application.sendBroadcast(new Intent("com.baidu.smartcalendar.appwidget.schedulechanged"));
    }
}
