/*
 * Volley success listener that posts the reply to an Mp3ParseTask on the AsyncHandler thread,
 * where it is parsed and reported.
 */
package com.baidu.smartcalendar.utils;

import com.android.volley.Response;

import org.json.JSONObject;

final class Mp3ResponseListener implements Response.Listener<JSONObject> {

  final Mp3Callback callback;

  Mp3ResponseListener(Mp3Callback callback) {
    this.callback = callback;
  }

  @Override
  public void onResponse(JSONObject jSONObject) {
    AsyncHandlerUtil.post(new Mp3ParseTask(this, jSONObject));
  }
}
