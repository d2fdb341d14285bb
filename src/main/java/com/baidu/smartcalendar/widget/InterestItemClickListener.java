/*
 * Handles a click on one hot-interest row. It opens the interest's web URL in the in-app browser,
 * slides the new screen in, and logs an analytics event carrying the interest name.
 */
package com.baidu.smartcalendar.widget;

import android.content.Intent;
import android.view.View;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.SimpleBrowserActivity;
import com.baidu.smartcalendar.db.UserInterest;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class InterestItemClickListener implements View.OnClickListener {

    final InterestResponseListener parent;
    final UserInterest interest;

    InterestItemClickListener(InterestResponseListener parent, UserInterest interest) {
        this.parent = parent;
        this.interest = interest;
    }

    @Override
    public void onClick(View v) {
        // The fragment is reached through the parent listener and must still have an activity when
        // the row is tapped.
        Intent intent = new Intent(parent.fragment.getActivity(), SimpleBrowserActivity.class);
        intent.putExtra("url", interest.getUrlWeb());
        parent.fragment.startActivity(intent);
        parent.fragment.getActivity()
                .overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        AnalyticsEvents.logEvent030202(parent.fragment.getActivity(), interest.getName());
    }
}
