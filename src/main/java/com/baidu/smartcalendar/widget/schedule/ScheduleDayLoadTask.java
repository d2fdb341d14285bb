/*
 * Reloads the schedule list with one day's events in the background. setDate must be called first.
 * onPreExecute then fixes the day on the UI thread: midnight of the given date, or the time of the
 * row at pendingScroll when a scroll is kept. It also counts the earlier rows on that same day and
 * sets the clamped query range. doInBackground queries that range, and onPostExecute replaces the
 * adapter's contents and scrolls to the remembered row.
 */
package com.baidu.smartcalendar.widget.schedule;

import android.os.AsyncTask;

import com.baidu.smartcalendar.utils.LunarCalendar;
import com.baidu.smartcalendar.widget.schedule.item.ScheduleItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleDayLoadTask extends AsyncTask {

    final ScheduleListView listView;
    private Calendar date;
    private boolean scrollToSelection;
    /**
     * startTime and endTime are filled in onPreExecute and read by loadEvents on the worker
     * thread, so they must not change while the task runs.
     */
    private Calendar startTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();
    private int previousCount;

    protected ScheduleDayLoadTask(ScheduleListView listView) {
        this.listView = listView;
    }

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    protected List loadEvents(Void... params) {
        // Wrapping the result in a one-element list is what applyEvents checks for with size() ==
        // 1.
        List eventLists = new ArrayList<Object>();
        eventLists.add(listView.queryEvents(startTime, endTime));
        return eventLists;
    }

    public void setDate(Calendar date, boolean scroll) {
        this.date = date;
        this.scrollToSelection = scroll;
    }

    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    protected void applyEvents(List eventLists) {
        // Any other shape leaves the adapter contents and isLoading untouched.
        if (eventLists != null && eventLists.size() == 1) {
            listView.alarmAdapter.clear();

            List foregroundEvents = (List) eventLists.get(0);

            if (foregroundEvents != null && foregroundEvents.size() > 0) {
                for (int i = 0; i < foregroundEvents.size(); i++) {
                    listView.alarmAdapter.add(foregroundEvents.get(i));
                }
            }
            // previousCount is the selected row's index within the newly loaded day, so it becomes
            // the scroll target. pendingOffset keeps the row's pixel offset, or 0 when no scroll
            // was kept.
            listView.pendingScroll = previousCount;
            listView.setSelectionFromTop(listView.pendingScroll, listView.pendingOffset);
            listView.isLoading = false;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadEvents((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyEvents((List) result);
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 设为可点击状态
        listView.itemClickEnabled = true;
        listView.longClickEnabled = true;
        Calendar previousSelected = null;
        Calendar selectedEvent = Calendar.getInstance();
        int previousCount = 0;
        // Example: with pendingScroll 5, where rows 4 and 3 fall on the same day and row 2 on
        // another, the loop counts 2. After the reload the row is expected at index 2.
        if (scrollToSelection && listView.alarmAdapter != null
                && listView.alarmAdapter.getCount() > listView.pendingScroll) {
            selectedEvent.setTimeInMillis(((ScheduleItem) listView.alarmAdapter
                    .getItem(listView.pendingScroll)).getTime());
            int prevIndex = listView.pendingScroll - 1;
            previousSelected = Calendar.getInstance();
            while (prevIndex >= 0) {
                previousSelected.setTimeInMillis(((ScheduleItem) listView.alarmAdapter
                        .getItem(prevIndex)).getTime());
                if (LunarCalendar.isSameDay(selectedEvent, previousSelected)) {
                    previousCount++;
                } else {
                    break;
                }
                prevIndex--;
            }
        } else {
            // Without a kept scroll, the day starts at midnight of the date passed to setDate.
            listView.pendingOffset = 0;
            selectedEvent.setTimeInMillis(date.getTimeInMillis());
            selectedEvent.set(Calendar.HOUR_OF_DAY, 0);
            selectedEvent.set(Calendar.MINUTE, 0);
            selectedEvent.set(Calendar.SECOND, 0);
            selectedEvent.set(Calendar.MILLISECOND, 0);
        }
        this.previousCount = previousCount;
        // In the scroll case, date holds the row's own time rather than midnight, and the query
        // range below starts from it.
        date = selectedEvent;
        listView.alarmAdapter.setSelectedDate(date);

        startTime.setTimeInMillis(date.getTimeInMillis());
        startTime = listView.clampDate(startTime, true);

        endTime.setTimeInMillis(date.getTimeInMillis());
        // The end is one calendar day after that start, before clamping.
        endTime.add(Calendar.DAY_OF_YEAR, 1);
        endTime = listView.clampDate(endTime, false);
    }
}
