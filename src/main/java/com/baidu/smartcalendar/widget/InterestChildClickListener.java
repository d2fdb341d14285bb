package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ExpandableListView;

import com.baidu.smartcalendar.BirthdayDetailActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.SCEvent;
import com.baidu.smartcalendar.db.UserInterest;

class InterestChildClickListener implements ExpandableListView.OnChildClickListener
{
	final MyInterestFragment fragment;

	InterestChildClickListener(MyInterestFragment paramMyInterestFragment)
	{
	    this.fragment = paramMyInterestFragment;
	}

	/**
	 * Interest children open their web URL only if URLUtil accepts it. Event children open the
	 * birthday detail page with the event as an extra. It always returns true, so the click counts
	 * as handled even when nothing opens.
	 */
	public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
	{
		boolean bool = true;
		UserInterest interest;
		SCEvent event;
		Object localObject = this.fragment.interestAdapter.getChild(paramInt1, paramInt2);
		if(localObject instanceof UserInterest)
		{
			interest = (UserInterest)localObject;
			String url = interest.getUrlWeb();
			if(URLUtil.isValidUrl(url))
			{
				Intent intent = new Intent(this.fragment.getActivity(), SimpleBrowserActivity.class);
				intent.putExtra("url", url);
				this.fragment.startActivity(intent);
			}
		}
		else if(localObject instanceof SCEvent)
		{
			event = (SCEvent)localObject;
			Intent intent = new Intent(this.fragment.getActivity(), BirthdayDetailActivity.class);
		    intent.putExtra("event", event);
		    this.fragment.startActivity(intent);
		    this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);	    
		}
		
		return bool;
	}
}
