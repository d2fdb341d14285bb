/*
 * Runnable that loads the date layer's resources for the given view, then builds a DateLayer from
 * the view's seed and stores it on that view.
 */
package com.baidu.smartcalendar.weather.anim;

import android.content.Context;

class InitTask implements Runnable {
    final Context context;
    final WeatherView view;

    InitTask(WeatherView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void run() {
        DateLayer.loadResources(context, view);
        view.dateLayer = new DateLayer(view, view.seed);
    }
}
