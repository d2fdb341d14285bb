/*
 * Observer bound to the given Handler that refreshes the home page channels. After the base class
 * handles the change, flag 101 makes the fragment reload its channels using its current activity;
 * other flags get only the base handling.
 */
package com.baidu.smartcalendar.widget;

import android.os.Handler;

import com.baidu.smartcalendar.db.HandlerObserver;

class HomepageChannelsDataListener extends HandlerObserver {
    final HomepageChannelsFragment  fragment;

    HomepageChannelsDataListener(HomepageChannelsFragment fragment ,  Handler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChangeFlags(boolean first , int flag) {
        super.onChangeFlags(first, flag);
        // reload the channels on change flag 101
        if(flag == 101) {
            fragment.loadChannels(fragment.getActivity());
        }		
    }
}
