/*
 * Volley error listener whose handler ignores the error: no log, no callback.
 */
package com.baidu.smartcalendar.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SilentAddErrorListener implements Response.ErrorListener {

  @Override
  public void onErrorResponse(VolleyError error) {};
}
