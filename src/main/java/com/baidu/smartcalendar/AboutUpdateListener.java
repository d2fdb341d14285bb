/*
 * Handles the About screen's check-update tap by disabling the button and showing the checking
 * label, then calling the activity's checkUpdate.
 */
package com.baidu.smartcalendar;

import android.view.View;

class AboutUpdateListener implements View.OnClickListener {
  final AboutActivity activity;

  AboutUpdateListener(AboutActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.checkUpdateButton.setEnabled(false);
    activity.checkUpdateButton.setText(R.string.update_checking);

    activity.checkUpdate();
  }
}// AboutUpdateListener
