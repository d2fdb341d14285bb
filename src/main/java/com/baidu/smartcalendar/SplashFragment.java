/*
 * Shows a splash view with a weather animation for today's weather in the saved city. onCreateView
 * looks up today's WeatherInfo in CalendarDatabase, maps it to an animation id and configures the
 * WeatherView with a SplashWeatherListener. A tap anywhere on the view goes to
 * SplashClickListener. releaseWeather drops pendingTask and stops the animation, and onDestroy
 * calls it.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.smartcalendar.db.CalendarDatabase;
import com.baidu.smartcalendar.db.WeatherInfo;
import com.baidu.smartcalendar.utils.AppPreferences;
import com.baidu.smartcalendar.utils.CalendarUtils;
import com.baidu.smartcalendar.utils.LogUtil;
import com.baidu.smartcalendar.weather.anim.WeatherView;

import java.util.Calendar;

public class SplashFragment extends Fragment {

    WeatherView weatherView;

    SportDetailCallback pendingTask;

    /**
     * The host's hook, told when the weather animation starts and when it has finished.
     */
    WeatherLoader weatherLoader;

    /**
     * Returns an animation id rather than a temperature. A city code that is missing or not
     * parseable as an integer leaves cityId at -1. When no weather is stored for today and that
     * city, the result is 0.
     */
    private int loadTemperature() {
        AppPreferences preferences = AppPreferences.getInstance(getActivity());
        
        int cityId = -1;
        try {
            // 得到城市代码，如果出错，则为 -1
            cityId = Integer.parseInt(preferences.getCityCode());
        } catch (NumberFormatException e) {
            LogUtil.logInfo("SplashFragment", "city code is null");
        }
        
        int temp = 0;
        // The lookup is keyed on the start of today plus the city id.
        long timeStart = CalendarUtils.getTodayStartMillis();

        WeatherInfo todayWeather = CalendarDatabase.getInstance(getActivity()).getWeather(timeStart,
                cityId);
        
        if (todayWeather != null) {
            temp = CalendarUtils.getWeatherAnimationId(getActivity(), todayWeather.getWeather());
        }
        
        return temp;

    }

    public void releaseWeather() {
        // pendingTask is cleared even when there is no weather view.
        pendingTask = null;
        if (weatherView != null) {
            weatherView.stop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.splash_layout, container, false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        
        // Both null checks let the fragment cope with a layout that lacks the splash weather view;
        // the animation is then skipped.
        if (view != null) {
            weatherView = (WeatherView) view.findViewById(R.id.splash_weather);
            view.setOnClickListener(new SplashClickListener(this));
        }
        
        if (weatherView != null) {
            int weatherType = loadTemperature();
            weatherView.configure(weatherType, 4, 0,
                    new SplashWeatherListener(this),
                    3000);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWeather();
    }
}
