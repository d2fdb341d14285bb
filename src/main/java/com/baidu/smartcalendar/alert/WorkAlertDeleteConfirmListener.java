/*
 * On confirm, closes the dialog and logs an analytics event for the activity. Only then does it
 * call saveEvent with the text captured at construction.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 确认后保存事件的回调
 */
class WorkAlertDeleteConfirmListener implements View.OnClickListener {
    final WorkAlertEditActivity activity;
    final CustomDialog dialog;
    final String text;

    WorkAlertDeleteConfirmListener(WorkAlertEditActivity workalerteditactivity, CustomDialog customdialog, String s) {
        activity = workalerteditactivity;
        dialog = customdialog;
        text = s;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AnalyticsEvents.logEvent090101(activity);
        activity.saveEvent(text);
    }
}
