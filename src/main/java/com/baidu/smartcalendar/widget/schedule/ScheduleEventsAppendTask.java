/*
 * Loads events for a time range in the background, appends them to the end of the list's adapter,
 * and then clears the loading flag.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.os.AsyncTask;

import java.util.Calendar;
import java.util.List;

public class ScheduleEventsAppendTask extends AsyncTask {

    /**
     * No constructor sets this field, so it must be assigned before execute. execute must receive
     * the range start and end as its two Calendar parameters.
     */
    ScheduleListView listView;

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    protected List loadEvents(Calendar... params) {
        return listView.queryEvents(params[0], params[1]);
    }

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    protected void appendEvents(List eventLists) {
        if (eventLists != null) {
            for (int i = 0; i < eventLists.size(); i++) {
                listView.alarmAdapter.add(eventLists.get(i));
            }
            listView.isLoading = false;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadEvents((Calendar[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        appendEvents((List) result);
    }
}
