/*
 * Converts the hour and minute from the custom advance dialog into minutes with
 * CalendarUtils.toMinutes and shows the matching reminder label in the fragment's advanceView,
 * reached through the parent choice listener.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.widget.OnValuesChangedListener;

/**
 * 自定义提醒时间设置回调
 */
class SportAlertCustomTimeListener implements OnValuesChangedListener {
    final SportAlertAdvanceChoiceListener parent;

    SportAlertCustomTimeListener(SportAlertAdvanceChoiceListener sportalertadvancechoicelistener) {
        parent = sportalertadvancechoicelistener;
    }

    @Override
    public void onValuesChanged(int i, int j) {
        long l = CalendarUtils.toMinutes(i, j);
        parent.fragment.advanceView.setText(CalendarUtils.minutesToReminderLabel(l));
    }
}
