/*
 * Confirms an unfollow from the dialog: it resets the button to the follow look and marks the item
 * disabled. It then deletes the item's interest record by type and id from the local database,
 * dismisses the dialog and refreshes the list. The button is changed directly for an immediate
 * update, and notifyDataSetChanged then rebinds rows from the disabled flag so recycled views show
 * the same state.
 */
package com.baidu.smartcalendar;

import android.view.View;
import android.widget.Button;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.widget.CustomDialog;

/**
 * 取消关注的按钮监听器
 */
class ChannelDetailListUnfollowClickListener implements View.OnClickListener {
    
    ChannelDetailListUnfollowClickListener(ChannelDetailListAcitivity activity,
            Button button, UserInterest item, final CustomDialog dialog) {
        this.activity = activity;
        this.button = button;
        this.item = item;
        this.dialog = dialog;
    }
    
    public void onClick(View v) {
        button.setText(activity.followText);
        button.setBackgroundResource(R.drawable.news_follow);
        button.setTextColor(activity.getResources().getColor(R.color.pure_white));
        item.setEnabled(false);
        CalendarDatabase.getInstance(activity).deleteUserInterest(
                item.getType(), item.getId());
        dialog.dismiss();
        activity.adapter.notifyDataSetChanged();
        
    }
    
    final ChannelDetailListAcitivity activity;
    final Button                     button;
    final UserInterest               item;
    final CustomDialog               dialog;
}
