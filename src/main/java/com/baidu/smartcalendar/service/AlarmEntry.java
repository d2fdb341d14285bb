/*
 * Holds an alarm time together with the event it belongs to, tied to the owning service.
 */
package com.baidu.smartcalendar.service;

import com.baidu.smartcalendar.db.SCEvent;

class AlarmEntry {
    public AlarmEntry(SmartCalendarService service) {
        this.service = service;
        event = new SCEvent();
    }

    final SmartCalendarService service;
    public long time;
    public SCEvent event;
}
