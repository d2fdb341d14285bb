/*
 * Forwards two message codes to the fragment's result callback: code 0 reports the fragment's
 * current mode, and code 1 reports a cancelled result. Nothing is reported when no callback is
 * set.
 */
package com.baidu.smartcalendar.alert;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class AlertEditHandler extends Handler{

    final AlertEditFragment fragment;

    AlertEditHandler(AlertEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // The mode is read when the message is handled, not when it was sent.
        case 0:
            if (fragment.callback != null) {
                fragment.callback.onResult(fragment.mode);
            }
            break;
        // FragmentFinishReceiver sends this code with a 200 ms delay.
        case 1:
            if (fragment.callback != null) {
                fragment.callback.onResult(Activity.RESULT_CANCELED);
            }
            break;
        default:
            break;
        }
    }

}
