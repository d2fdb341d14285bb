/*
 * On click, closes the dialog and then records the no-Wi-Fi online play setting as true in
 * AppPreferences.
 */
package com.baidu.smartcalendar.alert;

import android.view.View;

import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 允许非wifi下在线播放的确认回调
 */
class WorkAlertSyncListener implements View.OnClickListener {
    final WorkAlertEditActivity activity;
    final CustomDialog dialog;

    WorkAlertSyncListener(WorkAlertEditActivity workalerteditactivity, CustomDialog customdialog) {
        activity = workalerteditactivity;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        AppPreferences.getInstance(activity).setNoWifiOnlinePlay(true);
    }
}
