package com.baidu.smartcalendar;

/**
 * Host of the weather splash (SplashFragment.weatherLoader): start() when the animation starts,
 * finish() on the main thread once it has played to its end.
 */
interface WeatherLoader {

    void start();

    void finish();
}
