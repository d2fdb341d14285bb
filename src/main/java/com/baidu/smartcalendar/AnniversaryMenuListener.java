/*
 * Handles the anniversary screen's menu. Item 0 opens BirthdayEditActivity and item 1 opens
 * RennBirthdayListActivity; both slide in from the right while the current screen stays. Any other
 * index does nothing.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.widget.MenuItemClickListener;

class AnniversaryMenuListener implements MenuItemClickListener {

    final AnniversaryDetailActivity activity;

    AnniversaryMenuListener(AnniversaryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemSelected(Context context, int i) {
        Intent intent = null;
        switch (i) {
            case 0:
                intent = new Intent(activity, BirthdayEditActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;
            case 1:
                intent = new Intent(activity, RennBirthdayListActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
                break;
        }
    }
}
