/*
 * Volley error callback that ignores every error, so a failed request leaves the fragment
 * unchanged.
 */
package com.baidu.smartcalendar.widget;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TvErrorListener implements Response.ErrorListener {
  private final TvTabFragment fragment;
  
  TvErrorListener(TvTabFragment fragment) {
      this.fragment = fragment;
  }  
    
  @Override
  public void onErrorResponse(VolleyError error) {
      
  }
}
