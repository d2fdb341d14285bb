/*
 * Dialog button handler that saves a new alert built from the chosen TV event, linked to that
 * event's pid through updateRelateId. It shows a success or failure toast and then closes the
 * dialog.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;
import android.widget.Toast;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class TvSaveEventClickListener implements View.OnClickListener {
    private final TvTabFragment fragment;
    private final SCEvent event;
    private final CustomDialog dialog;
    
    TvSaveEventClickListener(TvTabFragment fragment, SCEvent event, CustomDialog dialog){
        this.fragment = fragment;
        this.event = event;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The event's message fills both of the first two constructor arguments; the happen time
        // is copied as it is.
        SCEvent newEv = new SCEvent(event.getMessage(), event.getMessage(), event.getHappenTime());
        newEv.setTriggerTime(15L);
        newEv.setType(0);
        newEv.setDisplayMode(4);
        CalendarDatabase db = CalendarDatabase.getInstance(fragment.getActivity());
        long id = db.updateRelateId(event.getPid(), newEv);
        // A negative id means failure; zero or more counts as saved, and only then is analytics
        // logged.
        if(id < 0) {
            Toast.makeText(fragment.getActivity(), R.string.alert_edit_exit_save_failed, Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(fragment.getActivity(), R.string.alert_edit_exit_save_success, Toast.LENGTH_SHORT).show();
            AnalyticsEvents.logScheduleEventDetail(fragment.getActivity(), event);
        }
        dialog.dismiss();
    }
}
