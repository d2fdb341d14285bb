package com.baidu.smartcalendar;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.widget.MenuItemClickListener;

class LifeDetailActionListener implements MenuItemClickListener {
    final LifeDetailActivity activity;

    LifeDetailActionListener(LifeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(Context c, int itemId) {
        // Only item 0 has an action. Other ids are ignored.
        switch (itemId) {
            case 0:
                Intent data = new Intent(activity, ChannelProtalActivity.class);
                activity.startActivity(data);
                // The new screen slides in from the right while this one stays put.
                activity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                break;
        }
    }
}
