/*
 * Loads upcoming anniversary events off the main thread, then schedules one service alarm for them
 * on the UI thread. doInBackground hands its arguments to loadAnniversaries, which queries the
 * service's database manager. onPostExecute passes the resulting list to scheduleAnniversaryAlarm.
 */
package com.baidu.smartcalendar.service;

import android.os.AsyncTask;

import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.LogUtil;

import java.util.ArrayList;

public class AnniversaryAlarmTask extends AsyncTask<String, Integer, ArrayList<SCEvent>> {

    public AnniversaryAlarmTask(SmartCalendarService service) {
        this.service = service;
    }

    @Override
    protected ArrayList<SCEvent> doInBackground(String... params) {
        return loadAnniversaries(params);
    }

    @Override
    protected void onPostExecute(ArrayList<SCEvent> result) {
        scheduleAnniversaryAlarm(result);
    }

    /**
     * Runs on the AsyncTask worker thread; refreshTodayEventIds is called before
     * getNextBirthdayAlarm.
     */
    protected ArrayList<SCEvent> loadAnniversaries(String... args) {
        service.calendarDbManager.refreshTodayEventIds();
        return service.calendarDbManager.getNextBirthdayAlarm();
    }

    protected void scheduleAnniversaryAlarm(ArrayList<SCEvent> events) {
        // An empty list only logs a message. Otherwise the first event's happen time becomes the
        // trigger time and the whole list is passed along, so the order of the returned list
        // decides which event sets the alarm.
        if (events.size() > 0) {
            service.scheduleAnniversaryAlarm(service.appContext, events.get(0).getHappenTime(),
                    events);
        } else {
            LogUtil.logInfo("SmartCalendarService",
                    "ResetAnniversaryAlarmTask: no furture Anniversary need to be set");
        }
    }

    final SmartCalendarService service;
}
