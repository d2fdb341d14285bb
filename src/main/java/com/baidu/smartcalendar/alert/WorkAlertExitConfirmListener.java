/*
 * Confirms leaving the editor: closes the dialog, finishes the activity, then applies the stay-in
 * and slide-out animations, which must follow finish to take effect.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 确认退出编辑页面时的动画处理
 */
class WorkAlertExitConfirmListener implements View.OnClickListener {
    final WorkAlertEditActivity activity;
    final CustomDialog dialog;

    WorkAlertExitConfirmListener(WorkAlertEditActivity workalerteditactivity, CustomDialog customdialog) {
        activity = workalerteditactivity;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }
}
