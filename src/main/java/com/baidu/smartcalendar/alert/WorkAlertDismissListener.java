/*
 * Dismisses the held CustomDialog on click and does nothing further with the work alert activity.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 关闭对话框
 */
class WorkAlertDismissListener implements View.OnClickListener {
    final WorkAlertEditActivity activity;
    final CustomDialog dialog;

    WorkAlertDismissListener(WorkAlertEditActivity workalerteditactivity, CustomDialog customdialog) {
        activity = workalerteditactivity;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
