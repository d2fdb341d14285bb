/*
 * Applies a picked ringtone: copies the filter's sortField, keyword and groupId into the
 * activity's ringtoneId, ringtoneTitle and ringtoneType. It mirrors them into ringtoneResource and
 * shows the keyword in alarmText.
 */
package com.baidu.smartcalendar.alert;

import com.baidu.smartcalendar.db.EventFilter;
import com.baidu.smartcalendar.widget.OnMediaSelectedListener;

/**
 * 铃声选择列表回调
 */
class WorkAlertSchemaSelectListener implements OnMediaSelectedListener {
    final WorkAlertEditActivity activity;

    WorkAlertSchemaSelectListener(WorkAlertEditActivity workalerteditactivity) {
        activity = workalerteditactivity;
    }

    @Override
    public void onMediaSelected(EventFilter eventfilter, int i) {
        activity.ringtoneId = eventfilter.sortField;
        activity.ringtoneTitle = eventfilter.keyword;
        activity.ringtoneType = eventfilter.groupId;
        // ringtoneResource is written from the activity fields just set, so both hold the same
        // three values.
        activity.ringtoneResource.groupId = activity.ringtoneType;
        activity.ringtoneResource.sortField = activity.ringtoneId;
        activity.ringtoneResource.keyword = activity.ringtoneTitle;
        activity.alarmText.setText(eventfilter.keyword);
    }
}
