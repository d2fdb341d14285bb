/*
 * Handles taps on interest group headers. Only a special channel whose interest has a valid web
 * URL opens the in-app browser, and only then is the tap consumed.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ExpandableListView;

import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.Channel;
import com.baidu.smartcalendar.db.UserInterest;

class InterestGroupClickListener  implements ExpandableListView.OnGroupClickListener
{
	final MyInterestFragment fragment;

	InterestGroupClickListener(MyInterestFragment fragment)
	{
	    this.fragment = fragment;
	}

	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
	{
		boolean handled = false;
		Channel channel;
		UserInterest interest;
		Object item = this.fragment.interestAdapter.getGroup(groupPosition);
		// Returning false lets the ExpandableListView expand or collapse the group as usual.
		if (item == null) return handled;	
		if(item instanceof Channel)
		{
			channel = (Channel)item;
			// Non-special channels, and special ones with no interest, are left to that default
			// handling.
			if(channel.isSpecial() == false || channel.getInterest() == null) return handled;
			interest = channel.getInterest();
			String url = interest.getUrlWeb();
			if(URLUtil.isValidUrl(url))
			{
				Intent intent = new Intent(this.fragment.getActivity(), SimpleBrowserActivity.class);
				intent.putExtra("url", url);
				this.fragment.startActivity(intent);
				handled = true;
			}			
		}
		return handled;
	}
}
