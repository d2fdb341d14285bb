package com.baidu.smartcalendar;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.smartcalendar.utils.AppPreferences;

/**
 * Saves the chosen city and closes the picker. The header row is the GPS city: choosing it turns
 * GPS back on; any other row saves that city, which turns GPS off.
 */
class SelectCityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityActivity activity;

    SelectCityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppPreferences prefs = AppPreferences.getInstance(activity.getApplicationContext());
        int headers = activity.cityListView.getHeaderViewsCount();
        if (position < headers) {
            prefs.setUseGps(true);
            activity.notifyLocationChanged(prefs.getGpsCityCode());
        } else {
            CityEntry entry = (CityEntry) activity.cityAdapter.getItem(position - headers);
            prefs.saveSelectedCity(entry.getName(), entry.getCode());
            activity.notifyLocationChanged(entry.getCode());
        }
        activity.onBackPressed();
    }
}
