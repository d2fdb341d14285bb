/*
 * Once the save is confirmed, closes the dialog and logs an analytics event for the activity. It
 * then calls saveEvent with the text captured when the listener was built.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;
import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 保存的确认回调
 */
class WorkAlertSaveConfirmListener implements View.OnClickListener {
    final WorkAlertEditActivity activity;
    final CustomDialog dialog;
    final String text;

    WorkAlertSaveConfirmListener(WorkAlertEditActivity workalerteditactivity, CustomDialog customdialog, String s) {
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
