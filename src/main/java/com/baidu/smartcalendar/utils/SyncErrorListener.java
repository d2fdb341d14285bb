/*
 * Volley error listener for the constellation sync: on failure it still calls
 * setConstellationSyncTime with cityId, then reports onFailure to the callback when one is set.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SyncErrorListener implements Response.ErrorListener {

  final Context context;
  final long cityId;
  final ConstellationCallback callback;

  SyncErrorListener(Context context, long cityId, ConstellationCallback callback) {
    this.context = context;
    this.cityId = cityId;
    this.callback = callback;
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    AppPreferences.getInstance(context).setConstellationSyncTime(cityId);
    if (callback != null) {
      callback.onFailure();
    }
  }
}
