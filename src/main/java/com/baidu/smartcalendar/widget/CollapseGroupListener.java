/*
 * Click listener for the collapse row. It collapses, in the fragment's expandable list, the group
 * whose position was fixed when the listener was created.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class CollapseGroupListener implements View.OnClickListener {
    final CountExpandableAdapter adapter;

    final int groupPosition;

    CollapseGroupListener(CountExpandableAdapter adapter, int position) {
        this.adapter = adapter;
        this.groupPosition = position;
    }

    @Override
    public void onClick(View view) {
        adapter.countFragment.expandableListView.collapseGroup(groupPosition);
    }
}
