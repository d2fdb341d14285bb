/*
 * Opens AlertEditActivity from the home page for the currently selected day, after logging an
 * analytics event, with a slide-in-from-right transition.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.smartcalendar.alert.AlertEditActivity;
import com.baidu.smartcalendar.utils.AnalyticsEvents;

class HomePageAlertClickListener implements View.OnClickListener {

    final HomePageFragment homePageFragment;

    HomePageAlertClickListener(HomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.logEvent010113(this.homePageFragment.getActivity());

        Intent adIntent = new Intent(this.homePageFragment.getActivity(), AlertEditActivity.class);
        Bundle bundle = new Bundle();
        // HomePageCalendarChangeListener keeps selectedDayMillis current, so the editor starts on
        // the day the user last selected rather than on today.
        bundle.putLong("calendar_date", this.homePageFragment.selectedDayMillis);
        adIntent.putExtras(bundle);
        this.homePageFragment.startActivity(adIntent);
        this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
    }
}
