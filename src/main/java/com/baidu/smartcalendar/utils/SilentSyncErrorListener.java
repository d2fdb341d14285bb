/*
 * Volley error listener that swallows each error; nothing is logged or reported.
 */
package com.baidu.smartcalendar.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SilentSyncErrorListener implements Response.ErrorListener {

  @Override
  public void onErrorResponse(VolleyError error) {}
}
