package com.baidu.smartcalendar;

import com.renn.rennsdk.RennClient;

/**
 * After signing in the friends' birthdays are fetched; a cancelled sign-in closes the screen.
 */
class RennLoginListener implements RennClient.LoginListener {

    final RennBirthdayListActivity activity;

    RennLoginListener(RennBirthdayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.fetchRennBirthdays();
    }

    @Override
    public void onLoginCanceled() {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }
}
