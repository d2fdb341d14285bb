/*
 * Dialog button handler that closes the dialog and opens AlertEditActivity with a new alert
 * prefilled from the chosen TV event. The event's pid is passed under RelatedID. It then logs the
 * original event to analytics.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class TvAddAlertClickListener implements View.OnClickListener{
    private final TvTabFragment fragment;
    private final CustomDialog dialog;
    private final SCEvent event;
    
    TvAddAlertClickListener(TvTabFragment fragment, CustomDialog dialog, SCEvent event){
        this.fragment = fragment;
        this.dialog = dialog;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        
        // Prepare for editing an alert related to the event
        Intent newEvent = new Intent(fragment.getActivity(), AlertEditActivity.class);
        Bundle extra = new Bundle();
        // Built with the same settings as TvSaveEventClickListener, so the editor starts from the
        // same values.
        SCEvent newEv = new SCEvent(event.getMessage(), event.getMessage(), event.getHappenTime());
        newEv.setTriggerTime(15L);
        newEv.setType(0);
        newEv.setDisplayMode(4);
                        
        extra.putParcelable("event", newEv);
        // The keys "event" and "RelatedID" must match the ones AlertEditActivity reads back.
        extra.putLong("RelatedID", event.getPid());
        
        newEvent.putExtras(extra);
        fragment.startActivity(newEvent);
        // The slide animation is set on the fragment's activity right after startActivity, so it
        // applies to this launch.
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        // Analytics gets the original event, not the new alert, and is logged when the editor
        // opens rather than when anything is saved.
        AnalyticsEvents.logScheduleEventDetail(fragment.getActivity(), event);
    }
}
