/*
 * Runs on the AsyncHandler thread and turns the MP3 reply into at most one callback call:
 * onSuccess with mp3_url and title from the first data entry, or onFailure for a null reply,
 * nonzero or missing errno, missing data or entry, or an empty URL.
 */
package com.baidu.smartcalendar.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

class Mp3ParseTask implements Runnable {

  final Mp3ResponseListener parent;
  final JSONObject response;

  Mp3ParseTask(Mp3ResponseListener parent, JSONObject response) {
    this.parent = parent;
    this.response = response;
  }

  @Override
  public void run() {
    if (response == null) {
      LogUtil.logDebug("NetProtocol", "error--getOnlineMP3:jSONObject=null");
      if (parent.callback != null) {
        parent.callback.onFailure();
      }
    } else {
      LogUtil.logInfo("NetProtocol", "getOnlineMP3 jSONObject="
          + response.toString());
      int result = response.optInt("errno", -1);
      if (result == 0) {
        JSONArray data = response.optJSONArray("data");
        if (data != null) {
          final JSONObject jsonObj = data.optJSONObject(0);
          if (jsonObj != null) {
            final String path = jsonObj.optString("mp3_url", "");
            final String title = jsonObj.optString("title", "");
            // Index 0 is the URL, index 1 the title; a missing title becomes an empty string.
            String[] params = new String[] {path, title};
            // With an empty URL, e.g. {"mp3_url":""}, control falls through to onFailure below.
            if (parent.callback != null && !TextUtils.isEmpty(path)) {
              parent.callback.onSuccess(params);
              return;
            }
          }
        }
      }

      if (parent.callback != null) {
        parent.callback.onFailure();
      }
    }
  }

}
