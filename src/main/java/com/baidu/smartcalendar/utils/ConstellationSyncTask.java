/*
 * Runs on the AsyncHandler thread: parses the reply with NetProtocol.parseConstellation using the
 * parent listener's context, logs the result, then calls onSuccess or onFailure on the parent's
 * callback when one is set.
 */
package com.baidu.smartcalendar.utils;

import org.json.JSONObject;

class ConstellationSyncTask implements Runnable {

  final ConstellationResponseListener parent;
  final JSONObject response;

  ConstellationSyncTask(ConstellationResponseListener parent, JSONObject response) {
    this.parent = parent;
    this.response = response;
  }

  @Override
  public void run() {
    boolean result = NetProtocol.parseConstellation(parent.context, response);
    if (result) {
      LogUtil.logInfo("NetProtocol", "has new constellation");
      if (parent.callback != null) {
        parent.callback.onSuccess();
      }
    } else {
      LogUtil.logInfo("NetProtocol", "syncConstellation failed!");
      if (parent.callback != null) {
        parent.callback.onFailure();
      }
    }
  }

}
