/*
 * Starts an update check from settings after disabling the button and showing the checking text.
 * The runnables that UpdateCallback posts enable the button again and restore its text.
 */
package com.baidu.smartcalendar;

import android.view.View;

class CheckUpdateClickListener implements View.OnClickListener {

    final SettingActivity activity;

    CheckUpdateClickListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.checkUpdateView.setEnabled(false);
        activity.checkUpdateView.setText(R.string.update_checking);
        activity.checkUpdate();
    }

}
