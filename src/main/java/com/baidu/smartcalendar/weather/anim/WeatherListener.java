package com.baidu.smartcalendar.weather.anim;

/**
 * Interface to listen to animation events.
 */
public interface WeatherListener {
    /**
     * Gets called when weather animation starts.
     * @param view view invoking the event
     */
	 void onStart(WeatherView view);
	 
	 /**
	  * Gets called when the weather animation finishes.
	  * @param view view invoking the event
	  */
	 void onFinish(WeatherView view);
	 
	 /**
	  * Gets called when the weather animation is stopped.
	  * @param view view invoking the event
	  */
	 void onStop(WeatherView view);
}
