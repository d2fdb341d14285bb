/*
 * Click listener for a group's show-more button. It expands, in the fragment's expandable list,
 * the group at the position captured when the listener was built.
 */
package com.baidu.smartcalendar.widget;

import android.view.View;

class ExpandGroupListener implements View.OnClickListener {
    final CountExpandableAdapter adapter;

    final int groupPosition;

    ExpandGroupListener(CountExpandableAdapter adapter, int position) {
        this.adapter = adapter;
        this.groupPosition = position;
    }

    @Override
    public void onClick(View view) {
        adapter.countFragment.expandableListView.expandGroup(groupPosition);
    }
}
