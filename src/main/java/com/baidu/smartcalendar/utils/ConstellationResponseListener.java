/*
 * Volley success listener that hands the JSON reply to a ConstellationSyncTask on the shared
 * AsyncHandler thread, so parsing and callbacks run there, not on the delivering thread.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

final class ConstellationResponseListener implements Response.Listener<JSONObject> {

  final Context context;

  final ConstellationCallback callback;

  ConstellationResponseListener(Context context, ConstellationCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void onResponse(JSONObject response) {
    AsyncHandlerUtil.post(new ConstellationSyncTask(this, response));
  }
}
