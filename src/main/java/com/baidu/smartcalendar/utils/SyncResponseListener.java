/*
 * Volley success listener that forwards the reply, context and dbEvent to
 * NetProtocol.parseEventsResponse with the flag false, on the thread that delivers the response.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import com.baidu.smartcalendar.db.UserInterest;

final class SyncResponseListener implements Response.Listener<JSONObject> {

  final Context context;
  final UserInterest dbEvent;

  SyncResponseListener(Context context, UserInterest dbEvent) {
    this.context = context;
    this.dbEvent = dbEvent;
  }

  @Override
  public void onResponse(JSONObject response) {
    NetProtocol.parseEventsResponse(response, context, dbEvent, false);
  }
}
