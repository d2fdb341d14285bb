/*
 * Stores true in groupItems under the expanded channel's id, as a string; InterestLoadTask reads
 * this map after each reload to reopen the group.
 */
package com.baidu.smartcalendar.widget;

import android.widget.ExpandableListView;

import com.baidu.smartcalendar.db.Channel;

// 记录分组的展开状态
class InterestGroupExpandListener implements
        ExpandableListView.OnGroupExpandListener {

    final MyInterestFragment fragment;

    InterestGroupExpandListener(MyInterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        Channel channel = (Channel) fragment.interests.get(groupPosition);
        fragment.groupItems.put(String.valueOf(channel.getId()), true);
    }
}
