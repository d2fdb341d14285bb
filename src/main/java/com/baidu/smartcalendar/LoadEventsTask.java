/*
 * Second-stage load for the sport detail screen. In the background it fetches every event of the
 * match with date headers. On the UI thread it swaps in the full list, restores the scroll
 * position, trims headers, rebuilds the filter views and refreshes the adapter.
 */
package com.baidu.smartcalendar;

import android.os.AsyncTask;

import java.util.ArrayList;

public class LoadEventsTask extends AsyncTask
{

    final SportDetailActivity activity;

    public LoadEventsTask(SportDetailActivity pActivity)
    {
        activity = pActivity;
    }

    protected ArrayList queryEvents(String... params)
    {
        // Both time bounds are 0, unlike the windowed query in LoadUpcomingEventsTask.
        return activity.dbHelper.getEventsWithDateHeaders(activity.matchId, 0L, 0L);
    }

    protected void onPostExecute(ArrayList result)
    {
        activity.allEvents = result;
        // The target row is lastEvent's index in the new list plus unusedCount, the first visible
        // row recorded by ScrollPositionListener. For example, index 10 plus 3 gives row 13.
        int pos = activity.indexOfEvent(activity.allEvents, activity.lastEvent) + activity.unusedCount;
        // The scroll is posted to the handler, so it runs after this method has finished and the
        // adapter has been notified below.
        if(activity.loaded)
            activity.handler.post(new ScrollToPositionRunnable(this, pos));
        activity.removeRedundantHeaders(activity.allEvents);
        activity.updateFilterViews();
        activity.applyFilter(false);
        activity.adapter.notifyDataSetChanged();
        super.onPostExecute(result);
    }

    /**
     * These raw AsyncTask overrides forward to the typed methods above.
     */
    protected Object doInBackground(Object params[])
    {
        return queryEvents((String[])params);
    }

    protected void onPostExecute(Object result)
    {
        onPostExecute((ArrayList)result);
    }
}
