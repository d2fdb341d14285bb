/*
 * Writes the switch's new checked state to the app preferences through setKeyStayNotification, and
 * changes no other view or setting.
 */
package com.baidu.smartcalendar;

import android.widget.CompoundButton;

import com.baidu.smartcalendar.utils.AppPreferences;

class AutoUpdateSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    AutoUpdateSwitchListener(final SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Runs on each toggle, so the stored value follows the switch.
        AppPreferences.getInstance(activity).setKeyStayNotification(isChecked);
    }

}
