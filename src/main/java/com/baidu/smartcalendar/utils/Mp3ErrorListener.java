/*
 * Volley error listener for the online MP3 request: logs a debug line and calls onFailure on the
 * callback when set; the VolleyError is not passed on.
 */
package com.baidu.smartcalendar.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class Mp3ErrorListener implements Response.ErrorListener {

  final Mp3Callback callback;

  Mp3ErrorListener(Mp3Callback callback) {
    this.callback = callback;
  }

  @Override
  public void onErrorResponse(VolleyError arg0) {
    LogUtil.logDebug("NetProtocol", "error--getOnlineMP3:onErrorResponse");
    if (callback != null) {
      callback.onFailure();
    }
  }

}
