/*
 * Handler for a channel detail dialog button that only dismisses the dialog, leaving the followed
 * state and the grid unchanged.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.widget.CustomDialog;

class ChannelDetailCancelListener implements View.OnClickListener {
  final ChannelDetailGridActivity activity;
  final CustomDialog dialog;

  ChannelDetailCancelListener(ChannelDetailGridActivity activity, CustomDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    this.dialog.dismiss();
  }
}// ChannelDetailCancelListener
