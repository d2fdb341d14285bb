/*
 * Volley success listener for a remove request: on errno 0 it cancels the interest identified by
 * eventId and eventName in CalendarDatabase; on any other reply, including one without errno, the
 * local record stays.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import com.baidu.smartcalendar.db.CalendarDatabase;

final class RemoveEventResponseListener implements Response.Listener<JSONObject> {

  final Context context;
  final int eventId;
  final String eventName;

  RemoveEventResponseListener(Context context, int eventId, String eventName) {
    this.context = context;
    this.eventId = eventId;
    this.eventName = eventName;
  }

  @Override
  public void onResponse(JSONObject response) {
    if (response.optInt("errno", -1) == 0) {
      LogUtil.logInfo("NetProtocol", "remove success");
      CalendarDatabase.getInstance(context).cancelUserInterest(eventId, eventName);
    }
  }

}
