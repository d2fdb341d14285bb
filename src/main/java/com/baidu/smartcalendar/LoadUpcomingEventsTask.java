/*
 * First-stage load for the sport detail screen. It fetches events from the match start time up to
 * two weeks later and shows them at once, unfiltered. It then hides the loading bar and starts
 * LoadEventsTask to bring in the full event list.
 */
package com.baidu.smartcalendar;

import android.os.AsyncTask;
import android.view.View;

import com.baidu.smartcalendar.db.SCEvent;

import java.util.ArrayList;

public class LoadUpcomingEventsTask extends AsyncTask
{

    private final SportDetailActivity activity;

    public LoadUpcomingEventsTask(SportDetailActivity pActivity)
    {
        activity = pActivity;
    }

    protected ArrayList queryUpcomingEvents(String... params)
    {
        long now = System.currentTimeMillis();
        // The current time is passed in, and the result becomes the start of the window.
        long startTime = activity.dbHelper.getMatchStartTime(activity.matchId, now);
        // Two weeks after the start time
        long endTime = startTime + 1209600000L;
        return activity.dbHelper.getEventsWithDateHeaders(activity.matchId, startTime, endTime);
    }

    protected void onPostExecute(ArrayList result)
    {
        activity.allEvents = result;
        // The first row becomes lastEvent, which LoadEventsTask looks up in the full list to keep
        // this row in view. On an empty result the previous lastEvent is kept.
        if(activity.allEvents.size() > 0)
            activity.lastEvent = activity.allEvents.get(0);
        // ArrayList.clone is shallow. The filtered list is a separate list, so filtering never
        // changes allEvents, but both share the same event objects.
        activity.filteredEvents = (ArrayList)activity.allEvents.clone();
        activity.adapter.notifyDataSetChanged();
        // The bar is hidden only once this partial result is shown, and the full load starts right
        // after.
        activity.loadingBar.setVisibility(View.GONE);
        (new LoadEventsTask(activity)).execute(new String[0]);
        super.onPostExecute(result);
    }

    protected Object doInBackground(Object params[])
    {
        return queryUpcomingEvents((String[])params);
    }

    protected void onPostExecute(Object result)
    {
        onPostExecute((ArrayList)result);
    }
}
