/*
 * Switches the home page between the schedule view and the channel view through fragment
 * transactions. refresh adds scheduleFragment, removes channelsFragment and clears
 * scheduleExpanded. reloadData does the reverse and sets the flag. Both methods skip any fragment
 * that is null and end by refreshing the agenda for selectedDayMillis.
 */
package com.baidu.smartcalendar;

import android.support.v4.app.FragmentTransaction;

class HomePageFragmentSwitchListener implements Refreshable {

    final HomePageFragment homePageFragment;

    HomePageFragmentSwitchListener(HomePageFragment homePageFragment) {
        this.homePageFragment = homePageFragment;
    }

    @Override
    public void refresh() {

        // scheduleExpanded changes only when scheduleFragment exists; with a null schedule
        // fragment, the flag keeps its old value.
        if (this.homePageFragment.scheduleFragment != null) {
            FragmentTransaction transaction = this.homePageFragment.getFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.homepage_fade_in, R.anim.stay_out);
            // FragmentManager throws IllegalStateException when the same fragment instance is
            // added twice, so refresh expects scheduleFragment to be detached, as reloadData
            // leaves it.
            transaction.add(R.id.child_fragment_container, this.homePageFragment.scheduleFragment);
            // commitAllowingStateLoss lets the switch run after the activity's state is saved
            // without throwing, but the change is lost if that saved state is restored.
            transaction.commitAllowingStateLoss();
            this.homePageFragment.scheduleExpanded = false;
        }

        if (this.homePageFragment.channelsFragment != null) {
            FragmentTransaction transaction = this.homePageFragment.getFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.stay_in, R.anim.slide_out_down);
            transaction.remove(this.homePageFragment.channelsFragment);
            transaction.commitAllowingStateLoss();
        }

        this.homePageFragment.refreshAgenda(this.homePageFragment.selectedDayMillis);
    }

    @Override
    public void reloadData() {
        if (this.homePageFragment.scheduleFragment != null) {
            FragmentTransaction transaction = this.homePageFragment.getFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.stay_in, R.anim.homepage_fade_out);
            transaction.remove(this.homePageFragment.scheduleFragment);
            transaction.commitAllowingStateLoss();
        }

        if (this.homePageFragment.channelsFragment != null) {
            FragmentTransaction transaction = this.homePageFragment.getFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.stay_out);
            transaction.add(R.id.homepage_fragment_channel, this.homePageFragment.channelsFragment);
            transaction.commitAllowingStateLoss();
            // Set true only when channelsFragment exists, mirroring the schedule branch in
            // refresh.
            this.homePageFragment.scheduleExpanded = true;
        }

        this.homePageFragment.refreshAgenda(this.homePageFragment.selectedDayMillis);
    }
}
