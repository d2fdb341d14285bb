/*
 * Loads events for a time range in the background and inserts them at the top of the adapter. It
 * then shifts the scroll position so the previously selected row stays in view.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.os.AsyncTask;

import java.util.Calendar;
import java.util.List;

public class ScheduleEventsPrependTask extends AsyncTask {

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
    protected void prependEvents(List eventLists) {
        if (eventLists != null) {
            for (int i = 0; i < eventLists.size(); i++) {
                listView.alarmAdapter.insert(eventLists.get(i), i);
            }
            // Inserting at index i keeps the loaded order. pendingScroll moves by the number of
            // rows added, so three new rows turn 7 into 10 and the same row stays selected.
            listView.pendingScroll = eventLists.size() + listView.pendingScroll;
            listView.setSelectionFromTop(listView.pendingScroll, listView.pendingOffset);
            listView.isLoading = false;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadEvents((Calendar[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        prependEvents((List) result);
    }
}
