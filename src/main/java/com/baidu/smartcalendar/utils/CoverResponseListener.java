/*
 * Volley success callback that passes each JSON response, along with the context, cover item and
 * refresh flag fixed at construction, to NetProtocol.parseEventsResponse for handling.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;

import com.android.volley.Response;
import com.baidu.smartcalendar.db.UserInterest;

import org.json.JSONObject;

final class CoverResponseListener implements Response.Listener<JSONObject> {
	
	final Context context;
	
	final UserInterest coverItem;
	
	/**
	 * Passed unchanged to the parser for every response.
	 */
	final boolean forceRefresh;
	
	CoverResponseListener(Context context, UserInterest coverItem, boolean forceRefresh) {
		this.context = context;
		this.coverItem = coverItem;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public void onResponse(JSONObject response) {
		NetProtocol.parseEventsResponse(response, context, coverItem, forceRefresh);
	}
	
}
