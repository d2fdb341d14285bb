/*
 * Closes the CustomDialog it holds on click; the sport alert fragment and its data are left
 * unchanged.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 关闭对话框
 */
class SportAlertDialogCancelListener implements View.OnClickListener {
    final SportRelatedAlertEditFragment fragment;
    final CustomDialog dialog;

    SportAlertDialogCancelListener(SportRelatedAlertEditFragment fragment, CustomDialog customdialog) {
        this.fragment = fragment;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
