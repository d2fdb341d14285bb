/*
 * Keeps the stored GPS city in app preferences in step with incoming location fixes. When the city
 * name changes and GPS use is enabled, it also starts SmartCalendarService with the
 * location-changed action.
 */
package com.baidu.smartcalendar.location;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.smartcalendar.service.SmartCalendarService;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.LogUtil;

public class LocationSyncListener implements LocationChangeListener {
	private Context context;

	public LocationSyncListener(Context context) {
		this.context = context;
	}

	@Override
	public void onLocationChanged(LocationInfo locationInfo) {
		String cityName = locationInfo.city;
		String cityCode = locationInfo.cityCode;
		// An empty or null city, or one equal to the saved GPS city, does nothing, so repeated
		// fixes in the same city neither rewrite preferences nor restart the service.
		if (!TextUtils.isEmpty(cityName)
				&& !(cityName.equals(AppPreferences.getInstance(context)
						.getGpsCityName()))) {

			AppPreferences.getInstance(context).setGpsCity(cityName, cityCode);

			// The new city is saved even when GPS use is off; only the service start depends on
			// the setting.
			if (AppPreferences.getInstance(context).isUseGps()) {
				context.startService(new Intent(context,
						SmartCalendarService.class)
						.setAction("action_location_changed"));
				LogUtil.logInfo("LocSync2CookieListener", "gps changed");
			}
		}

	}
}
