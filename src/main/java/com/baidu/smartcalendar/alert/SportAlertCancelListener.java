/*
 * Dismisses the CustomDialog it was given when its view is clicked, without touching the sport
 * alert fragment.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 关闭确认Dialog
 */
class SportAlertCancelListener implements View.OnClickListener {
    final SportRelatedAlertEditFragment fragment;
    final CustomDialog dialog;
    SportAlertCancelListener(SportRelatedAlertEditFragment fragment, CustomDialog customdialog) {
        this.fragment = fragment;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
