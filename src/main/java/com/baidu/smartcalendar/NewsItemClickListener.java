package com.baidu.smartcalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.db.SCEvent;

/**
 * Opens a tapped list event's page in the in-app browser.
 */
class NewsItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private final SportDetailActivity activity;

    public void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // Reads from filteredEvents, the list the adapter shows; its getItem always returns null.
        SCEvent scevent = activity.filteredEvents.get(position);
        // Header rows have a pid of -1 and are not clickable
        if(-1L != scevent.getPid())
        {
            Intent intent = new Intent(activity, SimpleBrowserActivity.class);
            // For these rows the owner name field carries the page URL.
            intent.putExtra("url", scevent.getOwnerName());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        }
    }

    NewsItemClickListener(SportDetailActivity pActivity)
    {
        activity = pActivity;
    }
}
