/*
 * Finds upcoming calendar events in the background and schedules the service's event alarm on the
 * UI thread. loadUpcomingEvents queries the database manager with the current wall-clock time.
 * scheduleEventAlarm uses the first result's normal alert time as the trigger.
 */
package com.baidu.smartcalendar.service;

import android.os.AsyncTask;

import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;

public class EventAlarmTask extends AsyncTask<String, Integer, ArrayList<SCEvent>> {

    public EventAlarmTask(SmartCalendarService service) {
        this.service = service;
    }

    @Override
    protected ArrayList<SCEvent> doInBackground(String... params) {
        return loadUpcomingEvents(params);
    }

    @Override
    protected void onPostExecute(ArrayList<SCEvent> result) {
        scheduleEventAlarm(result);
    }

    protected ArrayList<SCEvent> loadUpcomingEvents(String... args) {
    	return service.calendarDbManager.getLatestEvents(System.currentTimeMillis());
    }

    protected void scheduleEventAlarm(ArrayList<SCEvent> events) {
        // With no events nothing is scheduled and only a message is logged. Otherwise the full
        // list goes to the service along with the trigger time, so the list's order picks the
        // alarm time.
        if (events.size() > 0) {
            service.scheduleSceventAlarm(service.appContext, events.get(0).getNormalAlertTime(),
                    events);
        } else {
            LogUtil.logInfo("SmartCalendarService",
                    "resetSCEventAlarm: no furture event need to be set");
        }
    }

    final SmartCalendarService service;
}
