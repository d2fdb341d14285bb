/*
 * Error callback for the per-channel requests made by HomePageLoadRunnable. It only logs, so a
 * failed request adds nothing to the database and is not retried here.
 */
package com.baidu.smartcalendar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.smartcalendar.utils.LogUtil;

class HomePageAlertErrorListener implements Response.ErrorListener {

    final HomePageLoadRunnable homePageLoadRunnable;

    HomePageAlertErrorListener(HomePageLoadRunnable homePageLoadRunnable) {
        this.homePageLoadRunnable = homePageLoadRunnable;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logInfo("HomePageFragment", "pull data error");
    }
}
