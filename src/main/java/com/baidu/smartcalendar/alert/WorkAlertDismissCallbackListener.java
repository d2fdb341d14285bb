/*
 * Once the dialog it is attached to has been dismissed, shows the activity's online-resource
 * confirmation for the schema string captured at construction.
 */
package com.baidu.smartcalendar.alert;

import android.content.DialogInterface;

/**
 * 对话框关闭后的回调
 */
class WorkAlertDismissCallbackListener implements DialogInterface.OnDismissListener {
    final WorkAlertEditActivity activity;
    final String schema;

    WorkAlertDismissCallbackListener(WorkAlertEditActivity workalerteditactivity, String s) {
        activity = workalerteditactivity;
        schema = s;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.showOnlineResourceConfirm(schema);
    }
}
