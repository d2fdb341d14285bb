package com.baidu.smartcalendar;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the constellation page on the activity's thread: what 1 loads pageUrl into the browser.
 */
class RefreshHandler extends Handler {
    final ConstellationActivity activity;

    RefreshHandler(ConstellationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.showBrowser(activity.pageUrl);
                break;
        }
    }
}
