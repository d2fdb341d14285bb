/*
 * Menu callback for LifeDetailActivity that maps selected item ids to screens, each opened with
 * the slide-in-from-the-right transition. The Context argument is unused; the activity itself
 * starts every screen.
 */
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
        // Item 0 opens the interests, item 1 the life page's settings. Other ids are ignored.
        switch (itemId) {
            case 0:
                Intent data = new Intent(activity, ChannelProtalActivity.class);
                activity.startActivity(data);
                activity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                break;
            case 1:
                // Same launch and transition pattern as case 0, with the intent built inline.
                activity.startActivity(new Intent(activity, LifeSettingActivity.class));
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;
        }
    }
}
