/*
 * Short form of the home menu handler, with two positions: 0 opens ChannelProtalActivity and 1
 * opens SettingActivity. Each uses a slide-in-from-right transition and logs no analytics.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.content.Intent;

import com.baidu.smartcalendar.widget.MenuItemClickListener;

class HomePageShortMenuSelectListener implements MenuItemClickListener {

    final HomePageFragment homePageFragment;

    HomePageShortMenuSelectListener(HomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void onMenuItemSelected(Context context, int pos) {
        switch (pos) {
            case 0:
                Intent intent = new Intent(
                        this.homePageFragment.getActivity(),
                        ChannelProtalActivity.class);
                this.homePageFragment.startActivity(intent);
                this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                break;
            // Position 1 here opens the screen that position 8 opens in
            // HomePageMenuSelectListener, so this numbering belongs to the short menu alone.
            case 1:
                Intent settingIntent = new Intent(
                        this.homePageFragment.getActivity(),
                        SettingActivity.class);
                this.homePageFragment.startActivity(settingIntent);
                this.homePageFragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.stay_out);
                break;
            // Positions from 2 upward do nothing here, even though the full menu maps them to
            // other screens.
            default:
                break;
        }
    }
}
