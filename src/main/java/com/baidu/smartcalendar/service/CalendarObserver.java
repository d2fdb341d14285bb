/*
 * Forwards content-change notifications to the service's onCalendarAlertsTableChange. The Handler
 * given to the constructor decides which thread delivers them.
 */
package com.baidu.smartcalendar.service;

import android.database.ContentObserver;
import android.os.Handler;

class CalendarObserver extends ContentObserver {

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        service.onCalendarAlertsTableChange();
    }

    CalendarObserver(SmartCalendarService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    final SmartCalendarService service;
}
