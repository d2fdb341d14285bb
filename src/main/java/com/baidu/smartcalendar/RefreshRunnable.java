/*
 * Relaunches the home page fragment with true, then reloads the cover story fragment if one
 * exists.
 */
package com.baidu.smartcalendar;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launchHomepageFragment(true);
        if (activity.coverStoryFragment != null) {
            activity.coverStoryFragment.reloadData();
        }
    }
}
