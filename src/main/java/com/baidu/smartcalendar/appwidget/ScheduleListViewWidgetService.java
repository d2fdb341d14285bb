/*
 * Supplies the list data for the schedule widget. When the system asks for a view factory, it
 * loads today's events from the calendar database, turns them into list items and hands them to
 * ScheduleListViewWidgetFactory. The list is built once per factory request.
 */
package com.baidu.smartcalendar.appwidget;

import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViewsService;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.widget.schedule.item.DateHeaderItem;
import com.baidu.smartcalendar.widget.schedule.item.EventItem;
import com.baidu.smartcalendar.widget.schedule.item.FreeTimeItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleListViewWidgetService extends RemoteViewsService {
    /**
     * Returns null if either bound is null or begin is not before end. Both calendars are
     * truncated in place to midnight, so callers see their arguments changed.
     */
    final List loadScheduleItems(Calendar beginCal, Calendar endCal) {
        if (null == beginCal || null == endCal || !beginCal.before(endCal)) {
            return null;
        } else {
            // After truncation a range from 15:30 today to 15:30 tomorrow becomes today 00:00 to
            // tomorrow 00:00.
            beginCal.set(Calendar.HOUR_OF_DAY, 0);
            beginCal.set(Calendar.MINUTE, 0);
            beginCal.set(Calendar.SECOND, 0);
            beginCal.set(Calendar.MILLISECOND, 0);
            endCal.set(Calendar.HOUR_OF_DAY, 0);
            endCal.set(Calendar.MINUTE, 0);
            endCal.set(Calendar.SECOND, 0);
            endCal.set(Calendar.MILLISECOND, 0);

            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(System.currentTimeMillis());

            // Entry i of the result is taken as day begin+i, which the loop uses to date its
            // headers.
            ArrayList<ArrayList<SCEvent>> eventList = CalendarDatabase.getInstance(getApplicationContext())
                .getSCEventsGroupedByDay(beginCal.getTimeInMillis(), endCal.getTimeInMillis(), false);
            
            List items = new ArrayList();
            for (int i = 0; i < eventList.size(); i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(beginCal.getTimeInMillis());
                calendar.add(Calendar.DAY_OF_YEAR, i);
                // A null or empty day becomes a single header item holding the no-alarm hint. A
                // day with events adds only its event and free-time items, with no header.
                if (null == eventList.get(i) || eventList.get(i).size() <= 0) {
                    items.add(new DateHeaderItem(getResources().getString(R.string.schedulelist_noalarm_hint), 
                        calendar.getTimeInMillis()));
                } else {
                    for (int j = 0; j < eventList.get(i).size(); j++) {
                        // type -3 marks a free-time entry
                        if (eventList.get(i).get(j).getType() == -3) {
                            items.add(new FreeTimeItem(eventList.get(i).get(j)));
                        } else {
                            items.add(new EventItem(eventList.get(i).get(j)));
                        }
                    }
                }
            }

            return items;
        }
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        Log.d("ScheduleListViewWidgetService", "onGetViewFactory");
        
        // The end is exactly one day after the begin, so the range check in loadScheduleItems
        // passes and the list is not null here.
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTimeInMillis(System.currentTimeMillis());
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(System.currentTimeMillis());
        endCal.add(Calendar.DAY_OF_YEAR, 1);
        final List items = loadScheduleItems(beginCal, endCal);
        
        // Items are loaded before the factory is created and passed to it as they are.
        return (new ScheduleListViewWidgetFactory(this, getApplicationContext(), items));
    }
}
