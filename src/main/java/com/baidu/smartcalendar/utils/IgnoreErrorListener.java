/*
 * Volley error listener whose callback does nothing, so request failures routed to it are dropped
 * silently.
 */
package com.baidu.smartcalendar.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class IgnoreErrorListener implements Response.ErrorListener {

	@Override
	public void onErrorResponse(VolleyError error) {
	}
	
}
