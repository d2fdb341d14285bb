/*
 * Volley error listener that discards every error with no log or callback.
 */
package com.baidu.smartcalendar.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SilentErrorListener implements Response.ErrorListener {

  @Override
  public void onErrorResponse(VolleyError error) {}
}
