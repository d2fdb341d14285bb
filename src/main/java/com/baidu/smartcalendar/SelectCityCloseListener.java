package com.baidu.smartcalendar;

import android.view.View;

/**
 * Back button of the city picker; it leaves without changing the city.
 */
class SelectCityCloseListener implements View.OnClickListener {
    final SelectCityActivity activity;

    SelectCityCloseListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
