/*
 * Closes the dialog and hides the keyboard. It then asks for the fragment to end by broadcasting
 * the internal fragment-finish action, rather than removing the fragment directly.
 */
package com.baidu.smartcalendar.alert;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 关闭对话框并广播结束当前fragment
 */
class SportAlertFinishListener implements View.OnClickListener {
    final SportRelatedAlertEditFragment fragment;
    final CustomDialog dialog;

    SportAlertFinishListener(SportRelatedAlertEditFragment fragment, CustomDialog customdialog) {
        this.fragment = fragment;
        dialog = customdialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.hideKeyboard();
        Intent intent = new Intent();
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(fragment.getActivity().getPackageName());
        intent.setAction("com.baidu.smartcalendar.action_internal_fragment_finish");
        fragment.getActivity().sendBroadcast(intent);
    }
}
