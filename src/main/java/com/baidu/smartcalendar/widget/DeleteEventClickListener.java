/*
 * Delete confirmation handler for an SCEvent. It parses the event's extra info into ids, deletes
 * each of those events from CalendarDatabase, clears the event's relate list and dismisses the
 * dialog.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.ArrayList;

class DeleteEventClickListener implements View.OnClickListener {
    final CountFragment countFragment;

    final SCEvent event;

    final CustomDialog dialog;

    DeleteEventClickListener(CountFragment fragment, SCEvent event, CustomDialog dialog) {
        this.countFragment = fragment;
        this.event = event;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ArrayList<Integer> list = CalendarUtils.parseIntList(event.getExtraInfo());
        for (int i = 0; i < list.size(); i++) {
            // Parsed ids are ints widened to long for deleteEvent; an empty list deletes nothing,
            // but the relate list is still cleared.
            CalendarDatabase.getInstance(countFragment.getActivity()).deleteEvent((long) list.get(i).intValue());
        }
        CalendarDatabase.getInstance(countFragment.getActivity()).clearRelateList(event);
        dialog.dismiss();
    }
}
