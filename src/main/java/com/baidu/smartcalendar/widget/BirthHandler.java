/*
 * Handler behind BirthFragment's reloads: message 0 reloads the fragment with its currentData, and
 * other codes are ignored. Built with no Looper argument, it runs on the constructing thread's
 * looper.
 */
package com.baidu.smartcalendar.widget;

import android.os.Handler;
import android.os.Message;

class BirthHandler extends Handler {
    final BirthFragment fragment;

    BirthHandler(final BirthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
        case 0:
            fragment.reloadData(fragment.currentData);
            break;
        }

    }

}
