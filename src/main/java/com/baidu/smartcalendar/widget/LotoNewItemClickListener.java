/*
 * Chooses a URL and title for the tapped EventItem and opens LotoDetailActivity with them, but
 * only when URLUtil accepts the URL. Items with weight 4 carry the link in their own location and
 * name fields. All other items take the link from their event's owner name and title.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;

import com.baidu.smartcalendar.LotoDetailActivity;
import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.db.EventItem;

/**
 * Opens a tapped EventItem in LotoDetailActivity.
 */
class LotoNewItemClickListener implements AdapterView.OnItemClickListener {
	final LotoNewFragment fragment;
	
	LotoNewItemClickListener(LotoNewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		String url;
		String title;
		// Items whose weight is not 4 must have a non-null event, since its getters are called
		// directly.
		if (((EventItem) fragment.items.get(position)).weight == 4) {
			url = ((EventItem) fragment.items.get(position)).location;
			title = ((EventItem) fragment.items.get(position)).name;
		} else {
			url = ((EventItem) fragment.items.get(position)).event.getOwnerName();
			title = ((EventItem) fragment.items.get(position)).event.getTitle();
		}

		// A tap on an item whose URL fails isValidUrl, including a null one, is ignored with no
		// feedback.
		boolean isValidURL = URLUtil.isValidUrl(url);
		if (isValidURL) {
			Intent intent = new Intent(fragment.context,
					LotoDetailActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			// The activity is started through fragment.context, but the transition is applied
			// through getActivity(), so both must refer to a live host.
			fragment.context.startActivity(intent);
			fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
		}
	}

}
