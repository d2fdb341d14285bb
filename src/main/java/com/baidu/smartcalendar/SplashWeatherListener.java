/*
 * Ties the splash weather animation to the fragment's weather loader. When the animation starts,
 * the loader starts. When it finishes, SplashWeatherRunnable is posted to the main thread to
 * finish the loader. Stopping the animation does nothing.
 */
package com.baidu.smartcalendar;

import android.os.Handler;
import android.os.Looper;

import com.baidu.smartcalendar.weather.anim.WeatherView;
import com.baidu.smartcalendar.weather.anim.WeatherListener;

class SplashWeatherListener implements WeatherListener {

    final SplashFragment fragment;

    SplashWeatherListener(final SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish(final WeatherView view) {
        new Handler(Looper.getMainLooper()).post(new SplashWeatherRunnable(this));
    }

    @Override
    public void onStart(final WeatherView view) {
        if (fragment.weatherLoader != null) {
            fragment.weatherLoader.start();
        }
    }

    @Override
    public void onStop(final WeatherView view) {
    }

}
