/*
 * Runs on the main looper after the splash weather animation finishes, and calls finish on the
 * fragment's weather loader if there is one.
 */
package com.baidu.smartcalendar;

class SplashWeatherRunnable implements Runnable {

    final SplashWeatherListener listener;

    SplashWeatherRunnable(final SplashWeatherListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.fragment.weatherLoader != null) {
            listener.fragment.weatherLoader.finish();
        }
    }

}
