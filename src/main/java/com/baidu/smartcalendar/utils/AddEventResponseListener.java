/*
 * Volley success listener: when the server's JSON reports errno 0 it marks the given UserInterest
 * as added in CalendarDatabase; any other reply changes nothing.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;

final class AddEventResponseListener implements Response.Listener<JSONObject> {

  final Context context;
  final UserInterest event;

  AddEventResponseListener(Context context, UserInterest event) {
    this.context = context;
    this.event = event;
  }

  @Override
  public void onResponse(JSONObject response) {
    // A missing errno reads as -1, so it counts as failure.
    if (response.optInt("errno", -1) == 0) {
      LogUtil.logInfo("NetProtocol", "add success");
      CalendarDatabase.getInstance(context).markUserInterestAdded(event);
    }
  }
}
