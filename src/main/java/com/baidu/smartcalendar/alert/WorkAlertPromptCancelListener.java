/*
 * Closes the prompt's CustomDialog on click, with no other effect on the work alert activity.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 提示框的取消
 */
class WorkAlertPromptCancelListener implements View.OnClickListener {
    final WorkAlertEditActivity activity;
    final CustomDialog dialog;

    WorkAlertPromptCancelListener(WorkAlertEditActivity workalerteditactivity, CustomDialog customdialog) {
        activity = workalerteditactivity;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
