/*
 * Click handler for the cancel button of the sport-detail add-alarm dialog, which dismisses the
 * dialog it was built with.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * Cancel button that only closes its dialog and changes no data.
 */
class SportDetailAddAlarmCancelListener
    implements android.view.View.OnClickListener
{

    private final CustomDialog dialog;
    private final SportDetailActivity activity;

    /**
     * Dismissing is the whole action, so nothing the dialog would have saved is written.
     */
    public void onClick(View view)
    {
        dialog.dismiss();
    }

    SportDetailAddAlarmCancelListener(SportDetailActivity pActivity, CustomDialog pCustomDialog)
    {
        activity = pActivity;
        dialog = pCustomDialog;
    }
}
