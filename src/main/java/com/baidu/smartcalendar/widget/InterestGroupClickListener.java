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

	InterestGroupClickListener(MyInterestFragment paramMyInterestFragment)
	{
	    this.fragment = paramMyInterestFragment;
	}

	/**
	 * Returns true only when a special channel's valid interest URL opened the browser. Otherwise
	 * false lets the list expand or collapse the group as usual, including for null groups and
	 * special channels without an interest.
	 */
	public boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int paramInt, long paramLong)
	{
		boolean bool = false;
		Channel pChannel;
		UserInterest interest;
		Object localObject = this.fragment.interestAdapter.getGroup(paramInt);
		if (localObject == null) return bool;	
		if(localObject instanceof Channel)
		{
			pChannel = (Channel)localObject;
			if(pChannel.isSpecial() == false || pChannel.getInterest() == null) return bool;
			interest = pChannel.getInterest();
			String url = interest.getUrlWeb();
			if(URLUtil.isValidUrl(url))
			{
				Intent intent = new Intent(this.fragment.getActivity(), SimpleBrowserActivity.class);
				intent.putExtra("url", url);
				this.fragment.startActivity(intent);
				bool = true;
			}			
		}
		return bool;
	}
}
