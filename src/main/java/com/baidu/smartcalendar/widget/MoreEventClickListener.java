/*
 * Click listener for a show-more group row's content. A tap passes its SCEvent's owner name and
 * name to CountFragment.openUrl through the adapter.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

import com.baidu.smartcalendar.db.SCEvent;

class MoreEventClickListener implements View.OnClickListener {
    final CountExpandableAdapter adapter;

    final SCEvent event;

    MoreEventClickListener(CountExpandableAdapter adapter, SCEvent event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        adapter.countFragment.openUrl(event.getOwnerName(), event.getName());
    }
}
