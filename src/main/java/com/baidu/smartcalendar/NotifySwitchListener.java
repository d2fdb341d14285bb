/*
 * Writes the switch's checked state to the app preferences through setNoWifiOnlinePlay on each
 * change, and updates no other state or view.
 */
package com.baidu.smartcalendar;

import android.widget.CompoundButton;

import com.baidu.smartcalendar.utils.AppPreferences;

class NotifySwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    NotifySwitchListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        AppPreferences.getInstance(activity).setNoWifiOnlinePlay(isChecked);
    }

}
