package com.baidu.clientupdate;

import com.baidu.clientupdate.appinfo.AppSearchInfo;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RecommandAppInfo;

import org.json.JSONObject;

/**
 * Stand-in for the update SDK's callback: the answers of ClientUpdater's check.
 */
public interface IClientUpdaterCallback {
    void onCompleted(ClientUpdateInfo clientUpdateInfo, RecommandAppInfo recommandAppInfo,
            AppSearchInfo appSearchInfo);

    void onError(JSONObject error);

    void onException(JSONObject exception);

    void onFetched(JSONObject result);
}
