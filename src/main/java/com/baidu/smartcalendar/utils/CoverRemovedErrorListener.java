/*
 * Volley error callback that, when a request fails, saves the constructor's cacheId as the config
 * sync time in AppPreferences.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CoverRemovedErrorListener implements Response.ErrorListener {

	final Context context;
	
	/**
	 * Stored on failure, whatever the error's contents.
	 */
	final long cacheId;
	
	CoverRemovedErrorListener(Context context, long cacheId) {
		this.context = context;
		this.cacheId = cacheId;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppPreferences preferences = AppPreferences.getInstance(context);
		preferences.setConfigSyncTime(cacheId);
	}
	
}
