/*
 * Runs AsyncTask callbacks on the Looper thread the handler was created on. Message what 1 calls
 * finish with params[0], what 2 calls onProgressUpdate with all params, and other codes are
 * ignored.
 */
package com.baidu.smartcalendar.utils;

import android.os.Handler;
import android.os.Message;

class InternalHandler extends Handler {
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        AsyncTaskMessage data = (AsyncTaskMessage) msg.obj;
        switch (msg.what) {
        case 1:
            // post result
            data.task.finish(data.params[0]);
            break;
        case 2:
            // post progress
            data.task.onProgressUpdate(data.params);
            break;
        }
    }
}
