/*
 * Shows a weather detail web page inside an embedded browser fragment. onCreate adds the fragment
 * with no URL and calls loadWeather. loadWeather first looks for today's cached weather for the
 * saved city; if that cache has a detail URL, it stores the URL and sends message 0 to the
 * handler. It then always queues a fresh POST request on the app-wide Volley queue. parseWeather
 * turns a response into WeatherInfo rows and a detail URL. The next button reloads the page, or
 * retries loading when no URL is known yet.
 */
package com.baidu.smartcalendar;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.WeatherInfo;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.utils.UrlConstants;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherActivity extends BaseActivity implements View.OnClickListener {

    private final String tag = "WeatherActivity";

    SimpleBrowserFragment browserFragment;
    /**
     * True until loadWeather finds a cached detail URL.
     */
    boolean showingPlaceholder;
    /**
     * Detail page URL, set from the cache in loadWeather or from a parsed response.
     */
    String detailUrl;
    private final int mode = 0;
    Handler handler = new WeatherHandler(this);

    /**
     * Looks up the stored weather for today's start time and the saved city code. A missing or
     * non-numeric code makes Integer.parseInt throw NumberFormatException, and the lookup then
     * uses city code -1.
     */
    private WeatherInfo getCachedWeather() {
        WeatherInfo weather = null;

        Calendar weatherCal = Calendar.getInstance();
        weatherCal.setTimeInMillis(System.currentTimeMillis());
        weatherCal.set(Calendar.HOUR_OF_DAY, 0);
        weatherCal.set(Calendar.MINUTE, 0);
        weatherCal.set(Calendar.MILLISECOND, 0);
        weatherCal.set(Calendar.SECOND, 0);

        int cityCode = -1;
        AppPreferences prefs = AppPreferences.getInstance(this);
        try {
            cityCode = Integer.parseInt(prefs.getCityCode());
        } catch (NumberFormatException e) {
            LogUtil.logInfo(tag, "city code is null");
        }
        weather = CalendarDatabase.getInstance(this).getWeather(CalendarUtils.getTodayStartMillis(),
                cityCode);
        return weather;
    }

    /**
     * Queues a POST to either the PM2.5 URL or the general weather URL built from the city name.
     * Only general requests record currentTime as the weather sync time, while the PM2.5 time is
     * recorded for both. The previous sync time is handed to the error listener.
     */
    private void requestWeather(long currentTime, long sysnTime, String cityName, String cityCode,
            boolean isShowDialog, boolean pm25) {
        if (!pm25) {
            AppPreferences.getInstance(getApplicationContext()).setWeatherSyncTime(currentTime);
        }

        AppPreferences.getInstance(getApplicationContext()).setPm25Time(currentTime);
        String url = null;
        if (pm25) {
            url = UrlConstants.getWeatherPm25Url(cityName, this);
        } else {
            url = UrlConstants.getWeatherUrl(cityName, this);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, null,
                new WeatherResponseListener(this, pm25, cityCode, isShowDialog),
                new WeatherErrorListener(this, pm25, sysnTime, isShowDialog));
        MainApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Returns false for a null response or an errno other than 0 (a missing errno counts as -1).
     * Returns true for errno 0 even when data or items are absent. Each item becomes a WeatherInfo
     * whose date is converted from seconds to milliseconds and whose night icon reuses the day
     * icon. Rows are written to the database only if at least one item was parsed.
     */
    final boolean parseWeather(JSONObject json, Context ctx, int cityCode) {
        boolean success = false;
        ArrayList<WeatherInfo> infoList = new ArrayList<WeatherInfo>();
        if (json == null) {
            success = false;
        } else {
            success = json.optInt("errno", -1) == 0;
            if (success) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    detailUrl = data.optString("detail_url", null);
                    JSONArray items = data.optJSONArray("items");
                    if (items != null && items.length() > 0) {
                        int todayPm25 = -2;
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject weatherObject = items.optJSONObject(i);
                            if (weatherObject != null) {
                                String weather = weatherObject.optString("weather");
                                String temp = weatherObject.optString("temp");
                                String wind = weatherObject.optString("wind");
                                String dayTimeIcon = weatherObject.optString("img_url");
                                String nightIcon = dayTimeIcon;
                                long date = weatherObject.optLong("date") * 1000;
                                // todayPm25 starts at -2 as a not-yet-read marker, so only the
                                // first item with a non-null pm value saves PM2.5. A pm value that
                                // is not an integer is saved as -1.
                                if (!weatherObject.isNull("pm") && todayPm25 == -2) {
                                    todayPm25 = weatherObject.optInt("pm", -1);
                                    AppPreferences.getInstance(ctx).savePm25(todayPm25, date);
                                }
                                WeatherInfo info = new WeatherInfo(date, weather, temp, wind,
                                        dayTimeIcon, nightIcon,
                                        cityCode, detailUrl);
                                infoList.add(info);
                            }

                        }
                        if (infoList.size() > 0) {
                            CalendarDatabase.getInstance(ctx).updateWeatherInfo(infoList);
                            LogUtil.logInfo(tag, "sync weather:" + infoList.size()
                                    + "days synced");
                        }
                    }
                }
                return true;
            }
        }
        return success;
    }

    private void loadWeather() {
        // get cache
        WeatherInfo weatherInfo = getCachedWeather();
        long sysnTime = AppPreferences.getInstance(getApplicationContext()).getWeatherSyncTime();
        long currentTime = System.currentTimeMillis();
        String cityName = AppPreferences.getInstance(getApplicationContext()).getCityName();
        String cityCode = AppPreferences.getInstance(getApplicationContext()).getCityCode();
        // A cached entry is used only when it has a detail URL; the fresh request below runs
        // either way.
        if (weatherInfo != null && !TextUtils.isEmpty(weatherInfo.getDetailUrl())) {
            showingPlaceholder = false;
            detailUrl = weatherInfo.getDetailUrl();
            handler.sendEmptyMessage(0);
        }

        // get fresh
        requestWeather(currentTime, sysnTime, cityName, cityCode, false, false);
    }

    /**
     * Saves PM2.5 as -2 with time 0, the same -2 that parseWeather uses before any value is read,
     * and tells the database that the weather data changed.
     */
    final void clearWeatherCache() {
        AppPreferences.getInstance(this).savePm25(-2, 0);
        CalendarDatabase.getInstance(this).notifyWeatherChanged();
    }

    @Override
    public void onBackPressed() {
        // Leaves with the same slide-out-to-the-right animation that the other screens use for
        // back.
        finish();
        overridePendingTransition(R.anim.stay_in, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weather_back:
                onBackPressed();
                break;
            case R.id.tv_weather_next:
                // Acts only while the fragment is attached. With a known URL the page is reloaded;
                // otherwise the whole load is retried.
                if (browserFragment != null && browserFragment.isAdded()) {
                    if (!TextUtils.isEmpty(detailUrl)) {
                        browserFragment.reload();
                    } else {
                        // try to load again
                        loadWeather();
                    }
                }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity_layout);
        showingPlaceholder = true;
        browserFragment = new SimpleBrowserFragment();
        Bundle args = new Bundle();
        // The page starts with no URL, the toolbar hidden and an error message configured for
        // failed loads.
        args.putString("url", null);
        args.putBoolean("show_error", true);
        args.putBoolean("show_tool_bar", false);
        args.putString("error_message", getString(R.string.error_url));
        args.putBoolean("show_in_new_page", true);
        browserFragment.setArguments(args);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.framelayout_weather_activity, browserFragment, "WeatherActivityFragment");
        ft.commit();
        findViewById(R.id.tv_weather_back).setOnClickListener(this);
        findViewById(R.id.tv_weather_next).setOnClickListener(this);
        loadWeather();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The browser fragment sees the key first and can consume it before the activity's default
        // handling.
        if (browserFragment != null && browserFragment.handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
