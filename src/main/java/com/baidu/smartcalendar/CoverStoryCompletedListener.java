package com.baidu.smartcalendar;

import android.support.v4.app.FragmentTransaction;

import com.baidu.smartcalendar.widget.FinishCallback;

/**
 * Once the cover story has slid away it is removed, and the home page's guide animation plays
 * where the user can see it.
 */
class CoverStoryCompletedListener implements FinishCallback {
    final MainActivity activity;

    CoverStoryCompletedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        if (activity.coverStoryFragment != null) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(activity.coverStoryFragment);
            transaction.commitAllowingStateLoss();

            activity.coverStoryFragment = null;

            if (activity.homePageFragment != null) {
                activity.homePageFragment.playGuideAnimation();
            }
        }
    }
}
