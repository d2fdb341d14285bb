/*
 * Click listener bound to one child row's SCEvent. A tap passes the event's owner name and name to
 * CountFragment.openUrl through the adapter.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.baidu.smartcalendar.db.SCEvent;

class ChildEventClickListener implements View.OnClickListener {
    final CountExpandableAdapter adapter;

    final SCEvent event;

    ChildEventClickListener(CountExpandableAdapter adapter, SCEvent event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        adapter.countFragment.openUrl(event.getOwnerName(), event.getName());
    }
}
