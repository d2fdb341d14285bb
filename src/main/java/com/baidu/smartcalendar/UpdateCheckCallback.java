/*
 * Receives the result of the client update check for MainActivity. The fetch, error and exception
 * callbacks only log their JSON payload. onCompleted stores the update info on the activity and
 * posts ShowUpdateDialogRunnable to the activity's handler.
 */
package com.baidu.smartcalendar;

import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.AppSearchInfo;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RecommandAppInfo;
import com.baidu.smartcalendar.utils.LogUtil;

import org.json.JSONObject;

class UpdateCheckCallback implements IClientUpdaterCallback {
    final MainActivity activity;

    UpdateCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetched(JSONObject arg0) {
        LogUtil.logDebug(MainActivity.TAG, "onFetch: " + arg0.toString());
    }

    @Override
    public void onError(JSONObject arg0) {
        LogUtil.logDebug(MainActivity.TAG, "onError: " + arg0.toString());
    }

    @Override
    public void onException(JSONObject arg0) {
        LogUtil.logDebug(MainActivity.TAG, "onException: " + arg0.toString());
    }

    @Override
    public void onCompleted(ClientUpdateInfo clientUpdateInfo, RecommandAppInfo arg1,
            AppSearchInfo arg2) {
        // Stored before posting because the runnable reads activity.clientUpdateInfo; a null
        // result still reaches it and is logged as no update found.
        activity.clientUpdateInfo = clientUpdateInfo;
        activity.handler.post(new ShowUpdateDialogRunnable(this));
    }
}
