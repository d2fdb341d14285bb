/*
 * Closes the CustomDialog it was built with when the bound view is clicked, changing nothing on
 * the owning fragment.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 关闭对话框
 */
class LocalAlertDialogCancelListener implements View.OnClickListener {
    final LocalAlertEditFragment owner;
    final CustomDialog dialog;

    LocalAlertDialogCancelListener(LocalAlertEditFragment fragment, CustomDialog customdialog) {
        this.owner = fragment;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
