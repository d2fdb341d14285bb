/*
 * Stores the reminder lead time in milliseconds and labels it. A value of 0 shows a fixed
 * no-advance text; any other value shows whole days, e.g. 172800000 gives 2 followed by the days
 * suffix.
 */
package com.baidu.smartcalendar;

import com.baidu.smartcalendar.widget.LongValueCallback;

class BirthdayReminderListener implements LongValueCallback {

    final BirthdayEditActivity activity;

    BirthdayReminderListener(BirthdayEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValue(long f) {
        activity.editedAdvanceMillis = f;
        activity.advanceText.setText(activity.editedAdvanceMillis == 0 ? "不提前"
                : (activity.editedAdvanceMillis / 1000 / 60 / 60 / 24) + "天前");
    }
}
