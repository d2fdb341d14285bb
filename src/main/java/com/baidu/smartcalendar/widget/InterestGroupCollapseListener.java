/*
 * Stores false in the fragment's groupItems map under the collapsed channel's id, as a string, so
 * InterestLoadTask collapses that group again after a reload.
 */
package com.baidu.smartcalendar.widget;

import android.widget.ExpandableListView;

import com.baidu.smartcalendar.db.Channel;

class InterestGroupCollapseListener implements
        ExpandableListView.OnGroupCollapseListener {

    final MyInterestFragment fragment;

    InterestGroupCollapseListener(MyInterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        Channel channel = (Channel) fragment.interests.get(groupPosition);
        fragment.groupItems.put(String.valueOf(channel.getId()), false);
    }

}
