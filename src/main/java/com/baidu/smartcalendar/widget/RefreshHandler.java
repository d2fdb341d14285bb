/*
 * Handler that reloads the anniversary list fragment when it receives a message whose what is 0;
 * any other message is ignored.
 */
package com.baidu.smartcalendar.widget;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final AnniversaryTabListFragment fragment;
    RefreshHandler(AnniversaryTabListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.reloadData();
                break;
        }
    }
}
