/*
 * Volley success listener for the channel config request; it does no parsing itself but posts a
 * ChannelProtalTask carrying itself and the JSON through AsyncHandlerUtil, and the task reads the
 * context back from this listener.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

final class ChannelResponseListener implements Response.Listener<JSONObject> {

	final Context context;
	
	ChannelResponseListener(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(JSONObject response) {
		AsyncHandlerUtil.post(new ChannelProtalTask(this, response));
	}
	
}
