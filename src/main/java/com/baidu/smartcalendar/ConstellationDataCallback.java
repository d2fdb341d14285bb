/*
 * Receives the outcome of a constellation data fetch, sets ConstellationActivity.pageUrl, then
 * tells the activity to refresh.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Constellation;
import com.baidu.smartcalendar.utils.ConstellationCallback;

class ConstellationDataCallback implements ConstellationCallback {
    
    ConstellationDataCallback(ConstellationActivity activity) {
        this.activity = activity;
    }
    
    public void onFailure() {
        activity.pageUrl = null;
        activity.notifyRefresh();
    }
    
    public void onSuccess() {
        // On success, today's record for selectedTag is read from the local database and its
        // modality becomes the page URL. A missing record falls back to null, the same as a
        // failure.
        Constellation oneCons = CalendarDatabase
        .getInstance(activity)
        .getConstellationInfo(activity.getTodayMillis(),
                activity.selectedTag);
        
        if(oneCons!=null){
        	activity. pageUrl =oneCons.getModality();
        	
        }
        else
        	activity.pageUrl = null;
        
        activity.notifyRefresh();
    }
    
    final ConstellationActivity activity;
}
