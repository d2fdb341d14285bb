/*
 * Takes the results of an update check from the client updater and hands the UI work to runnables
 * posted on the settings activity's handler. A completed check stores the update info on the
 * activity before posting UpdateFetchedRunnable. Errors and exceptions are logged, and each posts
 * a runnable that resets the check button and shows a network error toast.
 */
package com.baidu.smartcalendar;

import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.AppSearchInfo;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RecommandAppInfo;
import com.baidu.smartcalendar.utils.LogUtil;

import org.json.JSONObject;

class UpdateCallback implements IClientUpdaterCallback {

    final SettingActivity activity;

    UpdateCallback(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(final ClientUpdateInfo info, final RecommandAppInfo recommandInfo, final AppSearchInfo searchInfo) {
        activity.updateInfo = info;
        activity.handler.post(new UpdateFetchedRunnable(this));
    }

    @Override
    public void onError(final JSONObject jsonObj) {
        LogUtil.logDebug("SettingActivity", "onError: " + jsonObj.toString());
        activity.handler.post(new UpdateExceptionRunnable(this));
    }

    @Override
    public void onException(final JSONObject jsonObj) {
        LogUtil.logDebug("SettingActivity", "onException: " + jsonObj.toString());
        activity.handler.post(new UpdateErrorRunnable(this));
    }

    /**
     * Only logs, and no UI change follows a fetch.
     */
    @Override
    public void onFetched(final JSONObject jsonObj) {
        LogUtil.logDebug("SettingActivity", "onFetch: " + jsonObj.toString());
    }

}
