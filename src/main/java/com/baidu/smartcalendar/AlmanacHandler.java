/*
 * Drives the almanac animation by message code. Code 1 animates entries of the messages array,
 * code 2 animates up to three items, and code 3 runs the date flip. maxStep packs a phase (1 or 2)
 * in its tens digit and an item index in its ones digit.
 */
package com.baidu.smartcalendar;

import android.os.Handler;
import android.os.Message;

class AlmanacHandler extends Handler {
    final AlmanacActivity activity;

    AlmanacHandler(AlmanacActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (activity.maxStep % 10 < activity.messages.length) {
                    // Each call alternates the phase and raises the index after phase 2. Example:
                    // 10 animates (0,1) and becomes 20, 20 animates (0,2) and becomes 11, and 11
                    // animates (1,1) and becomes 21.
                    activity.animateMessage(activity.maxStep % 10, activity.maxStep / 10, true);
                    if (activity.maxStep >= 10 && activity.maxStep < 20) {
                        activity.maxStep += 10;
                    } else if (activity.maxStep >= 20) {
                        activity.maxStep = activity.maxStep - 10 + 1;
                    }
                }
            }
            break;
            case 2: {
                // Step 2 stops animating once the index reaches 3.
                if (activity.maxStep % 10 < 3) {
                    activity.animateMessage(activity.maxStep % 10, activity.maxStep / 10, false);
                    if (activity.maxStep >= 10 && activity.maxStep < 20) {
                        activity.maxStep += 10;
                    } else if (activity.maxStep >= 20) {
                        activity.maxStep = activity.maxStep - 10 + 1;
                    }
                }
            }
            break;
            case 3:
                activity.formatDateFlip();
                break;
        }
    }
}
