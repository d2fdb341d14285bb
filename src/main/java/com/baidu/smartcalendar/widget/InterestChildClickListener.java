/*
 * Handles taps on child rows of the interest list. The row's adapter object picks the target: an
 * interest opens its web page in the in-app browser, and an event opens the birthday detail
 * screen.
 */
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

	InterestChildClickListener(MyInterestFragment fragment)
	{
	    this.fragment = fragment;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		boolean handled = true;
		UserInterest interest;
		SCEvent event;
		// The child comes from the fragment's adapter, so the row type is chosen with instanceof,
		// not by group position.
		Object item = this.fragment.interestAdapter.getChild(groupPosition, childPosition);
		if(item instanceof UserInterest)
		{
			interest = (UserInterest)item;
			String url = interest.getUrlWeb();
			// An interest without a valid URL falls through with no navigation, and the tap is
			// still reported as handled.
			if(URLUtil.isValidUrl(url))
			{
				Intent intent = new Intent(this.fragment.getActivity(), SimpleBrowserActivity.class);
				intent.putExtra("url", url);
				this.fragment.startActivity(intent);
			}
		}
		else if(item instanceof SCEvent)
		{
			event = (SCEvent)item;
			Intent intent = new Intent(this.fragment.getActivity(), BirthdayDetailActivity.class);
		    // The whole event travels in the intent, so SCEvent must be Parcelable or Serializable
		    // for putExtra to accept it.
		    intent.putExtra("event", event);
		    this.fragment.startActivity(intent);
		    this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);	    
		}
		
		// This is true for every child tap, including items of neither type.
		return handled;
	}
}
