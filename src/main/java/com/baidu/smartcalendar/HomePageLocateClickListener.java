/*
 * Logs an analytics event on click, then opens the setting menu, passing the fragment's
 * settingButton rather than the clicked view.
 */
package com.baidu.smartcalendar;

import android.view.View;

import com.baidu.smartcalendar.utils.AnalyticsEvents;

class HomePageLocateClickListener implements View.OnClickListener {

    final HomePageFragment homePageFragment;

    HomePageLocateClickListener(HomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void onClick(View v) {

        AnalyticsEvents.logEvent010110(this.homePageFragment.getActivity());

        this.homePageFragment.showSettingMenu(this.homePageFragment.settingButton);
    }
}
