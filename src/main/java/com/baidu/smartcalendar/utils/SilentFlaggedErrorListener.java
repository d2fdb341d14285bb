/*
 * Volley error listener with an empty handler, so errors are neither logged nor reported.
 */
package com.baidu.smartcalendar.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SilentFlaggedErrorListener implements Response.ErrorListener {

  @Override
  public void onErrorResponse(VolleyError error) {}
}
