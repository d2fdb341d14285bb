/*
 * Volley success listener that passes the reply, context and dbEvent to
 * NetProtocol.parseEventsResponse with the flag set to true; it differs from SyncResponseListener
 * only in that flag.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import com.baidu.smartcalendar.db.UserInterest;

final class SyncFlaggedResponseListener implements Response.Listener<JSONObject> {

  final Context context;
  final UserInterest dbEvent;

  SyncFlaggedResponseListener(Context context, UserInterest dbEvent) {
    this.context = context;
    this.dbEvent = dbEvent;
  }

  @Override
  public void onResponse(JSONObject response) {
    NetProtocol.parseEventsResponse(response, context, dbEvent, true);
  }
}
