/*
 * Observer for GeneralInterestActivity. After the base HandlerObserver handling, it resets the
 * fragment's selected date to null, but only when a change arrives with flags equal to 101; every
 * other flag value is ignored here.
 */
package com.baidu.smartcalendar;

import android.os.Handler;

import com.baidu.smartcalendar.db.HandlerObserver;

class GeneralInterestChangeObserver extends HandlerObserver {

    final GeneralInterestActivity generalInterestActivity;

    GeneralInterestChangeObserver(GeneralInterestActivity generalInterestActivity,
            Handler workHandler) {
        super(workHandler);
        this.generalInterestActivity = generalInterestActivity;
    }

    @Override
    public void onChangeFlags(boolean selfChange, int flags) {
        super.onChangeFlags(selfChange, flags);

        if (flags == 101) {
            this.generalInterestActivity.fragment.setSelectedDate(null, false);
        }
    }
}
