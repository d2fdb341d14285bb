/*
 * Loads the user's followed interests on a background thread. Back on the main thread it groups
 * them under the default category channels and installs the result as the fragment's interests and
 * childItems, then refreshes the adapter. Special categories come first, then the others in
 * default-channel order, and a birthday group is added last when any birthdays exist. Each group's
 * expansion is then restored from groupItems, with expanded as the default. Finally the fragment
 * learns whether the list is empty.
 */
package com.baidu.smartcalendar.widget;

import android.os.AsyncTask;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.db.SCEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class InterestLoadTask extends
        AsyncTask<Void, Integer, List<UserInterest>> {

    final MyInterestFragment fragment;

    InterestLoadTask(MyInterestFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected List<UserInterest> doInBackground(Void... params) {
        List<UserInterest> allChannels = CalendarDatabase.getInstance(fragment.getActivity())
                .queryFocusedUserInterest(true);
        for (UserInterest c : allChannels) {
            // Every returned interest is marked enabled before it reaches the list.
            c.setEnabled(true);
        }
        return allChannels;
    }

    @Override
    protected void onPostExecute(List<UserInterest> result) {
        refreshList(result);
    }

    /**
     * Does nothing when result is null or the adapter has not been created yet. The channel and
     * birthday queries below run on the calling thread, which is the main thread when called from
     * onPostExecute.
     */
    protected void refreshList(List<UserInterest> result) {
        if (null != result && null != fragment.interestAdapter) {
            List<Channel> chans = CalendarDatabase.getInstance(fragment.getActivity()).getDefaultChannels();
            final Map<String, Channel> channs = new HashMap<String, Channel>();
            for (Channel c : chans) {
                channs.put(String.valueOf(c.getId()), c);
            }
            final List<Channel> channels = new ArrayList<Channel>();
            final HashMap<Channel, List> childItems = new HashMap<Channel, List>();
            List<UserInterest> grouplist = null;
            if (result.size() > 0) {
                for (UserInterest chan : result) {
                    // An interest's type is compared with the string form of a channel id, e.g.
                    // type 3 joins the channel whose id is 3.
                    String chan_id_str = String.valueOf(chan.getType());
                    // 只显示有对应分类的频道
                    if (channs.keySet().contains(chan_id_str)) {
                        Channel channel = channs.get(chan_id_str);
                        // An entry is created even for special channels, so being a key in
                        // childItems is what places them in the ordering loops below.
                        if (!childItems.keySet().contains(channel)) {
                            childItems.put(channel, new ArrayList<UserInterest>());
                        }
                        // 单频道分类：频道作为分组头显示，不加入子项
                        if (channel.isSpecial()) {
                            // If several interests map to the same special channel, the last one
                            // processed becomes its header row.
                            channel.setInterest(chan);
                            continue;
                        }
                        grouplist = childItems.get(channel);
                        grouplist.add(chan);
                    }
                }
            }
            // 首先遍历chans，把有内容的单频道分类放到列表中
            for(Channel c : chans){
                if(childItems.keySet().contains(c) && c.isSpecial()){
                    channels.add(c);
                }
            }
            // 然后遍历chans，如果childItems中有此，则放到channels中
            for (Channel c : chans) {
                if (childItems.keySet().contains(c) && !c.isSpecial()) {
                    channels.add(c);
                }
            }
            // 获取所有生日事件，显示在最后一个分类
            List<SCEvent> events = CalendarDatabase.getInstance(fragment.getActivity()).getBirthdaysSorted();

            if (null != events && events.size() > 0) {
                // The events go into a new list, so the birthday group does not share the list
                // object the database returned.
                List<SCEvent> temp = new ArrayList<SCEvent>();
                Iterator<SCEvent> iter = events.iterator();
                while (iter.hasNext()) {
                    SCEvent event = iter.next();
                    temp.add(event);
                }
                // A Channel built with 8 heads the birthday group and is appended last, the
                // position InterestDeleteClickListener reads it from.
                Channel channel = new Channel(8);
                channels.add(channel);
                childItems.put(channel, temp);
            }
            // The adapter reads these fields on each call, so it picks up the new data once they
            // are replaced and it is notified.
            fragment.interests = channels;
            fragment.childItems = childItems;
            fragment.interestAdapter.notifyDataSetChanged();
            int groupCount = fragment.interests.size();
            for (int i = 0; i < groupCount; i++) {
                int groupId = ((Channel) fragment.interests.get(i)).getId();
                Boolean groupExpanded = (Boolean) fragment.groupItems.get(String.valueOf(groupId));
                // A group seen for the first time is recorded as expanded, so later reloads keep
                // that default.
                if(groupExpanded == null) {
                    fragment.groupItems.put(String.valueOf(groupId), true);
                }
                groupExpanded = groupExpanded == null ? true : groupExpanded;
                // E.g. a group closed earlier has false stored by InterestGroupCollapseListener
                // and is collapsed again here; every other group is expanded.
                if (groupExpanded) {
                    fragment.listView.expandGroup(i);
                } else {
                    fragment.listView.collapseGroup(i);
                }
            }
            // An empty list passes 1 to showErrorState and a non-empty one passes 0.
            if (fragment.interests.size() == 0) {
                fragment.showErrorState(1);
            } else {
                fragment.showErrorState(0);
            }
        }
    }
}
