/*
 * Watches database changes for BirthFragment. Each change goes to the base class first and is
 * logged with its flags. Only flags equal to 110 post message 0 to the fragment's handler, the
 * code BirthHandler treats as a reload.
 */
package com.baidu.smartcalendar.widget;

import android.os.Handler;

import com.baidu.smartcalendar.db.HandlerObserver;
import com.baidu.smartcalendar.utils.LogUtil;

class BirthDBObserver extends HandlerObserver {
    final BirthFragment fragment;

    BirthDBObserver(BirthFragment anniversaryTabListFragment, Handler handler) {
        super(handler);
        this.fragment = anniversaryTabListFragment;
    }

    @Override
    public void onChangeFlags(boolean selfChange, final int flags) {

        super.onChangeFlags(selfChange, flags);

        LogUtil.logInfo("BirthFragment",
                                "smartcalendarDBObserver onChange -- " + flags);
        // Any other flag value is only logged.
        if (flags == 110) {
            fragment.handler.sendEmptyMessage(0);
        }

    }

}
