/*
 * Receives the client updater's results for AboutActivity and turns each outcome into a runnable
 * posted to the activity's handler, so the follow-up work runs on that handler's thread instead of
 * the caller's. A finished check stores the update info and posts CheckVersionRunnable. An error
 * or an exception posts UpdateCheckFailureRunnable. A fetch is only logged.
 */
package com.baidu.smartcalendar;

import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.AppSearchInfo;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RecommandAppInfo;
import com.baidu.smartcalendar.utils.LogUtil;

import org.json.JSONObject;

class AboutUpdateCallback implements IClientUpdaterCallback {

    final AboutActivity activity;

    AboutUpdateCallback(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    /**
     * 获取到版本信息
     */
    @Override
    public void onCompleted(
            ClientUpdateInfo cui,
            RecommandAppInfo rai,
            AppSearchInfo asi) {
        // Stored before the post, so anything the posted runnable reads from updateInfo already
        // holds this result.
        this.activity.updateInfo = cui;
        this.activity.handler.post(new CheckVersionRunnable(
                AboutUpdateCallback.this));
    }

    @Override
    public void onError(JSONObject joResult) {

        LogUtil.logDebug("AboutActivity", "onError: " + joResult.toString());

        this.activity.handler.post(new UpdateCheckFailureRunnable(
                AboutUpdateCallback.this));
    }

    @Override
    public void onException(JSONObject joResult) {

        // Handled the same way as onError: after logging, the same failure runnable is posted.
        LogUtil.logDebug("AboutActivity", "onException: " + joResult.toString());

        this.activity.handler.post(new UpdateCheckFailureRunnable(
                AboutUpdateCallback.this));
    }

    @Override
    public void onFetched(JSONObject joResult) {
        LogUtil.logDebug("AboutActivity", "onFetch: " + joResult.toString());
    }

}
