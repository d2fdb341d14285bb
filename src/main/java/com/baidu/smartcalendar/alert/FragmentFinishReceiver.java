/*
 * Listens for the internal fragment-finish broadcast and has the fragment's handler deliver code 1
 * after 200 ms, which reports a cancelled result through the fragment's callback.
 */
package com.baidu.smartcalendar.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentFinishReceiver extends BroadcastReceiver {

    final AlertEditFragment fragment;

    FragmentFinishReceiver(AlertEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and any other action are ignored.
        if (intent == null || !"com.baidu.smartcalendar.action_internal_fragment_finish".equals(intent.getAction())) {
            return;
        }

        fragment.handler.sendEmptyMessageDelayed(1, 200);
    }

}
