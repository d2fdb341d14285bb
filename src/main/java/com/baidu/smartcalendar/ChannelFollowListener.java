/*
 * Confirms unfollowing an item in a channel. The item is disabled and its interest row deleted for
 * this channel and item id. The button gets the follow text, white text and follow background,
 * then the dialog closes and the grid redraws.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.Button;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.widget.CustomDialog;

class ChannelFollowListener implements View.OnClickListener {
  final ChannelDetailGridActivity activity;

  final View view;
  final UserInterest item;
  final CustomDialog dialog;

  ChannelFollowListener(ChannelDetailGridActivity activity, UserInterest item, View view, CustomDialog dialog) {
    this.activity = activity;
    this.item = item;
    this.view = view;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // The in-memory flag is cleared as well as the database row, so the grid shows the change
    // without reloading.
    this.item.setEnabled(false);
    CalendarDatabase.getInstance(this.activity).deleteUserInterest(this.activity.channelId, this.item.getId());
    ((Button) this.view).setText(this.activity.followText);
    ((Button) this.view).setTextColor(this.activity.getResources().getColor(R.color.pure_white));
    this.view.setBackgroundResource(R.drawable.tv_follow);
    this.dialog.dismiss();
    this.activity.gridAdapter.notifyDataSetChanged();
  }
}// ChannelFollowListener
