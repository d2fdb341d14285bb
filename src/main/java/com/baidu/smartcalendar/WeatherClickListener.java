/*
 * Opens weather from LifeDetailActivity, sending the user to city selection first when no city
 * code is stored.
 */
package com.baidu.smartcalendar;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baidu.smartcalendar.utils.AppPreferences;

class WeatherClickListener implements View.OnClickListener {
    final LifeDetailActivity activity;

    WeatherClickListener(LifeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPreferences pref = AppPreferences.getInstance(activity);
        String city = pref.getCityCode();
        // isEmpty treats both null and an empty string as no city. Both branches use the same
        // slide-in transition.
        if (TextUtils.isEmpty(city)) {
            Intent intent = new Intent(activity, SelectCityActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        } else {
            Intent intent = new Intent(activity, WeatherActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_out);
        }
    }
}
