/*
 * Opens SportDetailActivity for the tapped row. The item is looked up by click position in the
 * fragment's events list, and its id is passed under the "id" extra.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.SportDetailActivity;
import com.baidu.smartcalendar.db.UserInterest;

class FootBallItemClickListener implements AdapterView.OnItemClickListener {
    final FootBallFragment fragment;
    FootBallItemClickListener(FootBallFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
        // position must index events directly, so it has to match the adapter's row order.
        UserInterest event = fragment.events.get(position);

         //detail
        Intent intent = new Intent();

        intent.setClass(fragment.context, SportDetailActivity.class);
        intent.putExtra("id", event.getId());
        fragment.context.startActivity(intent);
    }
}
